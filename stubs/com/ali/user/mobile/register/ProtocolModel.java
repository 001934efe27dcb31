// Stand-in for the Alibaba account UI SDK (aliuser): protocol title and links shown on login pages.
package com.ali.user.mobile.register;

import java.util.Map;

public class ProtocolModel {
    public String protocolTitle;
    public Map<String, String> protocolItems;
    public int protocolItemColor;
}
