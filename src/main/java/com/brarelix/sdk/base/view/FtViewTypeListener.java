/*
 * Callback that receives an FtViewType through onViewTypeChanged.
 */
package com.brarelix.sdk.base.view;

public interface FtViewTypeListener {
	
	public void onViewTypeChanged(FtViewType viewType);

}
