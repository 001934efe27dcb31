// Stand-in for WindVane's UC web view fragment (android.taobao.windvane.extra.uc.WVUCWebViewFragment):
// hosts a WVUCWebView and loads the "url" argument once the view is set up.
package android.taobao.windvane.extra.uc;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.taobao.windvane.fragment.WVWebViewFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class WVUCWebViewFragment extends Fragment {
    private WVUCWebView webView;

    public WVUCWebViewFragment() {
    }

    public WVUCWebViewFragment(Activity activity) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WVUCWebView(getActivity());
        return webView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        String url = args == null ? null : args.getString(WVWebViewFragment.URL);
        if (webView != null && url != null && webView.getUrl() == null) {
            webView.loadUrl(url);
        }
    }

    public View getWebView() {
        return webView;
    }

    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
