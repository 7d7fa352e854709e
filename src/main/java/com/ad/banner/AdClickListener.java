/*
 * Handles a click on an ad view. onClick reads the click URL and action type from the AdInfo and
 * passes them to handleClick. handleClick splits the URL into parameters, applies the shared click
 * limit, notifies the listener, and then launches the matching action: dialer, SMS, map, email,
 * video, the in-app browser or an external viewer. Click counting runs under AdStyle.lock, so
 * click checks from different listeners do not interleave.
 */
package com.ad.banner;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ad.banner.sdk.listener.AdListener;

import java.lang.ref.WeakReference;
import java.util.Date;

public final class AdClickListener implements View.OnClickListener{
	
	private static String TAG = "AdClickListener";
	
	private AdInfo response;
	
	private AdConfig config;
	
	private Context context;
	
	private  BrowserView browser = null;
	
	/**
	 * Held weakly, so this click listener does not keep the AdListener reachable; once it is
	 * collected, get() returns null and the callback is skipped.
	 */
	WeakReference<AdListener> listenerRef = null;

	/**
	 * Static, so the purge of old click rows below runs at most once per loaded class, on the
	 * first limited click whose stored count is zero.
	 */
	private static boolean oldClicksPurged = false;
	
	public AdClickListener(Context context, AdConfig config, AdInfo response, AdListener listener){
		this.context = context;
		this.response = response;
		this.config = config;
		if(listener!=null){
		    this.listenerRef = new WeakReference<AdListener>(listener);
		}
	}
 	/**
 	 * 当值类型为call时，应包含“电话主叫号码”。 
	 * 当值类型为sms时，可以包含“<接收短消息号码> <短消息内容>”。 
	 * 当值类型为email时，可以包含“<收件人电子邮箱> <邮件主题> <邮件内容>”。 
	 * 当值类型为video时，可以包含指向网络视频文件的有效URL地址。 
	 * 当值类型为browser时，可以包含网页的URL地址。 
 	 */
	private synchronized void handleClick(Context context,String clickUrl, String actionType){
		try{
			boolean needTracking = false;
			// A blank click URL skips everything below, including the listener callback; an empty
			// parameter list also returns early.
			if(!AdUtils.isBlank(clickUrl)){
			  String[] params = AdUtils.splitParams(clickUrl);
			  if(params==null||params.length==0){
				  return;
			  }
			  
			  // Reading the stored count and recording the click happen together under the shared
			  // lock, so concurrent clicks cannot interleave the check with its update.
			  synchronized (AdStyle.lock) {
				  	if(AdStyle.maxClicks==0){
				  		//允许无限点击
				  		needTracking = true;
				  		
				  		// With unlimited clicks, browser clicks are not reported here; the browser
				  		// branch reports them by loading the tracking URL instead.
				  		if(!"browser".equals(actionType)){
				  		    //地址上报到SERVER端
				  		    recordClick(clickUrl);
				  		}
				  	}else{
				  		//检查是否需要限制点击
				  		
				  		int cnt = AdStore.getInstance(context).getClickCount(config.getAdId(),response.group);
				  		
				  		if(cnt==0&&!oldClicksPurged){
				  			//删除过期的日志
				        	String filter = "date<>"+AdUtils.formatDate(new Date());
				        	// Deletes the ad_click rows whose date differs from today's formatted
				        	// date.
				        	AdStore.getInstance(context).deleteRows("ad_click", filter);
				        	
				        	oldClicksPurged = true;
				      	}
				  		
				  		// Example: with maxClicks 3 and a stored count of 3, needTracking stays
				  		// false and nothing is recorded, but the action below still runs and a
				  		// browser click opens the plain URL.
				  		if("browser".equals(actionType)){
				  			if(cnt<AdStyle.maxClicks){
				  		       //无论是否点击，仍然增加点击次数				  		      
				  		       AdStore.getInstance(context).recordClick(config.getAdId(),response.group);
				  			   needTracking = true;
				  			}
				  		}else{
				  			if(cnt<AdStyle.maxClicks){
				  		      //地址上报到SERVER端
				  		      recordClick(clickUrl);
				  		    
				  		      needTracking = true;
				  			}
				  		}
				  		
				  	}
			  }
			  
			  // The listener is told of every click that gets this far, whether or not the limit
			  // was reached.
			  if(listenerRef!=null){
				    AdListener lis = listenerRef.get();
				    if(lis != null){
				    	lis.onClick();
				    }
				}

			  if("call".equals(actionType)){
				  AdUtils.dial(context, Uri.parse(params[0]));
			  }else if("sms".equals(actionType)){
				  Uri smsToUri = Uri.parse(params[0]);
				  String body = null;
				  if(params.length>=2){
					  body = AdUtils.decodeValue(params[1]);
				  }
				  Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				  if (!TextUtils.isEmpty(body)){
					  intent.putExtra("sms_body", body);
				  }
				  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				  context.startActivity(intent);
			  }else if("gps".equals(actionType)){
				  	StringBuffer sb = new StringBuffer();
					String loc = params[0].substring(4);
					String label = "I am here.";
					if(params.length>1){
					   label = params[1];	
					}
					String mapPath = sb.append("http://maps.google.com/maps?q=").append(loc).append("(")
							   .append(label).append(")&z=16").toString();
					
					Uri uri = Uri.parse(mapPath);
					try{
					       Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					       intent.setComponent(new ComponentName("com.google.android.apps.maps",
					                   "com.google.android.maps.MapsActivity"));
					       
					       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					       context.startActivity(intent);
					 }
					catch (Exception e){
					        // OK, Maps not installed. Start regular ACTION_VIEW intent.
					        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					        context.startActivity(intent);
					 }
					
			  }else if("email".equals(actionType)){
				  // Email needs exactly three parameters; with any other count, the click does
				  // nothing after the callback.
				  if(params.length==3){
					  params[0] = params[0].substring(7);
					  String to = params[0];
					  String subject = params[1];
					  String content = params[2];
					  
					  final Intent emailIntent = new Intent(Intent.ACTION_SEND);
					  emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
					  emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
					  emailIntent.putExtra(Intent.EXTRA_TEXT, content);
					  emailIntent.setType("message/rfc822");
					  emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					  context.startActivity(emailIntent);
				  }
			  }else if("video".equals(actionType)){
				  String videoPath = params[0].toLowerCase();
				  Uri uri = Uri.parse(params[0]);
				  Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				  if(videoPath.startsWith("http://")){
					  intent.setDataAndType(uri,"video/*");
				  }
				  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				  context.startActivity(intent);
			  }else if("browser".equals(actionType)){
				  String trackingId = response.trackingId;
				  String type = response.actionType;
				  String url = clickUrl;
				  // The click URL is wrapped in a tracking URL only while under the limit, and
				  // that tracking URL is what reports a browser click.
				  if(needTracking){
				     url = AdUtils.buildTrackingUrl(context, config, trackingId, clickUrl, type);
				  }
				  
				  // The in-app browser is created on the first browser click and reused for later
				  // clicks from this listener.
				  if(browser==null){
					  browser = new BrowserView(context);
					  browser.setCloseListener(new BrowserCloseListener(this));
				  }
				  browser.loadUrl(url);
			  }else{
				  AdUtils.openExternal(context, Uri.parse(params[0]));
			  }
			}
		}catch(Exception ex){
			// Any failure is shown as a short toast and logged with the click URL; this includes a
			// missing activity for an intent, except in the map branch, which has its own
			// fallback.
			Toast.makeText(context, "未知异常！", Toast.LENGTH_SHORT).show();
			AdLog.logException(TAG, "Ad click error:"+clickUrl, ex);
		}
	}
	
	/**
	 * 上报点击事件到后台服务器
	 * @param clickUrl
	 */
	private void recordClick(String clickUrl){
		String trackingId = response.trackingId;
	    String type = response.actionType;
	    // Builds the same tracking URL as the browser branch and passes it, with the ad id and
	    // group, to ClickTracker.
	    String url = AdUtils.buildTrackingUrl(context, config, trackingId, clickUrl, type);
	    ClickTracker.track(context, config.getAdId(), response.group, url); 
	}

	
	@Override
	public final void onClick(View v) {
		AdLog.debug(TAG, "click ad.");
		
		String clickUrl = response.clickUrl;
		String type = response.actionType;
		handleClick(context, clickUrl, type);
	}
}
