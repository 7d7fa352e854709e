/*
 * Two outcomes for one installed package, each given the package's name.
 */
package com.brarelix.sdk.base.sys;

/**
 * Told by PackageAddedReceiver whether a newly installed package could be opened.
 */
public interface PackageInstallListener {

	void onOpenSuccess(String packageName);

	void onOpenFailed(String packageName);
}
