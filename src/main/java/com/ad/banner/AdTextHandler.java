/*
 * Drives an AdTextSwitcher's line rotation. Each message 30 advances currentIndex, wrapping from
 * the last line to the first. While there are at least two lines, the handler posts the same
 * message again after three seconds, so the rotation runs until stop removes it.
 */
package com.ad.banner;

import android.os.Handler;
import android.os.Message;

final class AdTextHandler extends Handler {
	private AdTextSwitcher owner;
	
	AdTextHandler(AdTextSwitcher owner){
		this.owner = owner;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		if(msg.what==30){    	    	   
		   int count = owner.lines.size();
		   int nextIndex = -1;
	   	   if(count>1){
	   		  owner.currentIndex++;
	   		  if(owner.currentIndex>=count){
	   			 owner.currentIndex = 0;
	   		  }
	   		  
	   		  nextIndex = owner.currentIndex;
	   	   }
	   	   
	   	   // With one line or none, nextIndex stays -1 and the chain ends without re-posting.
	   	   if(nextIndex!=-1){  		  
	   		  owner.setText(owner.lines.get(owner.currentIndex));
	   		  if(owner.lines.size()>1){
	   		     owner.handler.sendEmptyMessageDelayed(30, 3*1000);
	   		  }
	   	   }
		}
	}
}
