/*
 * Click handler for the second About tab: it switches the tab host to tab 1 and shows the second
 * button pressed and the other two unpressed.
 */
package com.valnetix.exam.kemu3;

import android.view.View;

final class AboutTabTwoListener implements View.OnClickListener {
	final About activity;

	AboutTabTwoListener(About about) {
		activity = about;
	}

	@Override
	public void onClick(View view) {
		activity.tabHost.setCurrentTab(1);
		activity.tabOneButton.setImageResource(R.drawable.tab_version_on);
		activity.tabTwoButton.setImageResource(R.drawable.tab_about_pressed);
		activity.tabThreeButton.setImageResource(R.drawable.tab_share_on);
	}
}
