/*
 * Holds an ad id and its end time, and serializes them to JSON under "aoid" and "endtime",
 * returned typed as Object.
 */
package com.brarelix.sdk.ad.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdExpiry {

    public String adId;

    public String endTime;

    public final Object toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("aoid", adId);
            result.put("endtime", endTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
