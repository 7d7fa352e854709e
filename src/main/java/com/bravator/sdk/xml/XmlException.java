/*
 * Unchecked exception that the XML reader, writer and serializer setup throw for bad input or
 * configuration.
 */
package com.bravator.sdk.xml;

public class XmlException extends RuntimeException {

    public XmlException() {
    }

    public XmlException(String reason) {
        super(reason);
    }

    public XmlException(Throwable e) {
        super(e);
    }
}
