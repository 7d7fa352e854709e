/*
 * Builds one banner view from an AdInfo. The constructor sets a bundled default background, then
 * either shows a cached image (animated when it is a GIF) or lays out an icon, title and rotating
 * description, and finally adds a logo at top right. Whether the content loaded is stored for
 * isImageLoaded. Touch handling draws a border while the view is pressed and clicks on release
 * inside it. setClickListener attaches an AdClickListener, and pause, resume and destroy forward
 * to the GIF view and the description switcher.
 */
package com.ad.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ad.banner.sdk.listener.AdListener;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class AdContentView extends RelativeLayout{
	private Context context;
	/**
	 * The constructor overwrites height and width; dispatchDraw uses them directly as pixel sizes
	 * for the border.
	 */
	private int height = 50;
	private int width = 320;
	/**
	 * Scaled by screen density in the constructor; for example, density 2 turns 20 into 40.
	 */
	private int padding = 20;
	private float density = 1;
	
	/**
	 * Set by touch and focus changes; dispatchDraw draws the border only while this is true.
	 */
	private boolean focused = false;
	
	/**
	 * Tracks whether a release should count as a click; a move outside the bounds clears it.
	 */
	private boolean pressed = false;
	
	private String adId = "";
	
	private AdInfo response = null;
	
	private AdConfig config = null;
	
	private ImageView imageView;
	
	private AdTextSwitcher marquee;
	
	private boolean imageLoaded = false;
	
	private int resourceScale = 1;
	
	public AdContentView(Context ctx,AdConfig config,AdInfo response,int height,int width){
		super(ctx);
		this.config = config;
		this.response = response;
		this.context = ctx;
		this.height = height;
		this.width = width;
		// Read before a null response is replaced, so a null response leaves the id as the empty
		// string.
		this.adId = response==null ? adId : response.adId;
		
		density = getResources().getDisplayMetrics().density;
	    resourceScale = AdDensityUtils.resourceScaleFor(density);
	    
		padding = Math.round(padding*density);
		
		// A placeholder AdInfo with an empty description lets the rest of the constructor read
		// fields without null checks.
		if(this.response ==null){
			this.response = new AdInfo();
			this.response.description = "";
			AdLog.debug("AdContentView", "Response is null, to get default AD.");
		}
		
		setFocusable(true);
		//显示背景图
		Drawable background = loadBackground(this.response.backgroundUrl,this.response.group,true);
		setBackgroundDrawable(background);
		
		boolean ready = true;
		
		if("img".equals(this.response.displayType)){
			   ready = loadImageAd();
		}else{
		 	 
			// The ready argument is always true here, so generateUnionAd alone decides whether the
			// union ad is complete.
			ready = generateUnionAd(this.response, height, width, ready);
		}
		
		//显示Logo
		String resource = AdUtils.getResourcePath(resourceScale, "logo.png");
		Bitmap logoBitmap = null;
        if(resource!=null){
        	 InputStream logoStream = AdContentView.class.getResourceAsStream(resource);
        	 logoBitmap = Bitmap.createBitmap(BitmapFactory.decodeStream(logoStream));
        	 try{ logoStream.close(); }catch(IOException e){}
        }
        
        ImageView logoImage = new AdImageView(this.context, logoBitmap);
        // Id 5 is the anchor that the title's LEFT_OF rule refers to.
        logoImage.setId(5);
        addView(logoImage);
		
		// Callers use isImageLoaded to learn whether the image or the full union layout was built.
		imageLoaded = ready;
		
		LayoutParams wrapParams = new LayoutParams(width, height);
		wrapParams.addRule(CENTER_IN_PARENT);
		setLayoutParams(wrapParams);
		
	}

	private Drawable loadDrawable(String resourceUrl,String group){
		Drawable result = null;
		
		if(!AdUtils.isBlank(resourceUrl)){
			result = AdStore.loadImage(context, resourceUrl, group);
		}
		
		return result;
	}
	
	/**
	 * With defaultBg true, resourceUrl and group are ignored and the bundled default_bg.png for
	 * the current scale is read.
	 */
	private Drawable loadBackground(String resourceUrl,String group,boolean defaultBg){
		Drawable result = null;
		
		if(!defaultBg){
		    result = loadDrawable(resourceUrl,group);
		}else{
			InputStream is = AdContentView.class.getResourceAsStream(
					AdUtils.getResourcePath(resourceScale, "default_bg.png"));
			result = Drawable.createFromStream(is, null);
			try{ if(is!=null) is.close(); }catch(IOException e){}
		}
		
		return result;
	}
	
	private boolean loadImageAd(){
		String imageUrl = response.imageUrl;
		String filePath = AdStore.getCachedFilePath(context, imageUrl,response.group,false);
		AdLog.debug("AdContentView","Image file path:"+filePath);
		// No cached file for the image URL means no image view is added and the ad reports as not
		// loaded.
		if(filePath==null){
			AdLog.debug("AdContentView", "Get image AD failed.");
			return false;
		}else{
			
			//判断是否为GIF图片
			String ext = filePath.substring(filePath.lastIndexOf(".")+1).toLowerCase();
			
			// The extension comes from the text after the last dot of the cached path,
			// lower-cased, so .GIF also takes this branch.
			if("gif".equals(ext)){
				imageView = new GifImageView(context);
				((GifImageView)imageView).setFillMode(AdFillMode.COVER);
				// If the file cannot be opened, the stack trace is printed and the empty GIF view
				// is still added and reported as loaded.
				try {
					((GifImageView)imageView).setGifStream(new FileInputStream(filePath));
				 } catch (FileNotFoundException e) {
					 e.printStackTrace();
				 }
			}else{
				imageView = new ImageView(this.context);
				Drawable imageDrawable = Drawable.createFromPath(filePath);
		        imageView.setImageDrawable(imageDrawable);
			}
			

			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			imageView.setLayoutParams(params);
			this.addView(imageView);
			
			return true;
		}
	}
	
	
	/**
	 * 生成联合广告
	 */
	private boolean generateUnionAd(AdInfo response,int height, int width,
			boolean imageReady) {
		//显示图标
		//根据背景宽度比计算出ICON区域的宽度
		int imageWidth = Math.round(height*0.75f/2);
		// Example: height 50 and width 320 give an icon area of round(18.75) = 19, a text width of
		// 301 and a top margin of round(6.25) = 6.
		int textWidth = width-imageWidth;
		int textTopMargin = Math.round(height*0.25f/2);
		
		// A background URL that fails to load marks the ad not ready, so no icon, title or
		// description is added.
		if(!AdUtils.isBlank(response.backgroundUrl)){
			Drawable bgDrawable = loadBackground(response.backgroundUrl,response.group,false);
			if(bgDrawable!=null){
		       setBackgroundDrawable(bgDrawable);
			}else{
				imageReady = false;
			}
		}
		
		// A blank icon URL leaves the ad ready; text is then laid out with no view carrying id 2.
		if(imageReady&&!AdUtils.isBlank(response.iconUrl)){
			Drawable imageDrawable = loadDrawable(response.iconUrl,response.group);
			if(imageDrawable!=null){
				// A loaded icon takes a full square of the banner height; with height 50 the text
				// width becomes 270.
				imageWidth = height;
				ImageView iconView = new AdImageView(this.context,imageDrawable,imageWidth);
				// Id 2 is the anchor for the RIGHT_OF rules on the title and description.
				iconView.setId(2);
				this.addView(iconView);

				textWidth = width-imageWidth;
			}else{
				imageReady = false;
			}
		}
		
		//显示标题
		if(imageReady){
			String titleText = response.title;
			TextView titleView = new TextView(context);
			titleView.setText(titleText);
			titleView.setId(3);
			
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			titleView.setTypeface(AdStyle.typeface);
			
			titleView.setTextColor(Color.WHITE);
			titleView.setGravity(Gravity.LEFT);
			
			titleView.setSingleLine(true);
			titleView.setHorizontallyScrolling(false);
			
			LayoutParams txtParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			txtParams.addRule(RelativeLayout.RIGHT_OF,2);
			txtParams.addRule(RelativeLayout.LEFT_OF,5);
			txtParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			txtParams.addRule(RelativeLayout.CENTER_VERTICAL);
			
			// textTopMargin/2 is integer division before rounding, so a margin of 6 gives a top
			// margin of 3.
			txtParams.setMargins(textTopMargin, Math.round(textTopMargin/2), 0, 0);
			
			addView(titleView,txtParams);
			
			String descText = response.description;
			// The description is split to the text width minus the density-scaled padding; for
			// example, 270 minus 20 gives 250 at density 1.
			marquee = new AdTextSwitcher(getContext(), descText, textWidth-padding);
			
			LayoutParams msgParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			msgParams.addRule(RelativeLayout.RIGHT_OF, 2);
			msgParams.addRule(RelativeLayout.BELOW,3);
			msgParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			msgParams.addRule(RelativeLayout.CENTER_VERTICAL);
			
			msgParams.setMargins(textTopMargin, 0, 0, 0);
			
			addView(marquee, msgParams);
		}
		return imageReady;
	}
	
	
	/**
	 * 暂停
	 */
	public final void pause(){
		// Stops GIF playback and cancels the pending line rotation; resume restarts both.
		if(imageView!=null&&(imageView instanceof GifImageView)){
			((GifImageView)imageView).pause();
		}
		
		if(marquee!=null){
			marquee.stop();
		}
	}
	
	
	public final void setClickListener(AdListener listener) {
		AdClickListener clickListener = new AdClickListener(context, config, response, listener);
		setOnClickListener(clickListener);
	}

	/**
	 * 恢复
	 */
	public final void resume(){
		if(imageView!=null&&(imageView instanceof GifImageView)){
			((GifImageView)imageView).resume();
		}
		
		if(marquee!=null){
			marquee.start();
		}
	}
	
	/**
	 * 销毁
	 */
	public final void destroy(){
		// Clears the background and click listener and removes the child views before dropping the
		// references, so a destroyed banner no longer responds to clicks.
		setBackgroundDrawable(null);
		setOnClickListener(null);
		
		removeAllViews();
		
		if(imageView!=null){
			if((imageView instanceof GifImageView)){
				((GifImageView)imageView).destroy();
			}
			imageView = null;
		}
		
		response = null;
		
		config = null;
		
		if(marquee!=null){
			marquee.stop();
			marquee = null;
		}
		
	}
	
	public final String getAdId(){
		return adId;
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		
		// The border uses the stored width and height rather than the measured size, and it is
		// drawn after the children so it sits on top.
		Rect r = new Rect(0,0,width,height);
		
		Paint paint = new Paint();
		Path path = new Path();
		
		paint.setAntiAlias(true);
		paint.setColor(0xffee7f27);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setPathEffect(new CornerPathEffect(1));
		
		RectF roundRect = new RectF(r);
		path.addRoundRect(roundRect, 1, 5, Path.Direction.CW);       
        
        // When the view is not focused, the path is emptied, so drawPath draws nothing.
        if(!focused){
        	path.reset();
        }
        canvas.drawPath(path, paint);
		
	}
   
	public final boolean isImageLoaded(){
		return imageLoaded;
	}
	
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		// Keeping focused in step with keyboard focus shows the same border as a touch press.
		focused = gainFocus;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// DOWN shows the border. UP, CANCEL or OUTSIDE hide it; UP clicks if pressed is still set.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
		   pressed = true;
		   focused = true;
		   invalidate();
		}else if((event.getAction() == MotionEvent.ACTION_CANCEL||event.getAction()==MotionEvent.ACTION_OUTSIDE)||event.getAction()==MotionEvent.ACTION_UP){
		   focused = false;
		   invalidate();
		   if(pressed){
		      pressed = false;
		      if(event.getAction() == MotionEvent.ACTION_UP){
		         performClick();
		      }
		   }
		}else if(event.getAction() == MotionEvent.ACTION_MOVE){
			final int x = (int) event.getX();
            final int y = (int) event.getY();
            // Leaving the view's bounds clears pressed, so a later release there does not click;
            // moving back inside sets pressed again.
            if (x < 0 || x >= getWidth() || y < 0 || y >= getHeight()) {
              pressed = false;
            }else{
              pressed = true;
            }
		}
		
		// Returning true for every action keeps the MOVE and UP events of a gesture coming to this
		// view.
		return true;
	}
}
