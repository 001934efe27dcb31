/*
 * Lazily created singleton that wraps the private SharedPreferences file "dorado.schema", where
 * every schema config is stored as a string entry. The constructor opens the file only when
 * CDSSContext.appContext is set. getAllSharedPre retries opening it later, but saveSharedPre does
 * not.
 */
package com.milavan.wireless.cdss.db.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.utils.DoradoLogger;

import java.util.Map;

public class SchemaSharedPreferences {

    private static volatile SchemaSharedPreferences instance;

    private SharedPreferences mSharedPre = null;

    private static final String SHARED_PRE_NAME = "dorado.schema";

    private SchemaSharedPreferences() {

        if (CDSSContext.appContext != null) {
            mSharedPre = CDSSContext.appContext.getSharedPreferences(SHARED_PRE_NAME,
                    Context.MODE_PRIVATE);
        }
    }


    /**
     * Double-checked locking. The volatile field makes other threads see a fully constructed
     * instance.
     */
    public static SchemaSharedPreferences getInstance() {
        if (instance == null) {
            synchronized (SchemaSharedPreferences.class) {
                if (instance == null) {
                    instance = new SchemaSharedPreferences();
                }
            }
        }

        return instance;
    }

    public Map<String, ?> getAllSharedPre() {

        if (mSharedPre == null) {
            DoradoLogger.w("DB_CONFIG","SchemaSharedPreferences.getAllSharedPre is null");
            // If appContext is still unset, this throws NullPointerException;
            // SchemaConfigDAO.findAll catches it and returns an empty list.
            mSharedPre = CDSSContext.appContext.getSharedPreferences(SHARED_PRE_NAME,
                    Context.MODE_PRIVATE);
        }

        return mSharedPre.getAll();
    }

    /**
     * If the file was never opened, the write is dropped with only a warning. commit writes
     * synchronously, and a false result is likewise only logged.
     */
    public void saveSharedPre(String key, String value) {
        if (mSharedPre == null) {
            DoradoLogger.w("DB_CONFIG","SchemaSharedPreferences.getAllSharedPre is null");
            return;
        }

        SharedPreferences.Editor editor = mSharedPre.edit();

        editor.putString(key, value);

        if (!editor.commit()) {
            DoradoLogger.w("DB_CONFIG","SchemaSharedPreferences.saveSharedPre commit e!!!!");
        }

    }
}
