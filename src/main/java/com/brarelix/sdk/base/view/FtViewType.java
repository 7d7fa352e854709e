/*
 * Two view kinds, banner and browser, passed to FtViewTypeListener.
 */
package com.brarelix.sdk.base.view;

public enum FtViewType {
	banner,
	browser
}
