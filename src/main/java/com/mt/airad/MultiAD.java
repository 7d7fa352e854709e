/*
 * Translucent activity that stacks ad pages in one RelativeLayout over a semi-transparent black
 * background. onCreate reads the ad id, uuid and URL from the intent, opens a full-size AdWebPage
 * or a centred banner page, and starts a FetchTask thread. The pages list mirrors the container's
 * children with the top page last; back pops it and finishes when none remain. A camera result is
 * scaled, rotated, JPEG-encoded as Base64 and handed to the top page's JavaScript callback, and
 * the menu shares or opens the top web page's url.
 */
package com.mt.airad;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.ralvotor.ad.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class MultiAD extends Activity {
	protected String adId = "";
	String adUuid = null;
	protected String adUrl = "";
	String adTag = "";
	private final ViewGroup.LayoutParams defaultSize = new ViewGroup.LayoutParams(320, 480);
	protected String callbackId = null;
	protected int screenWidth = 0;
	protected int screenHeight = 0;
	protected Dialog dialog = null;

	private RelativeLayout container;
	/**
	 * Open pages in stacking order; the last entry is the visible top page that back, menu items
	 * and camera results act on.
	 */
	private ArrayList<Page> pages = new ArrayList<Page>();
	private Handler pageHandler = new PageHandler(this);
	Handler shareHandler = new ShareHandler(this);
	Handler cameraHandler = new CameraHandler(this);

	public MultiAD() {
		new InitTask(this);
	}

	private void addPage(Page p){
		pages.add(p);
	}

	private static Bitmap rotateBitmap(Bitmap bm, int orientationDegree){
		if(orientationDegree == 0 || null == bm)
			return bm; 
		Matrix m = new Matrix(); 
		m.setRotate(orientationDegree, (float) bm.getWidth()/2, (float) bm.getHeight()/2);
		try { 
			Bitmap rotated = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
			if(bm != rotated){
				bm.recycle(); 
				bm = rotated;
			}
		}catch (OutOfMemoryError ex) { 
		} 
		return bm;
	}

	private void openPage(String url){
		AdWebPage page = new AdWebPage(this, adId, adUuid);
		container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		page.load(url);
		addPage(page);
	}

	private void openUrlPage(String id, String url){
		AdBannerPage page = new AdBannerPage(this, id, adUuid);
		// Banner size is the 320x480 default times density, e.g. 480x720 pixels at density 1.5,
		// centred in the container.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int)(defaultSize.width * this.getResources().getDisplayMetrics().density), (int)(defaultSize.height * this.getResources().getDisplayMetrics().density));
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		container.addView(page, lp);
		page.load(url);
		addPage(page);
	}
	/**
	 * Loading is stopped before the top page leaves both the container and the list, keeping the
	 * two in step; with no pages nothing happens.
	 */
	protected final void closeTopPage(){
		if(pages.size() > 0){
			Page top = pages.get(pages.size() - 1);
			if(top.webView != null){
				top.webView.stopLoading();
			}
			container.removeView(top);
			pages.remove(pages.size() - 1);
		}
	}

	/**
	 * Before the top page closes, PageTracker is given its webView string; a last remaining page
	 * is handed pageHandler, while a page above others has its handler cleared. Back with no page
	 * open finishes the activity.
	 */
	protected final void goBack(){
		if(pages.size() == 0){
			finish();
		}else if(pages.size() == 1){
			PageTracker.of(this).setCurrentUrl(pages.get(0).webView.toString());
			pages.get(0).setHandler(pageHandler);
			closeTopPage();
		}else if(pages.size() > 1){
			PageTracker.of(this).setCurrentUrl(pages.get(pages.size() - 1).webView.toString());
			pages.get(pages.size() - 1).setHandler(null);

			closeTopPage();
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		switch (requestCode) { 
		// 3001 is the camera request: on RESULT_OK the photo in the temp directory is processed;
		// otherwise the top page's callback gets camera false and an empty image, provided a
		// callbackId is set.
		case 3001:
			if (resultCode == RESULT_OK) {
				String sdStatus = Environment.getExternalStorageState(); 
				if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { 
					Logger.trace();
					break;
				}else{
					String tempDir = Environment.getExternalStorageDirectory() + "/Android/data/.airAD/tempFile/";

					if (new File(tempDir+"camera_pic.jpg").exists()) {
						int orientationDegree = 0;
						
						String photoPath = tempDir+"camera_pic.jpg";
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR)
		                {
		                	orientationDegree = ExifUtil.readRotation(photoPath);
		                }
						Logger.trace();
						
						BitmapFactory.Options opts = new BitmapFactory.Options();
						int actualWidth, actualHeight;
						opts.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(tempDir + "camera_pic.jpg", opts);
						actualWidth = opts.outWidth;
						actualHeight = opts.outHeight;
						
						// A photo turned by 90 or 270 degrees is shown with its sides swapped, so
						// the scale is computed against the swapped size.
						if(orientationDegree == 90 || orientationDegree == 270) {
							actualWidth = opts.outHeight;
							actualHeight = opts.outWidth;
						}
						
						float scaleWidth = ((float)screenWidth)/actualWidth;
						float scaleHeight = ((float)screenHeight)/actualHeight;
						// The smaller ratio is kept so the photo fits both screen sides. Example:
						// a 1080x1920 screen and a 3000x4000 photo give 0.36 and 0.48, so 0.36,
						// and inSampleSize is (int)(1/0.36) = 2; a photo smaller than the screen
						// gives 0, which the decoder treats as 1.
						if(scaleWidth < scaleHeight)
							scaleHeight = scaleWidth;
						else
							scaleWidth = scaleHeight;
						opts.inJustDecodeBounds = false;
						opts.inSampleSize = (int)(1/scaleWidth);
						Bitmap photo = BitmapFactory.decodeFile(tempDir + "camera_pic.jpg", opts);

						photo = rotateBitmap(photo, orientationDegree);

						Logger.trace();
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
						byte[] jpeg = baos.toByteArray();
						String baseStr = "";
						try{
							// If encoding throws, the image string stays empty and the callback is
							// still sent; newlines are stripped so the value stays on one
							// JavaScript line.
							baseStr = new String(Base64.encode(jpeg));
						}catch (Exception ex) {
							Logger.logException(ex);
						}
						baseStr = baseStr.replaceAll("\n", "");
						Logger.trace();
						if(callbackId != null){
							String str = "[{\"camera\":\"true\",\"img\":\"" + baseStr + "\"}]";
							pages.get(pages.size() - 1).webView.loadUrl("javascript:NativeBridge.resultForCallback(" + callbackId + "," + str + ")");
						}
					}
				}
			} else {
				if(callbackId != null){
					pages.get(pages.size() - 1).webView.loadUrl("javascript:NativeBridge.resultForCallback('" + callbackId + "','[{\"camera\":\"false\",\"img\":\"\"}]')");
				}
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent it = getIntent();
		adId = it.getStringExtra("adID");
		adUuid = it.getStringExtra("adUUID");
		adUrl = it.getStringExtra("adURL");
		// Without an ad id or a non-empty URL there is nothing to show, so the activity closes
		// before any layout is built.
		if(adId == null || adUrl == null || adUrl.equals("")){
			//No open parameters, so close this activity immediately.
			finish();
			return;
		}

		Logger.trace();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		DisplayMetrics screenMetrics = this.getResources().getDisplayMetrics();

		float density = screenMetrics.density;
		screenHeight = screenMetrics.heightPixels;
		screenWidth = screenMetrics.widthPixels;
		// min becomes the shorter screen side; rotation is left to the user only when it exceeds
		// 480 density-scaled pixels, e.g. 800 px against 720 at density 1.5; smaller screens are
		// held in portrait.
		int min = screenHeight;
		if(min >= screenWidth)
			min = screenWidth;
		if(min > defaultSize.height * density) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		container = new RelativeLayout(this);
		container.setBackgroundColor(Color.argb(180, 0, 0, 0));
		setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		String type = it.getStringExtra("type");
		// Only type internalBrowser opens the full-size web page; any other or missing type opens
		// the centred banner page.
		if(type != null && type.equals("internalBrowser")){
			openPage(adUrl);
		}else{
			openUrlPage(adId, adUrl);
		}

	    new Thread(new FetchTask(this,adId,adUrl)).start();
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) { 
		menu.add(Menu.NONE, 1, Menu.NONE, "分享网页");
		menu.add(Menu.NONE, 2, Menu.NONE, "在系统浏览器中打开");
		return super.onCreateOptionsMenu(menu); 
	} 
	@Override
	protected void onDestroy() {
		if(pages != null){
			Iterator<Page> ite = pages.iterator();
			while(ite.hasNext()){
				Page p = ite.next();
				if(p.webView != null){
					p.webView.stopLoading();
				}
			}
		}
		NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE); 
		// Every notification this app has posted is cancelled when the activity closes.
		nm.cancelAll(); 
		AdState.currentUrl = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here and handled by goBack, never by the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			goBack();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_MENU){ 
			// the menu is only offered for web pages
			if(pages.isEmpty() || !(pages.get(pages.size() - 1) instanceof AdWebPage)){
				return true;
			}
		}
		super.onKeyDown(keyCode, event);
		return false;
	} 

	@Override
	public boolean onOptionsItemSelected(MenuItem item){ 
		super.onOptionsItemSelected(item); 
		// Both items act on the top page only when it is an AdWebPage: 1 shares its url as text, 2
		// opens it in an outside viewer and records a stats event.
		if(!(pages.get(pages.size() - 1) instanceof AdWebPage)){
			return false;
		}
		AdWebPage wp = (AdWebPage)pages.get(pages.size() - 1);
		if(wp != null){
			String urlAddress = wp.url;
			Intent intent; 
			switch( item.getItemId() ){
			case 1: 
				intent = new Intent(Intent.ACTION_SEND); 
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, urlAddress); 
				startActivity(intent);
				break;
			case 2: 
				Uri uri = Uri.parse(urlAddress); 
				intent = new Intent(Intent.ACTION_VIEW, uri); 
				startActivity(intent); 
				StatsTracker.get().track("109", adId, adUuid, "209", adTag);
				break; 
			default:
				break;
			} 
		}
		return false; 
	}

	@Override
	protected void onPause() {
		PageTracker.of(this).onFocusLost();
		super.onPause();
	}

	@Override
	protected void onResume() {
		PageTracker.of(this).onFocusGained();
		super.onResume();
	}

	@Override 
	public void onWindowFocusChanged(boolean hasFocus){ 
		super.onWindowFocusChanged(hasFocus);
	} 
}
