/*
 * Retrofit response converter that decodes a JSON body with a Gson TypeAdapter after normalizing
 * its top-level data field. The whole body is read into a string first. convertEmptyNullString
 * then replaces an empty, "null" or JSON-null data value with an empty object. The result is
 * re-encoded and fed to the adapter, so a type expecting an object under data does not fail on
 * those placeholders.
 */
package com.milavan.netlibrary.network.converter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }
    /**对data为null 或者 empty String 或者 “null” 进行特殊处理 替换为空对象*/
    private String convertEmptyNullString(String json){
        // Defaults to the untouched text. A body that is not a JSON object, such as an array or
        // plain text, passes through after the parse error is printed.
        String jsonInput=json;
        try {
            JSONObject jsonObject = new JSONObject(json);
            if(jsonObject.has("data")){
                Object dataObject = jsonObject.get("data");
                // For example, {"code":0,"data":""} becomes {"code":0,"data":{}}. Other strings
                // and non-null values are left as they are.
                if (dataObject instanceof String) {
                    if (TextUtils.isEmpty((String) dataObject) || "null".equals(dataObject)) {
                        jsonObject.put("data", new JSONObject());
                        jsonInput = jsonObject.toString();
                    }
                }else if(dataObject==null || JSONObject.NULL.equals(dataObject)){
                    jsonObject.put("data", new JSONObject());
                    jsonInput = jsonObject.toString();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInput;
    }

    @Override public T convert(ResponseBody value) throws IOException {
        String inputData = value.string();
        String convertData = convertEmptyNullString(inputData);
        MediaType contentType = value.contentType();
        // Re-encodes with the body's declared charset, or with UTF-8 when none is declared, and
        // the reader decodes with that same charset.
        Charset charset = contentType != null ? contentType.charset(UTF_8) : UTF_8;
        ByteArrayInputStream inputStream = new ByteArrayInputStream(convertData.getBytes(charset));
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream, charset);
        JsonReader jsonReader = gson.newJsonReader(inputStreamReader);
        // Closing in finally releases the body even if the adapter throws on malformed JSON.
        try {
            return adapter.read(jsonReader);
        } finally {
            value.close();
        }
    }
}
