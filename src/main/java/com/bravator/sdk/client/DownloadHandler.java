/*
 * Carries out blocking URL fetches for DownloadTask messages on the looper it is bound to. It
 * reads each whole response into memory and reports through the task's callback.
 */
package com.bravator.sdk.client;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

final class DownloadHandler extends Handler{
	@Override
	public final void handleMessage(Message msg) {
		try {
			
			if(msg.obj instanceof DownloadTask) {
				DownloadTask task = (DownloadTask) msg.obj;
		
				// Tasks with no URL or no callback are dropped without a report.
				if (task.url.length() == 0 || task.callback == null) {
					return;
				}
				try {
					URLConnection connection;
					connection = new URL(task.url).openConnection();
		
					InputStream is = connection.getInputStream();
		
					ByteArrayOutputStream buffer = new ByteArrayOutputStream();
					byte[] bytes = new byte[4096];
		
					int readCount = 0;
					// Reads in 4096-byte blocks until read returns -1 at the end of the stream.
					while ((readCount = is.read(bytes)) != -1) {
						buffer.write(bytes, 0, readCount);
					}
					buffer.close();
					task.callback.onSuccess(buffer.toByteArray(),  task.url);
		
				} catch (Exception e) {
					// Any failure to connect or read is reported here, and so is an exception
					// thrown by onSuccess itself.
					task.callback.onFailure( task.url);
				}
			}
		} catch(Exception e){
			Log.e("MyError", e.toString());
		} 
		

	}
}
