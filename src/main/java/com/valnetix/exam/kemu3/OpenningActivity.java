/*
 * Startup screen: shows an indeterminate progress bar and, one second after creation, sends
 * message 1 to a StartupHandler that holds this activity. startAreaActivity passes control to
 * AreaActivity.start. onDestroy closes the store if one was assigned, and the backup store only
 * when storeReady is true.
 */
package com.valnetix.exam.kemu3;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.valnetix.exam.kemu3.db.ChapterDatabase;

public class OpenningActivity extends Activity
{
	Handler handler = new StartupHandler(this);
	LinearLayout linearLayout;
	ProgressBar progressBar = null;
	private ChapterDatabase store;
	private ChapterDatabase backupStore;
	boolean storeReady = false;
	Resources resources;

	public final void startAreaActivity()
	{
		AreaActivity.start(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mypage_indeter);
		this.resources = getResources();
		this.progressBar = ((ProgressBar)findViewById(R.id.progress_horizontal_indeter));
		this.progressBar.setPadding(0, 0, 15, 0);
		this.linearLayout = ((LinearLayout)findViewById(R.id.open_linearlayout));
		// Delivered to StartupHandler as what=1 after 1000 ms on the main thread's queue.
		this.handler.sendEmptyMessageDelayed(1, 1000L);
	}

	@Override
	protected void onDestroy()
	{
		if (this.store != null) {
			this.store.close();
		}
		// Guarded by the flag rather than a null check, so whatever sets storeReady true must
		// assign backupStore first.
		if (this.storeReady) {
			this.backupStore.close();
		}
		super.onDestroy();
	}
}
