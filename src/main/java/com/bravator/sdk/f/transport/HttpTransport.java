/*
 * Sends each request as an HTTP POST of raw bytes and keeps the response body for a later receive
 * call, so callers must send before they receive. send fills responseData and contentLength only
 * after a 200 status and a complete body; on any failure it clears both, records lastError and
 * throws IOException. receive copies the kept body into the caller's buffer and then drops it. A
 * transport built with an empty host stays unconnected, and both calls throw.
 */
package com.bravator.sdk.f.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpTransport implements Transport {

    private String host;

    private int port;

    private boolean open = false;

    private byte[] responseData = null;

    private String lastError;
    private int contentLength = 0;
    private int readTimeout = 0;

    /**
     * Transport's status.
     */
    private int state = 0;
    private static final int CONNECTED = 1;
    
    /**
     * A non-empty host fixes port 10000 and a 2000 ms read timeout; the 5000 ms connect timeout is
     * set separately in send.
     */
    public HttpTransport(String host) {
    	if(host.length()!=0){
	    	this.host = host;
	        this.port = 10000;
	        this.open = false;
	        this.state = CONNECTED;
	        this.readTimeout = 2000;
    	}
    }
    
    private synchronized void setContentLength(int leng){
    	this.contentLength = leng;
    }

    @Override
    public final void send(byte[] data) throws IOException {
        if (CONNECTED != state) {
        	this.lastError = new String("SendData-error:socket status error");
            throw new IOException(this.lastError);
        }
        int dlen = data.length;
        HttpURLConnection conn = null;
        OutputStream out = null;
        //POST
        URL url = null;
        int bufLen = -1;
        int code = 0;
        // Host and port alone make the URL, with no path, so the request goes to the server root.
        url = new URL("http://" +host+":"+port);
        conn = (HttpURLConnection) url.openConnection();
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");    
        conn.setConnectTimeout(5000);    
        conn.setReadTimeout(this.readTimeout);  

        conn.setRequestProperty("Content-length", ""+ dlen);
        conn.setRequestProperty("Content-Type", "application/octet-stream"); 
        // Asks the server to close the connection after the response, so each send opens a new
        // one.
        conn.setRequestProperty("Connection", "Close");   
        conn.setRequestProperty("Charset", "UTF-8");  
        
        out = conn.getOutputStream();
        out.write(data, 0, dlen);
        out.flush();
        out.close();
        out = null;
        
        code = conn.getResponseCode();
        if (HttpURLConnection.HTTP_OK != code) {
        	this.lastError = new String("responseCode failed:"
                + "getResponseCode=" + code);
            conn.disconnect();
            conn = null;
            this.responseData = null;
            this.setContentLength(0);
            throw new IOException(this.lastError);
        }
        // getContentLength returns -1 when the header is absent, which, like 0, lands in the
        // failure branch below with "responsecode=-1" in lastError.
        int dleng = conn.getContentLength();
        if(dleng>0){
        	this.responseData = new byte[dleng];
            InputStream in = conn.getInputStream();
            // a single read may return fewer bytes than requested
            int readTotal = 0;
            // A stream that ends before dleng bytes fails like a missing body.
            while (readTotal < dleng) {
                bufLen = in.read(this.responseData, readTotal, dleng - readTotal);
                if (bufLen < 0) {
                    break;
                }
                readTotal += bufLen;
            }
            in.close();
            if (readTotal < dleng) {
            	this.lastError = new String("connect failed:" + "read=" + readTotal);
                conn.disconnect();
                this.responseData = null;
                this.setContentLength(0);
                throw new IOException(this.lastError);
            }
            // Recorded so that the next receive skips its wait.
            setContentLength(dleng);
        }
        else{
        	this.lastError = new String("connect failed:" + "responsecode=" + dleng);
            conn.disconnect();
            conn = null;
            this.responseData = null;
            this.setContentLength(0);
            throw new IOException(this.lastError);
        }
        conn.disconnect();
    }

    @Override
    public final void receive(byte[] buf) throws IOException {
    	int datacount = 0;
        if (CONNECTED != this.state) {
            this.lastError = new String("recvData-error:socket status error");
            throw new IOException(this.lastError);
        }
        // With no body recorded, receive waits 500 ms, then copies only if responseData is set;
        // otherwise buf is left untouched.
        datacount = this.contentLength;
        if (datacount <= 0) {
        	try {
        		Thread.sleep(500);
            } catch (Exception ex) {}
        } else {
        	setContentLength(0);
        }
        if (null != this.responseData) {
            // Bytes beyond buf are lost: a 100-byte response read into a 64-byte buffer copies 64
            // and discards the other 36, since responseData is cleared.
            int count = Math.min(this.responseData.length, buf.length);
            for (int i = 0; i<count; i++) {
                buf[i] = this.responseData[i];
            }
            this.responseData = null;
            
            Runtime run = Runtime.getRuntime();
            run.gc();
        }
    }
    
    
}
