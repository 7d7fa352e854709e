package com.bravator.sdk.client;

import android.os.Handler;
import android.os.Message;

import com.bravator.sdk.action.BaseContent;
import com.bravator.sdk.action.CommandPacket;
import com.bravator.sdk.action.ContentType;
import com.bravator.sdk.action.ErrorPacket;
import com.bravator.sdk.action.Frame;
import com.bravator.sdk.action.SendMode;

import java.util.Timer;

/**
 * Base for one request/response session. header is the current frame header, the NetworkWorker
 * thread starts when the session is built, and outgoing frames reach the callback handler as
 * Messages.
 */
public abstract class  AbstractSession{
	public int retries;
	public Frame header;
	protected static String helloId = "";
	protected static String appId = "";
	public int lastCommand;
	public Timer timer;
	private NetworkWorker networkWorker=null;
	
	public Boolean lock= new Boolean(false);
	public boolean paused;
	
	private Boolean cancelled;
	
	public AbstractSession(){		
		networkWorker = new NetworkWorker(this);
		networkWorker.start();
		retries=0;
		cancelled = new Boolean(false);
		header = new Frame();
		lastCommand = -1;
		timer = null;
		paused = false;
	}
	
	
	private Handler callbackHandler;
	public final void setHandler(Handler handler){
		callbackHandler = handler;
	}
	/**
	 * Nothing is sent while no handler is set. The outgoing frame copies header, so it
	 * carries the current sequence. The message's what field carries the send mode.
	 */
	private void dispatch(BaseContent object, int mode){
		if(callbackHandler != null){ 
			Frame outFrame = new Frame();
			outFrame.copyHeader(header);
			outFrame.setContent(object);
			
			Message msg = callbackHandler.obtainMessage();
			msg.obj = outFrame.toBytes();
			msg.what =mode;
			callbackHandler.sendMessage(msg);
		}
	}

	protected final void sendAsync(BaseContent object){
		dispatch(object, SendMode.enum_SEND_ASYNC.getValue());
	}


	protected final void sendNoReceive(BaseContent object) {
		dispatch(object, SendMode.enum_SEND_NO_RECV.getValue());
	}
	public static byte[] emptyBytes = new byte[0];

	public abstract BaseContent handleAppSetting(CommandPacket packet);

	public abstract BaseContent handleAdProperties(CommandPacket packet);

	public abstract BaseContent handleError(ErrorPacket errorPacket);

	public final boolean isCancelled() {
		return cancelled;
	}

	public final void resetCancelled() {
		synchronized (this) {
			cancelled = false;
		}
	}

	/**
	 * Frames whose sequence differs from header are dropped and only clear paused. Matching frames
	 * go through the content's accept to a handle method. Returns the reply bytes, or null when
	 * that method gives no reply.
	 */
	public final byte[] process(byte[] input) {

		Frame frame = new Frame(input);
		Frame checked = frame;
		
		if (header.isSameSequence(frame)) {
			if(checked.getType() == ContentType.enum_ERROR.getCode()){
				ErrorPacket errorPacket = (ErrorPacket)checked.getContent();
				// error 33 clears the stored publisher id
				if(errorPacket.getCode() == 33){
					clearHeader();
				}
				
			}
			BaseContent object = frame.getContent().accept(this);
			if (object != null) {
				// The reply keeps the incoming frame's header and only swaps its content.
				frame.setContent(object);
				return frame.toBytes();
			}
		} else {
			
			paused = false;

		}

		return null;

	}
	/**
	 * An empty publisher id marks the session as not started, and checkStarted in AdSession
	 * rejects requests until a new hello succeeds.
	 */
	protected void clearHeader(){
		header.setPublisherIdString("");
	}
	public final void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	public final void notifyReceived(){
		if(callbackHandler != null){ 
			
			Message msg = callbackHandler.obtainMessage();
			msg.obj = null;
			msg.what =SendMode.enum_RECV.getValue();
			callbackHandler.sendMessage(msg);
		}
	}

	/**
	 * stop also clears paused, while cancel alone leaves it set.
	 */
	public final void stop() {
		cancel();
		paused = false;
	}

	/**
	 * Besides setting the flag, this zeroes retries and drops any pending timer.
	 */
	public final void cancel() {
		synchronized (this) {
			retries = 0;
			cancelled = true;
			cancelTimer();
		}
	}

	public abstract BaseContent handleAckContent(CommandPacket packet);

	public abstract BaseContent handleCustomQuery();
	public abstract void onTimeout();
}
