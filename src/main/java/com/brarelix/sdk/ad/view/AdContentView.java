package com.brarelix.sdk.ad.view;

import com.brarelix.sdk.ad.fullscreen.AdLoader;
import com.brarelix.sdk.ad.model.AdRequestResult;

/**
 * The objects who implements this interface, indicates a content view, such as
 * {@link FtadView}.
 *
 */
public interface AdContentView {

	/**
	 * Sets the {@link AdLoader}.
	 * @param adLoader
	 */
	public void setAdLoader(AdLoader adLoader);

	/**
	 * called when an ad is loaded.
	 * @param result the loaded ad content.
	 */
	public void onAdLoaded(Object result);

	/**
	 * gets the ad content types supported by this view.
	 */
	public String[] getAdTypes();

	/**
	 * return true if this view can show an ad.
	 */
	public boolean canShow();

	/**
	 * Reports ad error code.
	 * @param result ad error code.
	 */
	public void reportAdError(AdRequestResult result);

}
