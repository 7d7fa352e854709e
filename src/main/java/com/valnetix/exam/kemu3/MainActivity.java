/*
 * Base activity that finishes on the back key: onKeyDown sends KEYCODE_BACK to onBackPressed, and
 * reports every other key as unhandled without calling super.
 */
package com.valnetix.exam.kemu3;

import android.app.Activity;
import android.view.KeyEvent;

/**
 * 按返回键直接结束当前界面的 Activity 基类
 */
public class MainActivity extends Activity {

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}
}
