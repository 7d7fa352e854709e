/*
 * Maps codes to actions on an AdWebPage: 1 reload, 2 back, 3 forward, 4 drop its handler and close
 * MultiAD's top page, so the page's context must be a MultiAD; without a webView clicks do
 * nothing.
 */
package com.mt.airad;

import android.view.View;

final class NavClickListener implements View.OnClickListener {
	private AdWebPage owner;
	private int action;

	protected NavClickListener(AdWebPage page, int action){
		owner = page;
		this.action = action;
	}
	@Override
	public final void onClick(View view) {
		if(owner.webView == null)
			return;
		switch(action){
		case 1:
			owner.webView.reload();
			break;
		case 2:
			owner.webView.goBack();
			break;
		case 3:
			owner.webView.goForward();
			break;
		case 4:
			owner.setHandler(null);
			((MultiAD)owner.getContext()).closeTopPage();
			break;
		default:
			break;
		}
	}
}
