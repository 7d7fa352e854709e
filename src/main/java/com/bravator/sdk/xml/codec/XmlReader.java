/*
 * Parses an XML string into a DOM and records its document element as the shared context's root.
 * It then hands the target class and the context to NodeDeserializer and returns that result.
 * Parser configuration failures and parse failures surface as XmlException.
 */
package com.bravator.sdk.xml.codec;

import com.bravator.sdk.xml.XmlContext;
import com.bravator.sdk.xml.XmlException;
import com.bravator.sdk.data.xml.codec.decode.node.NodeDeserializer;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parses xml into an object of the given class.
 */
public final class XmlReader {
	private Class type;

	public XmlReader(final Class clazz) {
		this.type = clazz;
	}

	public final Object read(final String xml, final XmlContext context) {
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory
				.newInstance();
		builderFactory.setCoalescing(false);
		builderFactory.setIgnoringComments(true);
		builderFactory.setIgnoringElementContentWhitespace(true);
		builderFactory.setNamespaceAware(true);
		builderFactory.setValidating(false);
		try {
			// Turns off loading of external general and parameter entities; a parser that rejects
			// these features is still used as it is.
			builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException pce) {
			// the parser does not support these features
		}
		Document messageDoc = null;
		DocumentBuilder builder;
		try {
			builder = builderFactory.newDocumentBuilder();
		} catch (ParserConfigurationException pce) {
			throw new XmlException("Configuration issue : " + pce);
		}
		try {
			// A malformed string raises SAXException, which is rethrown below as XmlException
			// carrying the cause's text.
			messageDoc = builder.parse(new InputSource(new StringReader(xml)));
		} catch (SAXException se) {
			throw new XmlException("Parser Initialization issue : " + se);
		} catch (IOException ie) {
			throw new XmlException("Parser Initialization issue : " + ie);
		}

		// Overwrites any previous root, so the context reflects only the latest parse;
		// NodeDeserializer is built after this and receives the same context.
		context.setRoot(messageDoc.getDocumentElement());

		NodeDeserializer deserializer = new NodeDeserializer(type, context);

		return deserializer.deserialize();
	}
}
