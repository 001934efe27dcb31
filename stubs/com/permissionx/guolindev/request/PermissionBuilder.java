// Stand-in for PermissionX: the request itself. Granted permissions are checked first; the rest
// are asked for through a headless fragment; denials go to the explain callback (when a reason
// should be shown) or to the forward-to-settings callback (denied for good), then the result.
package com.permissionx.guolindev.request;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PermissionBuilder {

    static final String FRAGMENT_TAG = "PermissionX.InvisibleFragment";
    static final int REQUEST_CODE = 0x7a1;
    static final int SETTINGS_CODE = 0x7a2;

    final FragmentActivity activity;
    private final List<String> permissions;
    private ExplainReasonCallback explainCallback;
    private ForwardToSettingsCallback forwardCallback;
    private RequestCallback requestCallback;
    private final Set<String> granted = new LinkedHashSet<>();
    private final Set<String> denied = new LinkedHashSet<>();
    private boolean explained;
    private boolean forwarded;

    public PermissionBuilder(FragmentActivity activity, List<String> permissions) {
        this.activity = activity;
        this.permissions = new ArrayList<>(permissions);
    }

    public PermissionBuilder onExplainRequestReason(ExplainReasonCallback callback) {
        this.explainCallback = callback;
        return this;
    }

    public PermissionBuilder onForwardToSettings(ForwardToSettingsCallback callback) {
        this.forwardCallback = callback;
        return this;
    }

    public void request(RequestCallback callback) {
        this.requestCallback = callback;
        ask(permissions);
    }

    private boolean isGranted(String p) {
        return ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
    }

    private void ask(List<String> list) {
        List<String> toAsk = new ArrayList<>();
        for (String p : list) {
            if (isGranted(p)) {
                granted.add(p);
            } else {
                toAsk.add(p);
            }
        }
        if (toAsk.isEmpty()) {
            finish();
            return;
        }
        fragment().request(this, toAsk.toArray(new String[0]));
    }

    private InvisibleFragment fragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment f = fm.findFragmentByTag(FRAGMENT_TAG);
        if (f instanceof InvisibleFragment) {
            return (InvisibleFragment) f;
        }
        InvisibleFragment nf = new InvisibleFragment();
        fm.beginTransaction().add(nf, FRAGMENT_TAG).commitNowAllowingStateLoss();
        return nf;
    }

    void onRequestResult(String[] asked, int[] results) {
        List<String> rationale = new ArrayList<>();
        List<String> forever = new ArrayList<>();
        for (int i = 0; i < asked.length; i++) {
            String p = asked[i];
            if (i < results.length && results[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(p);
                denied.remove(p);
            } else {
                denied.add(p);
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                    rationale.add(p);
                } else {
                    forever.add(p);
                }
            }
        }
        if (!rationale.isEmpty() && explainCallback != null && !explained) {
            explained = true;
            explainCallback.onExplainReason(new ExplainScope(this), rationale);
        } else if (!forever.isEmpty() && forwardCallback != null && !forwarded) {
            forwarded = true;
            forwardCallback.onForwardToSettings(new ForwardScope(this), forever);
        } else {
            finish();
        }
    }

    void onSettingsResult() {
        List<String> again = new ArrayList<>(denied);
        for (String p : again) {
            if (isGranted(p)) {
                granted.add(p);
                denied.remove(p);
            }
        }
        finish();
    }

    void showDialog(final boolean toSettings, final List<String> list, String message, String positive, String negative) {
        AlertDialog.Builder b = new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (toSettings) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", activity.getPackageName(), null));
                            fragment().startSettings(PermissionBuilder.this, intent);
                        } else {
                            ask(list);
                        }
                    }
                });
        if (negative != null) {
            b.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
        b.show();
    }

    private void finish() {
        List<String> g = new ArrayList<>();
        List<String> d = new ArrayList<>();
        for (String p : permissions) {
            if (granted.contains(p)) {
                g.add(p);
            } else {
                d.add(p);
            }
        }
        if (requestCallback != null) {
            RequestCallback cb = requestCallback;
            requestCallback = null;
            cb.onResult(d.isEmpty(), g, d);
        }
    }
}
