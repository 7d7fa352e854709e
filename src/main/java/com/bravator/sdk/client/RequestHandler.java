package com.bravator.sdk.client;

import android.os.Handler;
import android.os.Message;

import com.bravator.sdk.cache.FileCache;
import com.bravator.sdk.action.ByteUtils;
import com.bravator.sdk.action.CommandPacket;
import com.bravator.sdk.action.CommandType;
import com.bravator.sdk.download.ad.AdContent;

/**
 * Runs ad requests one at a time on the LooperThread. Requests that arrive while the session is
 * not IDLE are dropped.
 */
final class RequestHandler extends Handler {
	private LooperThread thread;
	RequestHandler(LooperThread thread){
		super();
		this.thread = thread;
	}
	public final void handleMessage(Message msg) {
		try{
			if (thread.session.state == SessionState.IDLE) {
				SessionRequest req = (SessionRequest) msg.obj;


				String content = req.getData();

				CommandType cmd = req.getCommand();
				int adCount = req.getCount();

				String requestContent = content;
				boolean requestNext = false;
				// With ads disabled, a multi-ad request is abandoned. A single request still goes
				// out.
				if (!thread.session.isAdsEnabled() && adCount > 1) {
					adCount = 0;
				}
				// Each pass sends one request and blocks up to 28 seconds on currentAd. An
				// unfinished ad lowers adCount. A finished one restarts from firstAdRequest as
				// GET_AD without lowering it.
				while (adCount > 0) {
					thread.session.state = SessionState.NEXT_AD;
					thread.session.header.incrementSequence();
					CommandType requestCmd;
					// after a served ad, further GET_AD requests ask for the next ad
					if (requestNext
							&& cmd == CommandType.enum_CMD_GET_AD) {
						requestCmd = CommandType.enum_CMD_GET_NEXT_AD;
					} else {
						if (!requestNext
								&& cmd == CommandType.enum_CMD_GET_AD) {
							thread.session.state = SessionState.FIRST_AD;
							if (thread.session.firstAdRequest.trim().length() == 0) {
								thread.session.firstAdRequest = content;
							}
						}
						requestCmd = cmd;
					}

					// A fresh AdContent per pass, so handleAdProperties and this wait lock the same
					// object.
					thread.session.currentAd = new AdContent();
					CommandPacket newReq = SessionRequest.create(
							requestCmd, requestContent);
					synchronized (thread.session.currentAd) {
						thread.session.resetCancelled();
						thread.session.sendAsync(newReq);
						thread.session.currentAd.wait(28000L);
						
						if(!thread.session.currentAd.isFinished()){
							if(!thread.session.currentAd.isHttpResource()){
								thread.session.manager.notifyAdEvent(thread.session.currentAd);
							}
							adCount--;
							requestContent = content;
							requestNext = true;
						}
						else{
							requestContent = thread.session.firstAdRequest;
							cmd = CommandType.enum_CMD_GET_AD;
							requestNext = false;
						}


						thread.session.cancel();
					}

				}


				thread.session.state = SessionState.IDLE;

				if (cmd == CommandType.enum_CMD_GET_NEXT_AD) {
					// cmd may have been reset to GET_AD in the loop, which skips this cleanup.
					FileCache.cleanup(thread.session.getContext());
				}
			}
		}catch(Exception e){ByteUtils.printError(e);}

	}
}
