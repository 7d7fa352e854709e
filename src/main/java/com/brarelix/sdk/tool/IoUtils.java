/*
 * Stream helpers for closing without throwing, copying an InputStream into a file with progress
 * callbacks, and reading a whole stream into memory. Both read loops pull 4096-byte chunks into a
 * growing ByteArrayBuffer. Any exception they hit, checked or not, is rethrown unchanged through
 * sneakyThrow rather than wrapped.
 */
package com.brarelix.sdk.tool;

import com.brarelix.sdk.tool.download.ProgressListener;
import com.brarelix.sdk.tool.log.LogWriter;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.ByteArrayBuffer;

public class IoUtils {
	
	private final static String TAG = IoUtils.class.getSimpleName();
    
    /**
     * Closes the given Closeable; an IOException is logged, not thrown.
     */
    public static final void closeQuietly(final Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (final IOException ioe) {
        	LogWriter.error(TAG, ioe);
        }
    }
    
    public static final boolean copyStreamToFile(InputStream content, FileOutputStream os,
    		ProgressListener listener){
    	LogWriter.debug(TAG, "getDataFromInputStreamToFile");
    	int progress;
    	try {
            if (content != null) {
                
                ByteArrayBuffer baf = new ByteArrayBuffer(0);
                
                progress = 0;
                
                final byte[] buffer = new byte[4096];
                int count = -1;
                
                // The loop stops on the first read that returns 0 or -1 (end of stream).
                while ((count = content.read(buffer, 0, buffer.length)) > 0) {
                    
                	baf.append(buffer, 0, count);
                	
                	if (count > 0) {
            			progress += count;
            			// Buffered data is written once it exceeds 102400 bytes, which happens
            			// after 26 full 4096-byte reads (106496 bytes); whatever is left is
            			// written after the loop.
            			if(baf.length()>100*1024){//100K
            				os.write(baf.toByteArray());
            				baf.clear();
    				 	}
            			// progress is the total number of bytes read so far and is reported after
            			// every chunk, so the reported values only grow.
            			if(listener != null) listener.onProgress(progress);
            		}
                } 
                os.write(baf.toByteArray());
                os.flush();
                // onComplete runs only after a successful flush; a failure throws before reaching
                // it, and onFailed is called only for a null stream.
                if(listener != null) listener.onComplete();
                return true;
            }else{
            	LogWriter.warn(TAG, "getContentsFromInputStream input is null");
            	if(listener != null) listener.onFailed();
            	return false;
            }
        } catch (final Throwable t) {
        	throw sneakyThrow(t);
        }
    }
    
    public static final byte[] readStreamBytes(InputStream content) {
        try {
        	LogWriter.debug(TAG, "getContentsFromInputStream");
            if (content != null) {

                final ByteArrayBuffer baf = new ByteArrayBuffer(0);
                final byte[] buffer = new byte[4096];
                int count = -1;
                while ((count = content.read(buffer, 0, buffer.length)) > 0) {
                    baf.append(buffer, 0, count);
                }
                // An empty stream gives a zero-length array, and a null stream gives null.
                return baf.toByteArray();
            }else{
            	LogWriter.warn(TAG, "getContentsFromInputStream input is null");
            	return null;
            }
        } catch (final Throwable t) {
        	throw sneakyThrow(t);
        }
    }

    // rethrows checked exceptions such as IOException without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any Throwable escapes without being declared;
        // the RuntimeException return type only lets callers write throw sneakyThrow(t), since the
        // method never returns.
        throw (T) thrown;
    }

}
