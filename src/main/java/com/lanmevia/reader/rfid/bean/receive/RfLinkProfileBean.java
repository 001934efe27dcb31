package com.lanmevia.reader.rfid.bean.receive;

/**
 * rfLinkProfile holds a mode number from the table below as a raw byte. Values 0 to 13 fit in a
 * signed byte with no sign issue. The setter does not reject values outside that range.
 */
public class RfLinkProfileBean extends SuccessBean {
    /*
        支持的profiles
        EPC C1G2:Links supported: DRM=1 (±160 kHz)
        Mode(perference order)	Data Rate (kbps)	M	    D           Tari
        0	                   40            FM0	  Max Dense   25μs
        1	                   250	         FM0	  Max Dense   25us
        2	                   250	         M4	      Max Dense   25us
        3	                   250	         M4	      Dense       25us
        4	                   250	         M4	      Min Dense   25us
        5	                   250	         M8	      Max Dense   25us
        6	                   250	         M8	      Dense       25us
        7   	               250	         M8	      Min Dense   25us
        8	                   400	         M4	      Max Dense   12.5us
        9	                   400	         M4	      Dense       12.5us
        10	                   400	         M4	      Min Dense   12.5us
        11	                   400	         M8	      Max Dense   12.5us
        12	                   400	         M8	      Dense       12.5us
        13	                   400	         M8	      Min Dense   12.5us

    */
    private byte rfLinkProfile;

    public byte getRfLinkProfile() {
        return rfLinkProfile;
    }

    public void setRfLinkProfile(byte rfLinkProfile) {
        this.rfLinkProfile = rfLinkProfile;
    }
}
