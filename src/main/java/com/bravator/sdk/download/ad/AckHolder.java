/*
 * Carries one flag, fixed at construction, telling whether the server side received a user action.
 */
package com.bravator.sdk.download.ad;

/**
 * Raised to the observers when the server side received a user action.
 */
public final class AckHolder {
	private boolean acknowledged;

	public AckHolder(boolean acknowledged) {
		this.acknowledged = acknowledged;
	}

	public final boolean isAcknowledged() {
		return acknowledged;
	}
}
