/*
 * Holds a package-private BaseModel array that starts empty rather than null.
 */
package com.bravator.sdk.model;

public final class EntryList {
    BaseModel[] entries = new BaseModel[0];
}
