/*
 * Fieldless type that Envelope holds alongside its payload as padding.
 */
package com.bravator.sdk.model;

public final class EmptyPayload {
}
