/*
 * Holds one queued network task (type, target URL, creation time, failure count, extra parameters
 * and a done flag) and turns it into the JSON object TaskStore persists; TaskProcessor and
 * TaskStore read and update the package-private fields directly.
 */
package com.brarelix.sdk.base.task;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务项
 */
public final class TaskItem {

    /** 任务的类型 */
    String type;

    /** 任务连接的url */
    String url;

    /** 任务入库时间 */
    String time;

    /** 任务是否已处理完毕 */
    boolean done = false;

    /** 任务失败次数 */
    int failCount;

    //额外参数
    public String params;

    public TaskItem() {
    }

    public TaskItem(final String type, final String url, final String params, final int failtime) {
        this.type = type;
        this.url = url;
        this.time = String.valueOf(System.currentTimeMillis());
        this.failCount = failtime;
        this.params = params;
    }

    /**
     * Keys must match the ones TaskStore.parseTask reads back.
     */
    public final JSONObject toJson() {
        final JSONObject json = new JSONObject();
        try {
            json.put("tasktype", this.type);
            json.put("taskurl", this.url);
            json.put("tasktime", this.time);
            json.put("taskfailtime", this.failCount);
            json.put("taskparams", this.params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

}
