/*
 * Picks which ad a banner shows and builds it on the UI thread. Each constructor, and each regain
 * of window focus while visible, starts a BannerFlagThread that calls checkAdFlag. That method
 * posts message 0 (third-party view) or 1 (own AdBannerView) to a BannerHandler, which swaps the
 * child view. Load results come back as messages 2 and 3, which show or hide the view and then
 * reach the optional listener. The static loggedIn flag is shared by every Banner and is cleared
 * when focus is lost after a third-party ad loaded.
 */
package cn.ralvotor.ad.third;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.ralvotor.ad.AdTracker;
import cn.ralvotor.ad.model.LoginResponse;
import cn.ralvotor.ad.network.ApiClient;
import cn.ralvotor.ad.network.HttpClient2;
import cn.ralvotor.ad.util.Logger;

public class Banner extends RelativeLayout{
	Context context = null;
	AdListener listener;
	BannerViewListener defaultListener = new BannerViewListener(this);
	boolean adAvailable = false;
	boolean adLoaded = false;
	/**
	 * Stays empty until a flag reply turns the third-party ad on; BannerHandler passes it to the
	 * third-party view.
	 */
	String adId = "";
	/**
	 * Static, so one successful login serves all banners in the process until focus loss resets
	 * it.
	 */
	private static boolean loggedIn = false;
	/**
	 * BannerHandler calls Handler() through its implicit super call, which binds to the looper of
	 * the thread that builds the Banner, so a Banner must be created on a looper thread such as
	 * the UI thread.
	 */
	private Handler handler = new BannerHandler(this);

	public Banner(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		new BannerFlagThread(this).start();
	}

	public Banner(Context context) {
		super(context);
		this.context = context;
		new BannerFlagThread(this).start();
	}
	
	public final void setListener(AdListener listener){
		this.listener = listener;
	}
	
	/**
	 * Lets the flag thread and the load listeners hand work to the handler's thread, where the
	 * view changes run.
	 */
	final void postMessage(int what,Object obj){
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
	
	/**
	 * Expects a reply of key:value pairs separated by commas; a first value of "1" turns the
	 * third-party ad on and the second value is its id. E.g. "a:1,b:42" sets adId to "42". A reply
	 * without ':' throws, and the exception falls through to the own banner.
	 */
	final boolean checkAdFlag(){
		try{
			HttpClient2 httpClient = HttpClient2.getInstance(context);
			String	flagResult =  httpClient.post("http://adserver.example/add/adrequest/flag.do", "");
			if(flagResult == null)
				return false;
			String[] values = flagResult.split(",");
			if(values[0].split(":")[1].equals("1")){
				adId = values[1].split(":")[1];
				// Login is tried only while no earlier call has succeeded; a status of 0 stores
				// the uid on ApiClient.
				if(!loggedIn){
					final ApiClient apiClient = ApiClient.getInstance(context);
					final LoginResponse resp = apiClient.login(context);
					if (resp != null) {
						switch (resp.getStatus()) {
						case 0:
							final String uid = resp.getUid();
							ApiClient.getInstance(context).setUid(uid);
							Logger.info("login success");
							loggedIn = true;
							break;
						default:
							loggedIn = false;
							Logger.error("login failure");
						}
					} else {
						loggedIn = false;
						Logger.error("login failure");
					}
				}
				
				// A failed login still returns true, because the flag was on, but shows the own
				// banner.
				if(!loggedIn)
					postMessage(1, null);
				else
					postMessage(0, null);
				return true;
			}
		}catch(Exception e){
		}
		// any failure falls back to the own banner
		postMessage(1, null);
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Regaining focus while visible repeats the whole flag check and view swap.
		if(hasFocus){
			if(this.getVisibility()==View.VISIBLE)
			new BannerFlagThread(this).start();
		}else{
			// adLoaded is only set by a successful third-party load, so the session ends only for
			// that case.
			if(loggedIn && adLoaded){
				AdTracker.endSession(context);
				loggedIn = false;
			}
		}
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}
}
