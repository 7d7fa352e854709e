/*
 * Carries a stored summary of one ad and checks it before use. isValid accepts a summary only when
 * name is non-empty, url and reportUrl pass StringUtils.isHttpUrl, and endTime parses as a
 * yyyy-MM-dd date. toJson writes every field under lowercase keys.
 */
package com.brarelix.sdk.ad.model;

import android.text.TextUtils;

import com.brarelix.sdk.tool.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdSummary {

    public String adId;

    public String name;

    public String url;

    public String reportUrl;

    public String showTime;

    public String endTime;

    public long lastTime;

    public String clickType;

    public String clickUrl2;

    public String clickUrl3;

    public String clickUrl4;

    /**
     * checks name, urls and the end date of the summary
     * 
     * @param _summary
     * @return true if the summary is usable
     */
    public static final boolean isValid(final AdSummary _summary) {
        boolean result = false;
        if (null != _summary 
                && !TextUtils.isEmpty(_summary.name)
                && StringUtils.isHttpUrl(_summary.url)
                && StringUtils.isHttpUrl(_summary.reportUrl)
                && null != _summary.endTime) {
            // endtime format is yyyy-mm-dd
            String endDate = _summary.endTime;
            // A new formatter per call avoids sharing SimpleDateFormat across threads; it is
            // lenient by default, and parse(String) only needs a leading match, so trailing text
            // or an out-of-range month does not by itself fail.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                date = formatter.parse(endDate);
                // A ParseException leaves result false; the end time is only checked for format,
                // never compared with the current time.
                result = (null != date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public final JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("aoid", adId);
            result.put("name", name);
            result.put("url", url);
            result.put("reporturl", reportUrl);
            result.put("showtime", showTime);
            result.put("endtime", endTime);
            // lastTime is a long and is always written; a null string field is left out, because
            // JSONObject.put with a null value removes the key.
            result.put("lasttime", lastTime);
            result.put("clicktype", clickType);
            result.put("clickurl2", clickUrl2);
            result.put("clickurl3", clickUrl3);
            result.put("clickurl4", clickUrl4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
