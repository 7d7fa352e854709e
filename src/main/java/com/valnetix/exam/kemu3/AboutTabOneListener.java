/*
 * Click handler for the first About tab: it switches the tab host to tab 0 and shows the first
 * button pressed and the other two unpressed.
 */
package com.valnetix.exam.kemu3;

import android.view.View;

final class AboutTabOneListener implements View.OnClickListener {
	final About activity;

	AboutTabOneListener(About about) {
		activity = about;
	}

	@Override
	public void onClick(View view) {
		activity.tabHost.setCurrentTab(0);
		activity.tabOneButton.setImageResource(R.drawable.tab_version_pressed);
		activity.tabTwoButton.setImageResource(R.drawable.tab_about_on);
		activity.tabThreeButton.setImageResource(R.drawable.tab_share_on);
	}
}
