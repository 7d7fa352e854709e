/*
 * Turns an object into an XML string: an ObjectElement at depth 0 renders the body, and an XML
 * declaration is put in front of it.
 */
package com.bravator.sdk.xml.codec;

import com.bravator.sdk.data.util.OutputSink;
import com.bravator.sdk.xml.XmlContext;
import com.bravator.sdk.xml.codec.node.ObjectElement;

public final class XmlWriter {
	private StringBuffer buffer;
	private String encoding;
	private boolean prettyPrint;
	private OutputSink sink;
	private boolean streaming = false;
	private XmlContext context;

	public XmlWriter(final XmlContext context) {
		this.context = context;
	}

	public final String serialize(Object source) {
		String xml = "";
		buffer = null;
		ObjectElement root = new ObjectElement(0, context);
		// The pretty-print flag becomes the root element's emit-nulls setting, and child elements
		// copy that setting.
		root.setEmitNulls(this.prettyPrint);
		xml = root.serialize(source);
		// buffer is reset to null just above, so this branch always runs; with no encoding set,
		// the result begins <?xml version="1.0" encoding="UTF-8"?>.
		if (buffer == null) {
			buffer = new StringBuffer();
			String enc = encoding;
			if (enc == null) {
				enc = "UTF-8";
			}
			buffer.append("<?xml version=\"1.0\" encoding=\"").append(enc)
					.append("\"?>");
		}
		buffer.append(xml);
		if (streaming) {
			sink.write(buffer.toString());
		}
		return buffer.toString();
	}

	public final void setEncoding(final String encoding) {
		this.encoding = encoding;
	}

	public final void setPrettyPrint(final boolean newLineLayout) {
		this.prettyPrint = newLineLayout;
	}
}
