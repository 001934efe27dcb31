/* Stand-in for the mtop SDK: parses a response body into its output bean. */
package mtopsdk.mtop.util;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopConvert {
    public static BaseOutDo jsonToOutputDO(byte[] bytes, Class<?> outClass) {
        if (bytes == null || outClass == null) {
            return null;
        }
        try {
            return (BaseOutDo) JSON.parseObject(new String(bytes, StandardCharsets.UTF_8), outClass);
        } catch (Exception e) {
            return null;
        }
    }
}
