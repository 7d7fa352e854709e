/*
 * Switches the About screen's tab host to its third tab (index 2) on click and resets all three
 * tab images so that only the third shows the pressed image.
 */
package com.valnetix.exam.kemu3;

import android.view.View;

final class AboutTabClickListener implements View.OnClickListener {
	final About activity;

	AboutTabClickListener(About about) {
		activity = about;
	}

	@Override
	public void onClick(View view) {
		activity.tabHost.setCurrentTab(2);
		activity.tabThreeButton.setImageResource(R.drawable.tab_share_pressed);
		activity.tabOneButton.setImageResource(R.drawable.tab_version_on);
		activity.tabTwoButton.setImageResource(R.drawable.tab_about_on);
	}
}
