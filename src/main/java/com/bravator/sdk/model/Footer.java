package com.bravator.sdk.model;

/**
 * Fieldless type, held once by Notification as its footer.
 */
public final class Footer {
}
