/*
 * Copies the fields of an update request from the update library into a request that carries its
 * own API name and a host chosen by the app's environment. `VersionUpdateManager` passes this copy
 * to `Mtop` together with the chosen host.
 */
package com.milavan.one.common.upgrade;

import com.milavan.one.common.config.AppConfig;
import com.taobao.update.datasource.mtop.UpdateRequest;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

public class ExUpdateRequest extends UpdateRequest {

    public String customHost;

    public ExUpdateRequest(UpdateRequest update){
        super(false);
        Class<?> cls = update.getClass();
        // Collects the public fields, inherited ones included, plus all fields declared by the
        // runtime class; the set drops fields that appear in both lists. Each field's value is
        // then copied onto this instance.
        HashSet<Field> fields = new HashSet<Field>();
        fields.addAll( Arrays.asList( cls.getFields() ) );
        fields.addAll( Arrays.asList( cls.getDeclaredFields() ) );
        for(Field field : fields){
            field.setAccessible(true);
            // `serialVersionUID` is skipped, so no attempt is made to assign that static final
            // constant.
            if("serialVersionUID".equals(field.getName())) continue;
            try {
                field.set(this, field.get(update));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        API_NAME = "mtop.client.mudp.updateLazada";
        // Picks the host by environment index; any index other than the three known ones falls
        // back to the same host as online.
        int envIndex = AppConfig.getCurrentEnvIndex();
        switch (envIndex)
        {
            case AppConfig.ONLINE_INDEX:
                customHost = "api.prod.example";
                break;
            case AppConfig.PREPARE_INDEX:
                customHost = "api.pre.example";
                break;
            case AppConfig.DAILY_INDEX:
                customHost = "api.daily.example";
                break;
            default:
                customHost = "api.prod.example";
                break;
        }

    }

}
