/*
 * Shows one local HTML help page from the app's assets in a WebView with JavaScript enabled. The
 * "sign" and "position" extras choose the file, and the "title" extra sets the window title.
 */
package com.valnetix.exam.kemu3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 帮助界面
 * 
 */
public class MyWebView extends Activity
{
	/**
	 * Static, so it outlives each instance; onCreate resets it first, because otherwise every
	 * launch would append another file name to the last URL.
	 */
	private static String baseUrl = "file:///android_asset/htm/" ;
	private WebView webView;
   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.my_webview);
      baseUrl = "file:///android_asset/htm/" ;
      this.webView = ((WebView)findViewById(R.id.wv));
      this.webView.getSettings().setJavaScriptEnabled(true);
      this.webView.setWebChromeClient(new ProgressChromeClient(this, this));
      this.webView.setWebViewClient(new ErrorWebViewClient2(this, this));
      Intent intent = getIntent();
      // The default sign is 1. Any other value selects the 5_*.htm set.
      int nSign = intent.getIntExtra("sign", 1);
      int nPosition = intent.getIntExtra("position", 0);
      this.setTitle(intent.getStringExtra("title"));      
      if (nSign == 1) {
    	  
    	  switch(nPosition){
        case 0: baseUrl += "1.htm" ; break ;
        case 1: baseUrl += "2.htm" ; break ;
        case 2: baseUrl += "3.htm" ; break ;
        case 3: baseUrl += "4.htm" ; break ;
        default:baseUrl += "1.htm" ; break ;
    	  }
      }
      else{
    	  // This set has no default case, so a position outside 0–7 leaves baseUrl as the bare htm
    	  // folder URL.
    	  switch(nPosition){
          case 0: baseUrl += "5_1.htm" ; break ;
          case 1: baseUrl += "5_2.htm" ; break ;
          case 2: baseUrl += "5_3.htm" ; break ;
          case 3: baseUrl += "5_4.htm" ; break ;
          case 4: baseUrl += "5_5.htm" ; break ;
          case 5: baseUrl += "5_6.htm" ; break ;
          case 6: baseUrl += "5_7.htm" ; break ;
          case 7: baseUrl += "5_8.htm" ; break ;
    	  
    	  }
      }
      
      this.webView.loadUrl(baseUrl);
   }
}
