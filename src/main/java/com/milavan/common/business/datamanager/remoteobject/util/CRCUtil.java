/*
 * Computes a file's CRC-32 checksum by streaming its bytes through java.util.zip.CRC32.
 */
package com.milavan.common.business.datamanager.remoteobject.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.CRC32;

public class CRCUtil {
    /**
     * Reads 4096-byte chunks until read returns -1. The result uses only the low 32 bits of the
     * long, an empty file gives 0, and a missing path throws before the try is entered.
     */
    public static long crc32(String filePath) throws IOException {
        File crcFile = new File(filePath);
        FileInputStream stream = new FileInputStream(crcFile);

        try {
            CRC32 crc32 = new CRC32();

            byte[] bytes = new byte[4096];

            int readCount;

            while ((readCount = stream.read(bytes)) >= 0) {

                if (readCount > 0) {
                    crc32.update(bytes, 0, readCount);
                }

            }

            return crc32.getValue();
        } finally {
            stream.close();
        }
    }
}
