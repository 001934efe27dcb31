/* Stand-in for the mtop SDK's global utilities. */
package mtopsdk.mtop.global;

import mtopsdk.mtop.intf.Mtop;

public class SDKUtils {
    public static void registerTtid(String ttid) {
        Mtop.instance(null).registerTtid(ttid);
    }
}
