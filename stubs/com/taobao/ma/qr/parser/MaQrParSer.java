// Stand-in for the MA scan SDK's QR code parser.
package com.taobao.ma.qr.parser;

import com.taobao.ma.common.parser.MaResultParser;
import com.taobao.ma.common.result.MaType;

public class MaQrParSer extends MaResultParser {

    @Override
    public boolean accepts(MaType type) {
        return type == MaType.QR;
    }
}
