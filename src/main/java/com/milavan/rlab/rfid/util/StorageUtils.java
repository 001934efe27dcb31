/*
 * Saves and loads single objects with Java serialization, one file per name, in a config folder
 * under the external files directory of the context held by RContext. Writing overwrites the named
 * file and reports success as a boolean; reading returns null on any failure.
 */
package com.milavan.rlab.rfid.util;

import com.milavan.rlab.rfid.RContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class StorageUtils {

    /**
     * config and everything it references must be Serializable; otherwise writeObject throws and
     * false is returned.
     */
    public static <T> boolean writObjectIntoSDcard(String filePath,T config) {
        File directory = RContext.INSTANCE.getContext().getExternalFilesDir("config");
        if(directory.exists() || directory.mkdirs()){// 目录不存在时先创建目录
            File file = new File(directory, filePath);//输入数据目录的名字
            try {
                // Resources close in reverse order, so the object stream is flushed into fos
                // before fos closes, and true is returned only after both have closed.
                try (FileOutputStream fos = new FileOutputStream(file);
                     ObjectOutputStream oos = new ObjectOutputStream(fos)) {
                    oos.writeObject(config);
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static <T> T readObjectFromSdCard(String fileName) {
        File directory = RContext.INSTANCE.getContext().getExternalFilesDir("config");
        if(directory.exists() || directory.mkdirs()){// 目录不存在时先创建目录
            File file = new File(directory, fileName);//输入数据目录的名字
            try {
                    try (FileInputStream fis = new FileInputStream(file);
                         ObjectInputStream ois = new ObjectInputStream(fis)) {
                        // The cast is unchecked, so an object of another type only fails with
                        // ClassCastException where the caller uses it.
                        return (T) ois.readObject();
                    }
            } catch (Exception e) {
                // A missing file, unreadable data or an unknown class all give null, the same
                // result as an object never saved.
                return null;
            }
        }
        return null;
    }
}
