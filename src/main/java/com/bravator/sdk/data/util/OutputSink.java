/*
 * Implementations receive each piece of text in the order write is called.
 */
package com.bravator.sdk.data.util;

/**
 * Receives the xml text when XmlWriter streams.
 */
public interface OutputSink {
	void write(String text);
}
