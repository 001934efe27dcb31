// Stand-in for the MA scan SDK's code kinds, each mapped to the zxing formats that read it.
package com.taobao.ma.common.result;

import com.google.zxing.BarcodeFormat;

public enum MaType {
    QR(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX),
    PRODUCT(BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E),
    EXPRESS(BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.ITF, BarcodeFormat.CODABAR),
    MEDICINE(BarcodeFormat.CODE_128);

    public final BarcodeFormat[] formats;

    MaType(BarcodeFormat... formats) {
        this.formats = formats;
    }
}
