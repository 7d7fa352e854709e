/*
 * Hosts a view built by a ViewAdapter named in the launching intent. start packs the caller's
 * bundle plus the adapter class name; onCreate loads that class by reflection, asks it for a
 * BaseLayout, registers itself as the layout's callback, and shows it. If any step fails, the
 * activity finishes at once. The layout closes the activity through onHidden, and the back key
 * needs two presses within a second.
 */
package com.brarelix.sdk.base.sys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.brarelix.sdk.base.log.SdkLog;
import com.brarelix.sdk.base.view.BaseLayout;
import com.brarelix.sdk.base.view.FtViewCallback;

import java.util.List;

/**
 * 复杂操作Activity
 * 
 */
public final class FtActivity extends Activity implements FtViewCallback {

	private static final String TAG = FtActivity.class.getSimpleName();

	private BaseLayout panel;
	private ViewAdapter adapter;
	private long lastBackPressTime = 0;

	/**
	 * Resolves an explicit intent for this class, so the result shows whether the host manifest
	 * declares the activity.
	 */
	public static final boolean isAvailable(Context context) {
		boolean result = false;
		if (context != null) {
			Intent intent = new Intent();
			intent.setClassName(context, FtActivity.class.getName());
			List<ResolveInfo> resolves = context.getPackageManager().queryIntentActivities(intent, 0);
			if (resolves.size() > 0) {// activity exists.
				result = true;
			} else {// activity don't exists.
				result = false;
			}
		}
		return result;
	}

	public static final boolean start(Context context, Bundle bundle, Class adapterClass) {
		boolean result = false;
		Intent intent = null;
		if (context != null) {
			SdkLog.release();
			intent = new Intent();
			intent.setClassName(context, FtActivity.class.getName());
			intent.putExtras(bundle);
			// A theme of 0 makes onCreate keep the theme declared in the manifest.
			intent.putExtra("theme", 0);
			intent.putExtra("adapterclassname", adapterClass.getName());
			if (!(context instanceof Activity)) {
				// A non-Activity context has no task to place the activity in, so Android requires
				// a new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // a non-Activity context needs a new task.
			}
		}
		if (intent != null) {
			result = true;
			context.startActivity(intent);
		}
		return result;
	}

	@Override
	public final void onAttached(BaseLayout ad) {
	}

	@Override
	public final void onAttachedWithMode(BaseLayout ad, int pattern) {
	}

	@Override
	public final void onDetached(BaseLayout ad) {
	}

	@Override
	public final void onShown(BaseLayout ad) {
	}

	@Override
	public final void onHidden(BaseLayout ad) {
		adapter = null;
		panel = null;
		finish();
	}

	@Override
	public final void onBackPressed() {
		long currTime = System.currentTimeMillis();
		// For example, a press at 0 ms only shows the toast, a press at 800 ms then leaves, and
		// one at 1500 ms would show the toast again.
		if (currTime - lastBackPressTime <= 1000) {
			super.onBackPressed();
		} else {
			lastBackPressTime = currTime;
			Toast.makeText(this, "再按一次返回键返回", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		Intent intent = null;

		// calc theme
		intent = getIntent();
		if (intent != null) {
			// The theme is applied before super.onCreate so it takes effect before any view is
			// built.
			int theme = intent.getIntExtra("theme", android.R.style.Theme);
			if (theme != android.R.style.Theme && theme != 0) {
				setTheme(theme);
			}
		}

		super.onCreate(savedInstanceState);
		// The title bar is removed before content is added, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		intent = getIntent();
		if (intent != null) {
			String className = intent.getStringExtra("adapterclassname");
			SdkLog.release();
			Bundle bundle = intent.getExtras();

			Class cls = null;
			Object obj = null;
			try {
				// A missing class name makes forName throw, and the activity then finishes;
				// newInstance needs the adapter to have an accessible no-argument constructor.
				cls = Class.forName(className);
			} catch (Exception e) {
				SdkLog.close();
			}
			if (cls != null) {
				try {
					obj = cls.newInstance();
				} catch (IllegalAccessException e) {
					SdkLog.close();
				} catch (InstantiationException e) {
					SdkLog.close();
				}
			}
			if (obj != null && obj instanceof ViewAdapter) {
				adapter = (ViewAdapter) obj;
				panel = adapter.createView(this, bundle);
				if (panel != null) {
					panel.setEventListener(this);
					panel.setFocusable(false);
					panel.setFocusableInTouchMode(false);
					panel.setActivity(this);
					panel.show();
					// Returning here is the only path that keeps the activity open.
					return;
				}
			}
		}
		finish();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// After onHidden has run, panel is null, so handleBack is skipped for that path.
		if (panel != null) {
			panel.handleBack();
		}
	}
}
