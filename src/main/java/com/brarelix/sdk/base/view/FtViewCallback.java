package com.brarelix.sdk.base.view;

/**
 * Lifecycle callbacks for a BaseLayout: loader setup, attach, detach, show and hide.
 */
public interface FtViewCallback {
	
	public void setAdLoader(BaseLayout viewBox);

	void onAttachedWithMode(BaseLayout viewBox, int mode);
	
	void onDetached(BaseLayout viewBox);
	
	void onShown(BaseLayout viewBox);
	
	void onHidden(BaseLayout viewBox);
}
