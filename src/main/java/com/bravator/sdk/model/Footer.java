package com.bravator.sdk.model;

/**
 * Fieldless type, held once by Notification2 as its footer.
 */
public final class Footer {
}
