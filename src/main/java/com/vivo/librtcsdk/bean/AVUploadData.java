/*
 * JSON payload for media statistics. Its fields are private and have only setters, so its content
 * is reached through serialisation. PeerConnectionClient.getStats turns each StatsReport into a
 * DataBean, keeping the report's id, type, timestamp and name-value pairs, and serialises the list
 * with Gson.
 */
package com.vivo.librtcsdk.bean;

import java.util.List;
import java.util.Map;

/**
 * 音视频统计上报的数据体：会话标识加上一次统计轮询得到的各项报告。
 */
public class AVUploadData {
    private String vaid;
    private String connectionId;
    private String bizName;
    private String terminalType;
    private List<DataBean> data;

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }

    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 一条 WebRTC 统计报告。
     */
    public static class DataBean {
        private String id;
        private String type;
        private double timestamp;
        private Map<String, String> values;

        /**
         * The values map is stored as given, so its iteration order is the order of the JSON
         * fields.
         */
        public DataBean(String id, String type, double timestamp, Map<String, String> values) {
            this.id = id;
            this.type = type;
            this.timestamp = timestamp;
            this.values = values;
        }
    }
}
