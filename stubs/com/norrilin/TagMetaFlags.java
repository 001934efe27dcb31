/* Stand-in for the UHF reader SDK's tag metadata selection, packed one bit per field. */
package com.norrilin;

public class TagMetaFlags {
    public boolean IsReadCnt;
    public boolean IsRSSI;
    public boolean IsAntennaID;
    public boolean IsFrequency;
    public boolean IsTimestamp;
    public boolean IsRFU;
    public boolean IsPro;
    public boolean IsEmdData;

    public int getMetaflagval() {
        int value = 0;
        boolean[] flags = {IsReadCnt, IsRSSI, IsAntennaID, IsFrequency, IsTimestamp, IsRFU, IsPro, IsEmdData};
        for (int i = 0; i < flags.length; i++) {
            if (flags[i]) {
                value |= 1 << i;
            }
        }
        return value;
    }
}
