package com.brarelix.sdk.base.view;

/**
 * Lifecycle callbacks for a BaseLayout: attach (once it is shown in a parent), detach, show and
 * hide.
 */
public interface FtViewCallback {
	
	public void onAttached(BaseLayout viewBox);

	void onAttachedWithMode(BaseLayout viewBox, int mode);
	
	void onDetached(BaseLayout viewBox);
	
	void onShown(BaseLayout viewBox);
	
	void onHidden(BaseLayout viewBox);
}
