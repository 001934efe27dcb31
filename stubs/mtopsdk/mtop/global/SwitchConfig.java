/* Stand-in for the mtop SDK's global switches (no SPDY here: plain HTTP to the backend stand-in). */
package mtopsdk.mtop.global;

public class SwitchConfig {
    private static final SwitchConfig INSTANCE = new SwitchConfig();
    private boolean spdy;
    private boolean spdySsl;

    public static SwitchConfig getInstance() {
        return INSTANCE;
    }

    public SwitchConfig setGlobalSpdySwitchOpen(boolean open) {
        spdy = open;
        return this;
    }

    public SwitchConfig setGlobalSpdySslSwitchOpen(boolean open) {
        spdySsl = open;
        return this;
    }

    public boolean isGlobalSpdySwitchOpen() {
        return spdy;
    }
}
