/*
 * Image view with two preset layouts for the banner's RelativeLayout. The bitmap constructor makes
 * a wrap-content image pinned top-right. The drawable constructor makes a square icon at the left,
 * vertically centred.
 */
package com.ad.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class AdImageView extends ImageView {
	
    public AdImageView(Context context, Bitmap bitmap) {
	       super(context);
	       
	       setImageBitmap(bitmap);
	       setScaleType(ScaleType.FIT_XY);
	       
	       RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	       imageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	       imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	       setLayoutParams(imageParams)	;
	}
	
		
	
	public AdImageView(Context context, Drawable drawable,int height) {
		   super(context);
	       
	       setImageDrawable(drawable);
	       setScaleType(ScaleType.FIT_XY);
	       
	       //留出25%的空白
	       int padding = Math.round(height*0.25f/2);
	       
	       // Example: height 50 gives padding round(6.25) = 6 and a 38-pixel square (50 minus 6 on
	       // each side); the left margin uses the same 6.
	       int actualSize = height-(padding<<1);
	       
	       RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(actualSize,actualSize);
	       imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	       imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
	       imageParams.setMargins(padding, 0, 0, 0);
	       
	       setLayoutParams(imageParams)	;
	}

}
