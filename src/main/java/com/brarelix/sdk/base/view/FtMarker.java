/*
 * Declares an empty marker interface with no methods.
 */
package com.brarelix.sdk.base.view;

public interface FtMarker {
}
