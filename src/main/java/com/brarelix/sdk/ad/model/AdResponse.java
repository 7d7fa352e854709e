/*
 * Turns the ad server's JSON reply into a response that holds task items and parsed ad contents.
 * parse reads the top-level "ftad" object, stores the session id (only if none is set yet) and the
 * user id in AppInfo, then passes ftad to fillFrom, which fills the task list, the interval and
 * the ad list. A list stays null when its JSON section is absent.
 */
package com.brarelix.sdk.ad.model;

import android.content.Context;
import android.text.TextUtils;

import com.brarelix.sdk.base.appinfo.AppInfo;
import com.brarelix.sdk.base.log.SdkLog;
import com.brarelix.sdk.base.task.TaskItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * advert response info model, contains tasks and adcontents.
 */
public class AdResponse {
    
    private static final String TAG = AdResponse.class.getSimpleName();

    /**
     * Null unless the reply has tasks.task as an array; elements are TaskItem objects.
     */
    private ArrayList tasks;

    /**
     * Null unless adcontents.adcontent is an array; holds AdContent objects in array order.
     */
    private ArrayList adContents;

    /**
     * Kept at a floor of 5, set in the constructor and enforced again after parsing.
     */
    private int interval = 5;

    /**
     * Package-private; outside this package, instances come from parse.
     */
    AdResponse() {
        interval = 5;
    }

    public static final AdResponse parse(final Context _context, final String _json) {
        // Returns null for null input, for JSON that fails to parse, or for a reply without an
        // "ftad" object; a parse error is logged, not thrown.
        AdResponse result = null;
        JSONObject o = null;
        if (null != _json) {
            // create
            AdResponse adResponse = new AdResponse();
            // parse
            try {
                o = new JSONObject(_json);
            } catch (JSONException e) {
                SdkLog.logError(TAG, e);
            }
            // parse ftad
            if (null != o) {
                JSONObject ftad = o.optJSONObject("ftad");
                if (null != ftad) {
                    String version = ftad.optString("version");
                    // The first session id received is kept; once AppInfo.sessionId is non-empty,
                    // later replies do not replace it.
                    if (TextUtils.isEmpty(AppInfo.sessionId)){
                        AppInfo.sessionId = ftad.optString("sessionid");
                    }
                    String userId = ftad.optString("ftaduserid");
                    // Passed on even when empty, since optString yields "" for a missing key.
                    AppInfo.setUserId(_context, userId);
                    result = fillFrom(adResponse, ftad);
                }
            }
        }
        return result;
    }
    
    private static final AdResponse fillFrom(AdResponse to, JSONObject from) {
        AdResponse result = to;
        if (null != result && null != from) {
            int adClickResult = from.optInt("adclickresult");
            JSONObject tasksObj = from.optJSONObject("tasks");
            if (null != tasksObj) {
                JSONArray arr = tasksObj.optJSONArray("task");
                if (null != arr) {
                    // for tasks
                    ArrayList tasks = new ArrayList();
                    for (int i = 0; i < arr.length(); i++) {
                        Object obj = arr.opt(i);
                        JSONObject jObj = (JSONObject) obj;
                        if (null != jObj) {
                            // parse
                            String tasktype = (String) jObj.opt("tasktype");
                            String taskurl = (String) jObj.opt("taskurl");
                            // add to list
                            if (null != tasktype && null != taskurl) {
                                tasks.add(new TaskItem(tasktype, taskurl, null,
                                        0));
                            }
                        }
                    }
                    result.tasks = tasks;
                }
            }
            // advert params
            JSONObject adcontents = from.optJSONObject("adcontents");
            if (null != adcontents) {
                // optInt gives 0 for a missing or non-numeric interval, which the clamp below
                // raises to 5; for example 3 becomes 5 and 12 stays 12.
                result.interval = adcontents.optInt("interval");
                if (result.interval < 5) {
                    result.interval = 5;
                }
                // adcontent array
                JSONArray arr = adcontents.optJSONArray("adcontent");
                if (null != arr) {
                    // for adContents
                    ArrayList adContents = new ArrayList();
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject adContentObj = arr.optJSONObject(i);
                        // A non-object element makes optJSONObject return null, so AdContent.parse
                        // returns null and the entry is dropped; list indexes can then differ from
                        // JSON array positions.
                        AdContent adContent = AdContent.parse(adContentObj);
                        if (null != adContent) {
                            adContents.add(adContent);
                        }
                    }
                    result.adContents = adContents;
                }
            }
        } else {
            result = null;
        }
        return result;
    }

    public final AdContent getAd(final int _index) {
        AdContent result = null;
        // Negative or too-large indexes yield null.
        if (adContents.size() > _index && _index >= 0) {
            result = (AdContent) adContents.get(_index);
        }
        return result;
    }

    /**
     * get tasks<br>
     */
    public final ArrayList getTasks() {
        return tasks;
    }

    /**
     * get adcontents<br>
     */
    public final ArrayList getAdContents() {
        return adContents;
    }

    /**
     * get ad count
     */
    public final int getAdCount() {
        // Returns 0 when the reply had no adcontent array.
        return adContents != null ? adContents.size() : 0;
    }
}
