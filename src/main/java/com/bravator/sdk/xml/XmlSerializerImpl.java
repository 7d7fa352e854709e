/*
 * Implements XmlSerializer by delegating to XmlReader and XmlWriter. Both work against one
 * XmlContext created per instance, so aliases registered here apply to every later call. Both
 * directions catch any exception, pass it to ByteUtils.printError and return null instead of
 * throwing.
 */
package com.bravator.sdk.xml;

import com.bravator.sdk.action.ByteUtils;
import com.bravator.sdk.xml.codec.XmlReader;
import com.bravator.sdk.xml.codec.XmlWriter;

/**
 * Serializes java bean to xml vice versa.
 */
final class XmlSerializerImpl implements XmlSerializer {
	private XmlContext context;
	/**
	 * This class has no setter for it, so it stays null and XmlWriter falls back to UTF-8.
	 */
	private String encoding;
	private boolean prettyPrint;

	public XmlSerializerImpl() {
		context = new XmlContext();
	}

	@Override
	public Object deserialize(final String xml, final Class clazz) {
		Object result = null;
		try {
			result = new XmlReader(clazz).read(xml, context);
		} catch (Exception e) {
			ByteUtils.printError(e);
		}
		return result;
	}

	@Override
	public String serialize(final Object source) {
		String result = null;
		try {
			if (source == null) {
				// The handler below catches this, so a null source ends as a null return rather
				// than a thrown exception.
				throw new XmlException("null value can not convert as Xml");
			}
			XmlWriter writer = new XmlWriter(context);
			writer.setEncoding(encoding);
			writer.setPrettyPrint(prettyPrint);
			result = writer.serialize(source);
		} catch (Exception e) {
			ByteUtils.printError(e);
		}
		return result;
	}

	/**
	 * Registers the element name used for objects of the given class.
	 */
	public final void addAlias(Class type, String alias) {
		if (type == null) {
			throw new XmlException("Provide Class type for the field alias");
		}
		// Keyed by the fully qualified class name, which is the form ObjectElement looks up when
		// an object has no explicit element name.
		context.addFieldAlias(type.getName(), alias);
	}

	public final void addFieldAlias(final Class type,
			final String fieldName, final String alias) {
		if (type == null) {
			throw new XmlException("Provide Class type for the field alias");
		}
		// Key example: Creative with field Target gives
		// 'com.bravator.sdk.ad.model.Creative.Target', the same form that ElementBase.resolveName
		// builds.
		context.addFieldAlias(type.getName() + "." + fieldName,
				alias);
	}

	public final void setPrettyPrint(boolean newLineLayout) {
		this.prettyPrint = newLineLayout;
	}

	@Override
	public void registerAlias(final String alias, final Class clazz) {
		if (clazz == null) {
			throw new XmlException("Provide Class type for the field alias");
		}
		context.addClassAlias(alias, clazz);
	}
}
