/*
 * Scrolls a description through a TextSwitcher one line at a time. The constructor splits the text
 * into lines that fit the given width and shows the first line. start posts the rotation message
 * that AdTextHandler handles every three seconds. stop removes any pending message. lines,
 * currentIndex and handler are package-visible because the handler reads and advances them.
 */
package com.ad.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

public final class AdTextSwitcher  extends TextSwitcher  implements ViewSwitcher.ViewFactory {
	
	private int textSize = 12;
	List<String> lines = new ArrayList<String>();
	int currentIndex = 0;
	/**
	 * The handler is bound to this switcher from construction; messages reach it only after start
	 * posts one.
	 */
	Handler handler = new AdTextHandler(this);

	
	public AdTextSwitcher(Context context, String text,int width) {
			super(context);
			
			splitLines(text,width);
			
			//进入动画
	        Animation in = new TranslateAnimation(
	        		Animation.RELATIVE_TO_SELF,  AdAnimationConfig.positions[3][4],  Animation.RELATIVE_TO_SELF,  AdAnimationConfig.positions[3][5], 
	        		Animation.RELATIVE_TO_SELF,  AdAnimationConfig.positions[3][6],  Animation.RELATIVE_TO_SELF,  AdAnimationConfig.positions[3][7]);
	        // Entry uses entries 4-7 of row 3 of positions and exit uses entries 0-3; both
	        // last 500 ms.
	        in.setDuration(500);
	        setInAnimation(in);
	        
	        //退出动画
	        Animation out = new TranslateAnimation(
	        		Animation.RELATIVE_TO_SELF,  AdAnimationConfig.positions[3][0],  Animation.RELATIVE_TO_SELF,  AdAnimationConfig.positions[3][1], 
	        		Animation.RELATIVE_TO_SELF,  AdAnimationConfig.positions[3][2],  Animation.RELATIVE_TO_SELF,  AdAnimationConfig.positions[3][3]);
	        out.setDuration(500);
	        setOutAnimation(out);
	        
	        setFactory(this);
	        
	        // Text with no lines leaves the switcher empty.
	        if(lines.size()>0){
	           setCurrentText(lines.get(0));
	        }
	}
	
	/**
	 * 将文字分割为指定长度的段落
	 */
	private void splitLines(String text, int widthHint) {
		// Lines are measured at the same 12 dip size that makeView gives each TextView, so every
		// split line fits the width it was measured for.
		textSize = 12;
		TextView textView = new TextView(getContext());
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);
		
		Layout textLayout = new StaticLayout(text, textView.getPaint(), 
	    			widthHint, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
	    int count = textLayout.getLineCount();
	    for(int i=0;i<count;i++){
	    	// Each line spans from its start to its end offset as the layout reports them, so
	    	// trailing spaces or breaks stay on the line they end.
	    	String line = text.substring(textLayout.getLineStart(i), textLayout.getLineEnd(i));
	        lines.add(line);
	    }
	}
	
	
	public final void stop() {
		handler.removeMessages(30);
	}

	public final void start() {
		// Pending messages are removed before posting, so calling start twice does not run two
		// rotation chains at once.
		if(lines.size()>1){
			handler.removeMessages(30);
			handler.sendEmptyMessageDelayed(30, 3*1000);
		}
	}


	/**
	 * 创建并返回要显示的控件
	 */
	@Override
	public final View makeView() {
	    	TextView t = new TextView(getContext());
	    	t.setTypeface(AdStyle.typeface);
	    	t.setTextColor(Color.LTGRAY);
	    	t.setGravity(Gravity.LEFT);
	        t.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);
	        return t;
	    }
}
