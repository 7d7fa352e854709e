/*
 * Runs a two-step startup. Message 1 installs the bundled database if it is missing, shows the
 * progress bar and front-page background, and schedules message 2 one second later. Message 2
 * opens the area screen and finishes the opening activity.
 */
package com.valnetix.exam.kemu3;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.valnetix.exam.kemu3.util.DbInstaller;

import java.io.InputStream;

final class StartupHandler extends Handler {
	final OpenningActivity activity;
	DbInstaller dbInstaller = new DbInstaller();

	StartupHandler(OpenningActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			// copy the bundled question database to external storage on first start
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// The copy happens only when external storage is mounted and nothing exists at the
				// database path; otherwise startup goes on without copying.
				if (!dbInstaller.exists(ExamApplication.getInstance().getDbPath())) {
					InputStream is = activity.resources
							.openRawResource(R.raw.valnetix3);
					dbInstaller
							.install(ExamApplication.baseDir
									+ ExamApplication.getInstance().getSqlVersion(), "valnetix3.db",
									is);
				}
			}
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.linearLayout.setBackgroundResource(R.drawable.frontpage);
			activity.handler.sendEmptyMessageDelayed(2, 1000);
		}
		if (msg.what == 2) {
			activity.startAreaActivity();
			activity.finish();
		}
		super.handleMessage(msg);
	}
}
