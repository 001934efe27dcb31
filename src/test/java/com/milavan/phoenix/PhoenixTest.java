package com.milavan.phoenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoenixTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Target> map = new HashMap<>();
        map.put("warehouse/me/about", Targets.target("oneapp://com.milavan.mwms/me/about"));
        map.put("warehouse/output/set-goods-rf", Targets.target("oneapp://com.milavan.mwms/warehouse/output/RFSetGoods"));
        map.put("test-tool/test-ibird", new TargetBuilder().setHandleName("oneapp://weex-page")
                .setPageUrl("http://assets.example/test-ibird.js").create());
        Phoenix.apply(map);
    }

    @Test
    public void routeOpensTheActivityOfItsManifestFilter() {
        Phoenix.navigation(activity, "warehouse/me/about?from=home")
                .appendQueryParameter("__nm_name", "我的").start();
        Intent started = shadowOf(activity).getNextStartedActivity();
        Uri data = started.getData();
        assertEquals("/me/about", data.getPath());
        assertEquals("home", data.getQueryParameter("from"));
        assertEquals("我的", data.getQueryParameter("__nm_name"));
        ResolveInfo info = activity.getPackageManager().resolveActivity(started, 0);
        assertEquals("com.milavan.me.activity.AboutMeActivity", info.activityInfo.name);
    }

    @Test
    public void containerTargetCarriesItsPageAsUrlAndInterceptorsRewrite() {
        Intent weex = Phoenix.navigation(activity, "test-tool/test-ibird").getIntent();
        assertEquals("weex-page", weex.getData().getHost());
        assertEquals("http://assets.example/test-ibird.js", weex.getData().getQueryParameter("url"));

        Phoenix.configuration().addRequestInterceptor(new Interceptor() {
            @Override
            public Chain intercept(Chain chain) {
                String path = chain.request().toString();
                return new Chain(Uri.parse("warehouse/output/set-goods".equals(path) ? path + "-rf" : path));
            }
        });
        Intent setGoods = Phoenix.navigation(activity, "warehouse/output/set-goods").getIntent();
        assertEquals("/warehouse/output/RFSetGoods", setGoods.getData().getPath());
    }

    @Test
    public void unknownRouteGoesToTheNotFoundObservers() {
        final List<String> told = new ArrayList<>();
        Phoenix.configuration().addTargetNotFoundObserver(new HttpTargetFoundObserver() {
            @Override
            public void onHandleURL(Context context, String url, Integer requestCode) {
                told.add(url);
            }
        });
        assertNull(Phoenix.navigation(activity, "no/such/page").getIntent());
        Phoenix.navigation(activity, "no/such/page").start();
        Phoenix.navigation(activity, "oneapp://no-such-host/page").start();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("no/such/page", told.get(told.size() - 2));
        assertEquals("oneapp://no-such-host/page", told.get(told.size() - 1));
    }
}
