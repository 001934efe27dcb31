// Stand-in for the MA scan SDK's result parser base: a parser accepts the code kinds it knows.
package com.taobao.ma.common.parser;

import com.taobao.ma.common.result.MaType;

public abstract class MaResultParser {

    public abstract boolean accepts(MaType type);
}
