/*
 * Starts a request through AdsService, then polls the service every 500 ms on the main looper
 * until a Task comes back or the deadline passes. It shows the Task's first chunk as a bitmap.
 * Calls share the service, the shown task and the deadline, so a(appId, ...) must run before any
 * poll, because poll reads service. A click sends a user-action xml through AdManager. An online
 * ad opens its target at once; an offline one only puts this view into service.adViews.
 */
package com.bravator.sdk.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bravator.sdk.action.ClickActionType;
import com.bravator.sdk.ads.AdsService;
import com.bravator.sdk.client.AdManager;
import com.bravator.sdk.model.Task;

/**
 * The view a host places: shows one ad of network 56 and tells its listener whether one came
 * within 28 seconds, inside the adapter's 30 second time-out. An online ad comes first; an offline one (whose display is counted) is shown
 * when the session has none. A click reports the user action and then opens the ad's target.
 */
public class ADView extends RelativeLayout implements View.OnClickListener {
	/**
	 * Milliseconds added to the request time to make the deadline that poll checks.
	 */
	private static final long WAIT = 28000L;
	private b listener;
	private ImageView image;
	private AdsService service;
	private Task task;
	private long deadline;
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The flag passed to nextAd turns true once the deadline has passed or AdManager reports no ad
	 * available. For example, a run at 27 s with an ad available and nothing returned reposts
	 * itself 500 ms later. A run at 28.1 s with nothing returned tells the listener and stops
	 * polling.
	 */
	private final Runnable poll = new Runnable() {
		@Override
		public void run() {
			boolean late = SystemClock.uptimeMillis() > deadline;
			Task next = service.nextAd(late || !AdManager.getInstance(getContext()).isAdAvailable());
			if (next != null) {
				show(next);
			} else if (late) {
				if (listener != null) {
					listener.didFailReceiveAd();
				}
			} else {
				handler.postDelayed(this, 500);
			}
		}
	};

	public ADView(Activity activity) {
		super(activity);
		image = new ImageView(activity);
		addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setOnClickListener(this);
	}

	/**
	 * Sets the deadline to now plus WAIT and posts the first poll 500 ms later. The listener set
	 * through a(b) is only reached if it is set before poll reports.
	 */
	public void a(String appId, String publisherId, boolean testMode) {
		service = AdsService.getInstance(getContext());
		service.request(appId, publisherId, testMode);
		deadline = SystemClock.uptimeMillis() + WAIT;
		handler.postDelayed(poll, 500);
	}

	public void a(b listener) {
		this.listener = listener;
	}

	/**
	 * Only chunk 0 is decoded. An author of "Y" marks the task as offline, and then one display is
	 * counted with an OfflineCount xml carrying the task title as AdID.
	 */
	private void show(Task next) {
		task = next;
		byte[] data = (byte[]) next.getChunks().get(0);
		image.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
		if ("Y".equals(next.getAuthor())) {
			AdManager.getInstance(getContext()).countOfflineAd(
					"<OfflineCount><AdID>" + next.getTitle() + "</AdID><Count>1</Count></OfflineCount>");
		}
		if (listener != null) {
			listener.didReceiveAd();
		}
	}

	@Override
	public void onClick(View v) {
		if (task == null) {
			return;
		}
		// An offline click registers this view in service.adViews and does not open the target
		// here; an online click opens it right after sending.
		boolean offline = "Y".equals(task.getAuthor());
		if (offline) {
			service.adViews.add(this);
		}
		AdManager.getInstance(getContext()).sendUserAction("<UserAction><AdID>" + task.getTitle()
				+ "</AdID><ActionType>" + task.getContext().getActionType() + "</ActionType></UserAction>", offline);
		if (!offline) {
			onRequestAcknowledged();
		}
	}

	/** The user action was received: opens the ad's target as its action type says. */
	public void onRequestAcknowledged() {
		// Posting to the main-looper handler makes open() run on the UI thread whichever thread
		// calls this.
		handler.post(new Runnable() {
			@Override
			public void run() {
				open();
			}
		});
	}

	private void open() {
		// Returns without action on a null or empty target. The action type is compared, as
		// decimal text, with each ClickActionType code. Call opens the dialer with tel:, SMS and
		// mail open a compose screen with smsto: or mailto:, and any other type views the target
		// as a URI.
		String target = task.getContext().getStorage().getTarget();
		if (target == null || target.length() == 0) {
			return;
		}
		String type = String.valueOf(task.getContext().getActionType());
		Intent intent;
		if (type.equals(String.valueOf(ClickActionType.enum_CLICK_TO_CALL.getCode()))) {
			intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + target));
		} else if (type.equals(String.valueOf(ClickActionType.enum_CLICK_TO_SMS.getCode()))) {
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + target));
		} else if (type.equals(String.valueOf(ClickActionType.enum_CLICK_TO_MAIL.getCode()))) {
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + target));
		} else {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Any exception from starting the activity is ignored, so the click then does nothing.
		try {
			getContext().startActivity(intent);
		} catch (Exception e) {
			// no activity handles the target
		}
	}
}
