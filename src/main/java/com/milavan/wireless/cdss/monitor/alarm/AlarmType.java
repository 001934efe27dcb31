/*
 * Lists the failure kinds that can be tracked, each with the numeric code sent as the event type.
 */
package com.milavan.wireless.cdss.monitor.alarm;

public enum AlarmType {
    /**
     * Codes in 1xxx are channel and server-response failures.
     */
    init_accs_error("1001"), //初始化
    init_server_timeout("1002"),
    sequence_accs_error("1003"), //时序数据
    sequence_server_timeout("1004"),
    data_sync_accs("1005"), //单据下推
    data_sync_timeout("1006"),
    upward_accs("1007"),//上行通道
    upward_timeout("1008"),
    upload_error("1009"),//告警上传失败
    close_sync_data_error("1010"),//关闭服务端推送失败

    parse_protocol_error("2001"),//解析协议失败
    topic_save_error("2002"), //TOPIC 保存失败
    sync_data_2_db_error("2003"), //业务数据同步到数据库失败
    receive_upward_act_error("2004"), //上行回调错误

    /**
     * Codes in 3xxx are local database failures.
     */
    db_init_error("3001"),
    db_create_table_error("3002"),
    db_sql_error("3003");
    /**
     * Copied into each error record's event type.
     */
    public String eventType;

    private AlarmType(String eventType) {
        this.eventType = eventType;
    }
}
