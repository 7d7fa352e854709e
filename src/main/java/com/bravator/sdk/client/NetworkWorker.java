/*
 * The session posts frames to the handler created in run, and start blocks until setHandler has
 * given that handler to the session. For an async frame, a retry timer is armed first; then
 * exchange loops send, receive and process over one shared buffer. The timer runs on a
 * java.util.Timer thread and either posts the same frame again or calls onTimeout, unless the
 * session is cancelled. The session's timer, retries count and header are shared state between
 * both threads.
 */
package com.bravator.sdk.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bravator.sdk.action.ByteUtils;
import com.bravator.sdk.action.ContentType;
import com.bravator.sdk.action.Frame;
import com.bravator.sdk.action.SendMode;
import com.bravator.sdk.download.ad.AckHolder;
import com.bravator.sdk.f.transport.HttpTransport;
import com.bravator.sdk.f.transport.Transport;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

/**
 * The session's network thread. It takes the frames the session dispatches: SEND_ASYNC frames go
 * out by HTTP and every reply goes through process until it gives nothing more to send; a frame
 * that no handled reply stops in time is sent again, and after that the session times out.
 * SEND_NO_RECV frames only go out, and RECV raises an acknowledgement to the observers. The host
 * is the system property "bravator.host".
 */
final class NetworkWorker extends Thread {
	static final String HOST_PROPERTY = "bravator.host";
	private static final int BUFFER_SIZE = 65535 + 52;
	/**
	 * Each attempt waits 6 s. With retries starting at 0 and MAX_RETRIES at 2, a frame is sent at
	 * most three times, and onTimeout follows about 18 s after the first send.
	 */
	private static final long REPLY_TIMEOUT = 6000L;
	private static final int MAX_RETRIES = 2;

	private AbstractSession session;
	private Transport transport;
	private Handler handler;
	private byte[] buffer = new byte[BUFFER_SIZE];
	/**
	 * Released in run once the session has the handler; start waits on it.
	 */
	private CountDownLatch ready = new CountDownLatch(1);

	NetworkWorker(AbstractSession session) {
		super("bravator-network");
		this.session = session;
	}

	/** Returns once the handler is set, so no frame of the session is dropped. */
	@Override
	public final void start() {
		super.start();
		try {
			// An interrupt ends the wait early; the error is printed and start returns anyway.
			ready.await();
		} catch (InterruptedException e) {
			ByteUtils.printError(e);
		}
	}

	@Override
	public final void run() {
		// The looper is prepared on this thread so that the handler created next is bound to it.
		Looper.prepare();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				handle(msg);
			}
		};
		session.setHandler(handler);
		ready.countDown();
		Looper.loop();
	}

	private void handle(Message msg) {
		if (msg.what == SendMode.enum_SEND_ASYNC.getValue()) {
			byte[] frame = (byte[]) msg.obj;
			// The timer is armed before the send, so a send that blocks still counts toward the
			// timeout.
			waitForReply(frame);
			exchange(frame);
		} else if (msg.what == SendMode.enum_SEND_NO_RECV.getValue()) {
			try {
				transport().send((byte[]) msg.obj);
				// The reply is read into the buffer but is not processed.
				transport().receive(buffer);
			} catch (IOException e) {
				ByteUtils.printError(e);
			}
		} else if (msg.what == SendMode.enum_RECV.getValue() && session instanceof AdSession) {
			((AdSession) session).manager.notifyAdEvent(new AckHolder(true));
		}
	}

	private void exchange(byte[] frame) {
		try {
			while (frame != null) {
				transport().send(frame);
				// Clearing first keeps a shorter reply from leaving bytes of the previous one for
				// Frame and process to read.
				ByteUtils.clear(buffer);
				transport().receive(buffer);
				// Runs before process, so the session id is already stored when the session
				// handles the reply.
				takeSessionId();
				// Null ends the loop; any other frame is sent at once in the same exchange.
				frame = session.process(buffer);
			}
		} catch (IOException e) {
			// An I/O error ends the exchange, but the retry timer stays armed, so the frame is
			// sent again later.
			ByteUtils.printError(e);
		}
	}

	/** The reply to a hello carries the session id in its header. */
	private void takeSessionId() {
		Frame reply = new Frame(buffer);
		// Only a hello reply whose sequence matches the session header carries the id taken here.
		if (reply.getType() == ContentType.enum_HELLO.getCode() && session.header.isSameSequence(reply)) {
			// Threads waiting on header.publisherId must lock the same object; they are woken only
			// after the id is set.
			synchronized (session.header.publisherId) {
				session.header.setPublisherIdString(ByteUtils.bytesToString(reply.publisherId));
				session.header.publisherId.notifyAll();
			}
		}
	}

	private void waitForReply(final byte[] frame) {
		// Cancelling the earlier timer leaves at most one pending retry per session.
		session.cancelTimer();
		session.timer = new Timer();
		session.timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (session.isCancelled()) {
					return;
				}
				// The count is kept on the session, not on the frame.
				if (session.retries < MAX_RETRIES) {
					session.retries++;
					handler.sendMessage(handler.obtainMessage(SendMode.enum_SEND_ASYNC.getValue(), frame));
				} else {
					session.onTimeout();
				}
			}
		}, REPLY_TIMEOUT);
	}

	private Transport transport() {
		if (transport == null) {
			// The host property is read once, when the first frame is sent, so later changes to
			// the property are not picked up.
			transport = new HttpTransport(System.getProperty(HOST_PROPERTY, ""));
		}
		return transport;
	}
}
