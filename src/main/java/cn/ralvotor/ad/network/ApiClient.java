/*
 * A single instance, built from the first caller's application context, holds the uid that post
 * puts in front of every body. login only reads the reply and leaves storing its uid to setUid.
 * Both calls go through HttpClient2 to SERVER_HOST.
 */
package cn.ralvotor.ad.network;

import android.content.Context;

import org.json.JSONObject;

import cn.ralvotor.ad.model.LoginResponse;

/**
 * Calls of the ad server that need the logged-in user.
 */
public final class ApiClient {
	private static ApiClient instance;

	private final Context context;
	private String uid;

	private ApiClient(Context context) {
		// The application context is kept, so the singleton does not hold on to an Activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized ApiClient getInstance(Context context) {
		if (instance == null) {
			instance = new ApiClient(context);
		}
		return instance;
	}

	/**
	 * Logs this app in; the reply is {"status":0,"uid":"..."}. Null when the server does not answer.
	 */
	public LoginResponse login(Context context) throws Exception {
		String reply = HttpClient2.getInstance(context).post(
				"http://" + HttpClient2.SERVER_HOST + "/add/user/login.do", "pkg:" + context.getPackageName());
		if (reply == null) {
			return null;
		}
		JSONObject json = new JSONObject(reply);
		// A missing status throws; a missing uid becomes null.
		return new LoginResponse(json.getInt("status"), json.optString("uid", null));
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Posts "uid:...,pkg:..." plus the given pairs to a path of the ad server.
	 */
	public String post(String path, String pairs) throws Exception {
		// pairs must start with a comma. For example, ",event:start" gives
		// uid:u1,pkg:com.x,event:start.
		return HttpClient2.getInstance(context).post("http://" + HttpClient2.SERVER_HOST + path,
				"uid:" + uid + ",pkg:" + context.getPackageName() + pairs);
	}
}
