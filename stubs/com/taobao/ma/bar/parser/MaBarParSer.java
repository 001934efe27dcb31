// Stand-in for the MA scan SDK's one-dimensional barcode parser.
package com.taobao.ma.bar.parser;

import com.taobao.ma.common.parser.MaResultParser;
import com.taobao.ma.common.result.MaType;

public class MaBarParSer extends MaResultParser {

    @Override
    public boolean accepts(MaType type) {
        return type != MaType.QR;
    }
}
