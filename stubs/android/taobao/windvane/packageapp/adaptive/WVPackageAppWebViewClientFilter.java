// Stand-in for WindVane's package-app event filter (android.taobao.windvane.packageapp.adaptive).
package android.taobao.windvane.packageapp.adaptive;

public class WVPackageAppWebViewClientFilter {
}
