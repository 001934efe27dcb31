// Stand-in for WindVane's file helper (android.taobao.windvane.file.WVFileUtils): keeps the file
// provider authority the container shares files through.
package android.taobao.windvane.file;

public class WVFileUtils {
    private static String authority;

    public static void setAuthority(String value) {
        authority = value;
    }

    public static String getAuthority() {
        return authority;
    }
}
