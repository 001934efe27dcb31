package com.milavan.phoenix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's route table: a path such as "warehouse/me/about" names a {@link Target}, whose URI is
 * started as an ACTION_VIEW intent (the manifest's intent filters pick the activity). Request
 * interceptors may rewrite the path first; a path with no target and no activity for its URL is
 * handed to the target-not-found observers.
 */
public final class Phoenix {

    private static final String TAG = "Phoenix";
    private static final Configuration CONFIGURATION = new Configuration();
    private static volatile Map<String, Target> targetMap = Collections.emptyMap();

    private Phoenix() {
    }

    public static Configuration configuration() {
        return CONFIGURATION;
    }

    /** Replaces the route table. */
    public static void apply(Map<String, Target> map) {
        targetMap = map == null ? Collections.<String, Target>emptyMap()
                : Collections.unmodifiableMap(new HashMap<>(map));
    }

    public static Map<String, Target> getTargetMap() {
        return targetMap;
    }

    public static Navigator navigation(Context context, String path) {
        return new Navigator(context, path);
    }

    public static final class Navigator {

        private final Context context;
        private final String path;
        private final Map<String, String> params = new LinkedHashMap<>();
        private String resolvedUrl;

        Navigator(Context context, String path) {
            this.context = context;
            this.path = path;
        }

        public Navigator appendQueryParameter(String key, String value) {
            params.put(key, value);
            return this;
        }

        /** The intent for this route, or null when it has no target. */
        public Intent getIntent() {
            if (path == null) return null;
            Chain chain = new Chain(Uri.parse(path));
            for (Interceptor interceptor : CONFIGURATION.interceptors) {
                chain = interceptor.intercept(chain);
            }
            Uri request = chain.request();
            resolvedUrl = request.toString();
            Map<String, Target> map = targetMap;
            Target target = map.get(resolvedUrl);
            String query = null;
            if (target == null) {
                int q = resolvedUrl.indexOf('?');
                if (q > 0) {
                    target = map.get(resolvedUrl.substring(0, q));
                    query = resolvedUrl.substring(q + 1);
                }
            }
            Uri.Builder builder;
            if (target != null) {
                builder = Uri.parse(target.getHandleName()).buildUpon();
                if (target.getPageUrl() != null && !target.getPageUrl().equals(target.getHandleName())) {
                    builder.appendQueryParameter("url", target.getPageUrl());
                }
                if (query != null) {
                    for (Map.Entry<String, String> e : ParameterMaps.encodedQueryParameters(request).entrySet()) {
                        builder.appendQueryParameter(e.getKey(), Uri.decode(e.getValue()));
                    }
                }
            } else if (request.getScheme() != null) {
                builder = request.buildUpon();
            } else {
                return null;
            }
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return intent;
        }

        public void ifIntentNonNullSendTo(IntentReceiver receiver) {
            Intent intent = getIntent();
            if (intent != null && receiver != null) {
                receiver.onReceived(intent);
            }
        }

        /** Opens the route; a route no activity takes goes to the target-not-found observers. */
        public void start() {
            Intent intent = getIntent();
            if (intent != null && context.getPackageManager().resolveActivity(intent, 0) != null) {
                context.startActivity(intent);
                return;
            }
            String url = intent != null ? intent.getDataString() : (resolvedUrl != null ? resolvedUrl : String.valueOf(path));
            Log.w(TAG, "no target for " + url);
            for (HttpTargetFoundObserver observer : CONFIGURATION.notFoundObservers) {
                observer.onHandleURL(context, url, null);
            }
        }
    }
}
