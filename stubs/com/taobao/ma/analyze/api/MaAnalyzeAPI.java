// Stand-in for the MA scan SDK's decoder: reads the scan window of a YUV frame through zxing core.
package com.taobao.ma.analyze.api;

import android.graphics.Rect;
import android.graphics.YuvImage;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.taobao.ma.common.parser.MaResultParser;
import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaType;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

public class MaAnalyzeAPI {

    private static final List<MaResultParser> PARSERS = new ArrayList<>();

    public static synchronized void removeAllResultParser() {
        PARSERS.clear();
    }

    /** A parser of a kind already registered is not added twice. */
    public static synchronized void registerResultParser(MaResultParser parser) {
        for (MaResultParser p : PARSERS) {
            if (p.getClass() == parser.getClass()) {
                return;
            }
        }
        PARSERS.add(parser);
    }

    /** Decodes the part of the frame inside rect (all of it for a null rect); null when nothing of the asked kinds is found. */
    public static MaResult decode(YuvImage image, Rect rect, MaType... types) {
        if (image == null) {
            return null;
        }
        Rect crop = rect == null ? new Rect(0, 0, image.getWidth(), image.getHeight()) : new Rect(rect);
        if (!crop.intersect(0, 0, image.getWidth(), image.getHeight()) || crop.width() <= 0 || crop.height() <= 0) {
            return null;
        }
        EnumSet<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        synchronized (MaAnalyzeAPI.class) {
            for (MaType type : types) {
                for (MaResultParser p : PARSERS) {
                    if (p.accepts(type)) {
                        for (BarcodeFormat f : type.formats) {
                            formats.add(f);
                        }
                    }
                }
            }
        }
        if (formats.isEmpty()) {
            return null;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.getYuvData(), image.getWidth(), image.getHeight(),
                crop.left, crop.top, crop.width(), crop.height(), false);
        MultiFormatReader reader = new MultiFormatReader();
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            for (MaType type : types) {
                for (BarcodeFormat f : type.formats) {
                    if (f == result.getBarcodeFormat()) {
                        return new MaResult(result.getText());
                    }
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
