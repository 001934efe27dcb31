// Stand-in for WindVane's built-in API registration (android.taobao.windvane.jsbridge.api.WVAPI).
// The stand-in container has no built-in plugins; only the app's registered ones answer.
package android.taobao.windvane.jsbridge.api;

public class WVAPI {
    private static boolean setup;

    public static void setup() {
        setup = true;
    }
}
