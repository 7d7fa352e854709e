/*
 * Persists the queue of unfinished TaskItems as a JSON array string, stored through SdkConfig
 * under the given store name. takeTasks loads the queue and removes its key, addTask appends a
 * single item, and saveTasks merges a list with whatever is still stored and writes back only the
 * items not marked done. The public methods are static synchronized, so their read-modify-write
 * steps on a store do not interleave with each other.
 */
package com.brarelix.sdk.base.task;

import android.content.Context;
import android.text.TextUtils;

import com.brarelix.sdk.base.cache.SdkConfig;
import com.brarelix.sdk.base.log.SdkLog;
import com.brarelix.sdk.tool.StringUtils;
import com.brarelix.sdk.tool.pref.PreferenceUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务数据存储与读取
 */
public class TaskStore {

    private static final String TAG = TaskStore.class.getSimpleName();

    /**
     * 提取一个storefile中的所有任务
     * 
     * @param context
     *            上下文
     * @param storeFile
     *            存储文件名
     * @return 任务集合
     */
    public static final synchronized ArrayList takeTasks(final Context context, final String storeFile) {
        final ArrayList tasks = loadTasks(context, storeFile);
        // The key is removed from the "FractalSdkConfig" preferences so the items handed to the
        // caller are not also kept; the caller must save back any it still needs.
        PreferenceUtil.removeKey(context, "FractalSdkConfig", storeFile);
        return tasks;
    }

    /** 单个任务入库 */
    public static final synchronized void addTask(final Context context, final TaskItem item,
            final String storeFile) {
        // A null or empty load still ends in a one-item list, so the new item is always passed to
        // saveTasks. The stored tasks are taken out, as saveTasks adds the stored ones back.
        final ArrayList tasks = takeTasks(context, storeFile);
        // Both branches append the item and save; the else branch only replaces a null list with a
        // new one.
        if (tasks != null && tasks.size() > 0) {
            tasks.add(item);
            saveTasks(context, tasks, storeFile);
        } else {
            ArrayList tmp = tasks;
            if (tmp == null) {
                tmp = new ArrayList();
            }
            tmp.add(item);
            saveTasks(context, tmp, storeFile);
        }
    }

    /**
     * [保存任务到库]
     * 
     * @param context
     * @param tasks
     *            要保存的任务们
     * @return [保存结果]
     */
    public static final synchronized boolean saveTasks(final Context context, final ArrayList tasks,
            final String storeFile) {
        boolean result = false;
        // Items still stored are merged with the given list, so passing items that were not first
        // taken out writes them twice; tasks must be non-null.
        ArrayList allTasks = loadTasks(context, storeFile);
        if (allTasks == null) {
            allTasks = new ArrayList();
        }
        allTasks.addAll(tasks);
        final JSONArray taskArray = new JSONArray();
        for (int i = 0; i < allTasks.size(); i++) {
            final TaskItem item = (TaskItem) allTasks.get(i);
            // Null and done items are dropped here, which is how finished tasks leave the queue; a
            // list where every item is done writes "[]".
            if (item != null && !item.done) {
                taskArray.put(item.toJson());
            }
        }
        SdkLog.pause();
        result = SdkConfig.saveConfig(context, storeFile, taskArray.toString());
        return result;
    }

    /**
     * [去库中load出所有任务]
     * 
     * @param context
     *            上下文
     * @return ArrayList<TaskItem> [加载的所有任务,]
     */
    private final static ArrayList loadTasks(final Context context, final String storeFile) {
        // Returns null when nothing is stored, the text is not a JSON array, or the array is
        // empty; otherwise returns a list, which may still be empty if parseTask rejects every
        // entry.
        ArrayList tasks = null;
        final String jsonString = SdkConfig.loadConfig(context, storeFile, null);
        if (jsonString != null) {
            JSONArray taskArray = null;
            try {
                taskArray = new JSONArray(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (taskArray != null && taskArray.length() != 0) {
                tasks = new ArrayList();
                for (int i = 0; i < taskArray.length(); i++) {
                    final JSONObject taskJson = taskArray.optJSONObject(i);
                    if (taskJson != null) {
                        final TaskItem task = parseTask(taskJson);
                        if (task != null) {
                            tasks.add(task);
                        }
                    }
                }
            }
        }
        return tasks;
    }

    /**
     * [从一个Json中解析出一个taskitem]
     * 
     * @param taskJson
     * @return TaskItem
     */
    private final static TaskItem parseTask(final JSONObject taskJson) {
        TaskItem item = null;
        if (taskJson != null) {
            String tasktype = taskJson.optString("tasktype");
            final String taskurl = taskJson.optString("taskurl");
            final String tasktime = taskJson.optString("tasktime");
            final int taskfailtimes = taskJson.optInt("taskfailtime");
            final String taskparams = taskJson.optString("taskparams");
            // Entries without a type or with a non-HTTP url are dropped; a missing failure count
            // reads as 0.
            if (!TextUtils.isEmpty(tasktype) && StringUtils.isHttpUrl(taskurl)) {
                item = new TaskItem(tasktype, taskurl, taskparams, taskfailtimes);
                // Restores the stored creation time, which the constructor would otherwise replace
                // with the current time.
                item.time = tasktime;
            }
        }
        return item;
    }
}
