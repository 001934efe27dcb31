package com.milavan.wireless.cdss.core.persistence;

import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.enums.UpwardRequestStatus;
import com.milavan.wireless.cdss.data.DataRowDO;
import com.milavan.wireless.cdss.data.UpwardRequestDO;
import com.milavan.wireless.cdss.data.UpwardRequestOption;
import com.milavan.wireless.cdss.data.UpwardRequestResponse;
import com.milavan.wireless.cdss.data.UpwardRequestResponseDataRow;
import com.milavan.wireless.cdss.utils.DoradoLogger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Upward rows wait in user_data_upload_snapshot until the server answers for their local id:
 * a success deletes the row, a refusal marks it FAIL so it is not sent again.
 */
public class UpwardRequestManager {

    private static final UpwardRequestManager instance = new UpwardRequestManager();

    public static UpwardRequestManager getInstance() {
        return instance;
    }

    private UpwardRequestManager() {
    }

    /**
     * Each row gets a local id that the first send and every resend carry.
     */
    public Map<UpwardRequestDO, String> saveUpwardRequest(String topic, List<DataRowDO> rows) {
        List<UpwardRequestDO> list = new ArrayList<UpwardRequestDO>();
        for (DataRowDO row : rows) {
            UpwardRequestDO request = new UpwardRequestDO();
            request.userId = CDSSContext.userId;
            request.topic = topic;
            request.uuid = row.uuid;
            request.localId = UUID.randomUUID().toString().replace("-", "");
            request.data = row.data;
            request.method = row.method;
            request.status = UpwardRequestStatus.WAIT.getStatus();
            list.add(request);
        }
        return UpwardRequestSqliteDAO.getInstance().saveUpwardRequest(list);
    }

    /**
     * WAIT rows of the current user by topic, oldest first.
     */
    public Map<String, List<UpwardRequestDO>> getWaitUpwardRequest() {
        Map<String, List<UpwardRequestDO>> topics = new LinkedHashMap<String, List<UpwardRequestDO>>();
        UpwardRequestOption option = new UpwardRequestOption();
        option.userId = CDSSContext.userId;
        option.status = UpwardRequestStatus.WAIT.getStatus();
        for (UpwardRequestDO request : UpwardRequestSqliteDAO.getInstance().queryUpwardRequestList(option)) {
            List<UpwardRequestDO> list = topics.get(request.topic);
            if (list == null) {
                list = new ArrayList<UpwardRequestDO>();
                topics.put(request.topic, list);
            }
            list.add(request);
        }
        return topics;
    }

    public void upwardRequestSuccess(UpwardRequestResponse response) {
        String userId = TextUtils.isEmpty(response.userId) ? CDSSContext.userId : response.userId;
        for (UpwardRequestResponseDataRow row : response.getDataRows()) {
            UpwardRequestOption option = new UpwardRequestOption();
            option.userId = userId;
            option.topic = response.topic;
            option.localId = row.localId;
            if (TextUtils.isEmpty(row.localId)) {
                continue;
            }
            if (row.isSuccess) {
                UpwardRequestSqliteDAO.getInstance().deleteUpwardRequest(option);
            } else {
                DoradoLogger.w("UPWARD", "upward row refused localId {} code {} msg {}", row.localId, String.valueOf(row.errorCode), String.valueOf(row.errorMsg));
                option.statusUpdate = UpwardRequestStatus.FAIL.getStatus();
                UpwardRequestSqliteDAO.getInstance().updateUpwardRequestStatus(option);
            }
        }
    }
}
