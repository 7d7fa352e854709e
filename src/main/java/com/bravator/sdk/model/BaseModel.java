/*
 * Empty base type; EntryList stores its entries as an array of it.
 */
package com.bravator.sdk.model;

public class BaseModel {
}
