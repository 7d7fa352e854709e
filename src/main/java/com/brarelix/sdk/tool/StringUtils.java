/*
 * Static helpers for strings and for the app's Context, each independent of the others. Most
 * return a fixed fallback (0, -1, null, "" or false) on bad input instead of throwing. The
 * exception is splitString, which expects non-null arguments.
 */
package com.brarelix.sdk.tool;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.brarelix.sdk.tool.log.LogWriter;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class StringUtils {
	
	private final static String TAG = StringUtils.class.getSimpleName();
	
	/**
	 * 获取resource的ID
	 * @param defType	资源的类型
	 * @param defName	资源的名称
	 * @return			该Resource的ID；若不存在则返回0
	 */
	public static final int getResourceId(Context context,String defType,String defName){
		int resourceID = 0;
		
		//若各参数都有效，则获取Resource的id；否则返回0
		if(context != null && !TextUtils.isEmpty(defType) && !TextUtils.isEmpty(defName)){
			// getIdentifier looks only in this app's package, so defType "drawable" with defName
			// "icon" finds that drawable's ID; it returns 0 when no such resource exists.
			resourceID = context.getResources().getIdentifier(defName, defType, context.getPackageName());
		}
		
		return resourceID;
	}

	/**
	 * 把字符串转为int
	 * @param str	需要转换的字符串
	 * @return	成功则返回转换的int值；失败则返回-1
	 */
	public static final int  parseIntOrDefault(String str){
		int result = -1;
		try {
			// null, blank, decimal and out-of-range inputs all throw here and leave -1, so an
			// input of "-1" gives the same result as a failure.
			result = Integer.parseInt(str);
		} catch (final NumberFormatException e) {
			// not a number: keep -1
		}
		
		return result;
	}
	
	/**
	 * 把当前时间转化为字符串
	 * @return 当前时间的字符串
	 */
	public static final String currentTimestamp(){
		String currentTime = null;
		SimpleDateFormat formatter = null;
        Date currentDate = new Date();
        try{
        	// A new formatter is built on each call and uses the default locale and time zone; the
        	// output is 19 characters, zero-padded, on a 24-hour clock, with every field separated
        	// by a dash.
        	formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        }catch(final Exception e){
        	LogWriter.debug(TAG, e);
        }
        if(formatter != null) currentTime = formatter.format(currentDate);
		return currentTime;
	}
	
	public static final String bytesToUtf8String(byte[] bytes) {
		String rtnStr = null;
		if (bytes != null) {
			try {
				// UTF-8 is always available on Java, and malformed bytes become replacement
				// characters rather than throwing.
				rtnStr = new String(bytes, "UTF-8");
			} catch (final UnsupportedEncodingException e) {
				LogWriter.error(TAG, e);
			}
		}

		return rtnStr;
	}
	
	/**
	 * 字符串拼接
	 * @param contents 要拼接的内容,支持String类型及其它类型,如果为null则忽略
	 * @return 返回拼接好的字符串，如果<i>contents</i>为null,返回空字符串
	 */
	public static final String concat(Object... contents){
		if(contents != null){
			StringBuffer buffer = new StringBuffer();
			for(Object content : contents){
				// null elements are skipped, so concat("a", null, 3) gives "a3"; a null array
				// gives "".
				if(content != null){
					if(content instanceof String){
						buffer.append((String)content);
					}else{
						buffer.append(String.valueOf(content));
					}
				}
			}
			return buffer.toString();
		}else{
			return "";
		}
	}
	
	/**
	 * 检查当前应用是否拥有指定的权限
	 * @param context 当前的上下文
	 * @param permission 所需要验证的权限的名字
	 * @return true则为已包含此权限
	 */
	public static boolean hasPermission(Context context, String permission){
		boolean hasPermission = false;
    	if(context != null && permission != null){
    		String pkName = context.getPackageName();
    		if(pkName != null){
    			PackageManager pkManager = context.getPackageManager();
    			if(pkManager != null){
    				// Any result other than PERMISSION_GRANTED, like a null context, permission or
    				// package manager, leaves false.
    				int res = pkManager.checkPermission(permission, pkName);// 检查所需权限
    				if (res == PackageManager.PERMISSION_GRANTED) {
    					hasPermission = true;
    				}
    			}
    		}
    	}
    	return hasPermission;
    }
	
	/**
	 * 根据指定分隔串把字串拆分成字串数组
	 * @param str 需要分割的字符串
	 * @param split 分割串
	 * @return 返回拆分成的字符串数组,错误时为null
	 */
	public static final String[] splitString(String str,String split){
		String[] retValue = null;
		
		ArrayList<String> a = new ArrayList<String>();
		
		// Splits on the literal separator, not a regex: "a,,b" with "," gives ["a","","b"], and
		// "a," gives ["a",""]. str and split must be non-null, and split must be non-empty.
		int p = str.indexOf(split);
		while(p>=0){
			a.add(str.substring(0, p));
			str = str.substring(p+split.length());
			p = str.indexOf(split);
		}
		a.add(str);
		
		if(a.size()>0){
			retValue = new String[a.size()];
			
			int count = a.size();
			for(int i=0;i<count;i++){
				retValue[i] = a.get(i);
			}
		}
		
		return retValue;
	}
	
	public static final boolean isHttpUrl(final String url){
		if(url != null && url.startsWith("http://")){
			return true;
		}else{
			return false;
		}
	}
}
