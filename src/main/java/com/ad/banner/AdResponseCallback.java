/*
 * Single-method callback through which an AdInfo result is handed to its implementer.
 */
package com.ad.banner;

public interface AdResponseCallback {
	void onResponse(AdInfo info);
}
