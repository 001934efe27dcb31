// Stand-in for WindVane's web view fragment constants (android.taobao.windvane.fragment.WVWebViewFragment).
package android.taobao.windvane.fragment;

public class WVWebViewFragment {
    public static final String URL = "url";
}
