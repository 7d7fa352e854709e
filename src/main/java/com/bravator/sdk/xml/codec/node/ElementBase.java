/*
 * Shared base for the element writers. Each instance owns a string buffer that its write methods
 * append to and getOutput returns, plus a depth, an emit-nulls flag, a class name and an attribute
 * string kept in emptyValue. Tag names pass through resolveName, which looks up '<class
 * name>.<name>' in the context's field aliases. Nested values are written by creating a fresh
 * child ObjectElement or CollectionElement at the current depth. The child copies the emit-nulls
 * flag, and its whole output is appended.
 */
package com.bravator.sdk.xml.codec.node;

import com.bravator.sdk.xml.XmlContext;

/**
 * <code>ElementBase</code> -
 * 
 * Common XML element structure builder.
 */
abstract class ElementBase {
	/** node name */
	private String name;
	/**
	 * Collects output across calls and is never cleared, so one instance renders one value.
	 */
	private StringBuffer buffer;
	private int depth;
	private boolean emitNulls = false;
	private String className;
	/**
	 * Holds the attribute text inserted after a tag name, such as ' currency="EUR"'; it must be
	 * empty or start with a space.
	 */
	private String emptyValue = "";

	private XmlContext context;

	private boolean attributeMode = false;

	private boolean flushPending = false;

	/**
	 * Used by CollectionElement's depth-only constructor; the other fields keep their defaults.
	 */
	public ElementBase() {
		buffer = new StringBuffer();
	}

	public ElementBase(final String name, final int depth, final XmlContext context) {
		this(name, "", depth, context);
	}

	public ElementBase(final String name, final String emptyValue, final int depth, final XmlContext context) {
		setContext(context);
		this.name = name;
		this.emptyValue = emptyValue;
		this.depth = depth;
		buffer = new StringBuffer();
	}

	/**
	 * Looks up the key exactly as given, without the class-name prefix that resolveName adds;
	 * ObjectElement passes a fully qualified class name here.
	 */
	public String lookupAlias(final String nodeName) {
		Object result = context.getFieldAlias(nodeName);
		return result == null ? null : result.toString();
	}

	public void outdent() {
		depth = depth - 1;
	}

	public void setDepth(final int depth) {
		this.depth = depth;
	}

	public void setContext(final XmlContext context) {
		this.context = context;
	}

	public void writeElement(final Object source, final String name) {
		// The child opens with the resolved name, so a field alias for this element's class
		// renames the child's tag.
		ObjectElement serializer = new ObjectElement(getDepth(), resolveName(name), getContext());
		serializer.setEmitNulls(isEmitNulls());
		append(serializer.serialize(source));
	}

	public void writeElementWithAttr(final Object source, final String name, final String emptyValue) {
		ObjectElement serializer = new ObjectElement(resolveName(name), emptyValue, getDepth(), getContext());
		serializer.setEmptyValue(emptyValue);
		serializer.setEmitNulls(isEmitNulls());
		append(serializer.serialize(source));
	}

	public void setEmitNulls(final boolean flag) {
		emitNulls = flag;
	}

	/**
	 * The child has no name, so it falls back to the class alias or to the simple class name of
	 * source.
	 */
	public void writeValue(final Object source) {
		ObjectElement serializer = new ObjectElement(getDepth(), getContext());
		serializer.setEmitNulls(isEmitNulls());
		append(serializer.serialize(source));
	}

	/**
	 * Returns true after appending an empty tag when source is null; callers use this to stop
	 * early.
	 */
	public boolean writeIfNull(final Object source, final String nodeName) {
		boolean result = false;
		if (source == null) {
			append(emptyTag(nodeName, emptyValue));
			result = true;
		}
		return result;
	}

	public boolean isNull(final Object source, final String nodeName, final String attributes) {
		return source == null;
	}

	/**
	 * Null input is skipped, so a missing piece never writes the text 'null' into the buffer.
	 */
	public void append(final String input) {
		if (input != null) {
			buffer.append(input);
		}
	}

	public void setAttributeMode(final boolean flag) {
		attributeMode = flag;
	}

	public boolean isAttributeMode() {
		return attributeMode;
	}

	public void writeCollection(final Object source) {
		CollectionElement collection = new CollectionElement(getName(), getDepth(), getContext());
		collection.setEmitNulls(isEmitNulls());
		// The class name is copied so that the collection's tags resolve against the same class's
		// field aliases.
		collection.setClassName(getClassName());
		append(collection.serialize(source));
	}

	protected final String emptyTag(final String name, final String attributes) {
		return "<" + resolveName(name) + attributes + "/>";
	}

	protected final String endTag(final String name) {
		return "</" + resolveName(name) + ">";
	}

	/**
	 * An empty value gives a self-closing tag without the attributes; otherwise the attributes go
	 * in the opening tag. value must not be null.
	 */
	protected final String element(final String name, final String attributes, final String value) {
	  String res = resolveName(name);
	  String result = null;
	  if (value.equals("")) {
	    result = "<" + res + "/>";
	  } else {
	    result = "<" + res + attributes + ">" + value + "</" + res + ">";
	  }
	  return result;
	}

	protected final String openTag(final String name, final String attributes) {
		return "<" + resolveName(name) + attributes + ">";
	}

	protected final String startTag(final String start, final String emptyValue) {
		return "<" + resolveName(start) + emptyValue + ">";
	}


	public void setClassName(final String className) {
		this.className = className;
	}

	public String getName() {
		return name;
	}

	public String getClassName() {
		return className;
	}

	public void setEmptyValue(final String emptyValue) {
	  this.emptyValue = emptyValue;
	}

	public String getEmptyValue() {
	  return emptyValue;
	}

	public String getOutput() {
		return buffer.toString();
	}

	public int getDepth() {
		return depth;
	}

	public void indent() {
		depth++;
	}

	public boolean isEmitNulls() {
		return emitNulls;
	}

	public XmlContext getContext() {
		return context;
	}

	/**
	 * Example: class name 'com.bravator.sdk.ad.model.Target' and fld 'Target' give the key
	 * 'com.bravator.sdk.ad.model.Target.Target', which the default serializer maps to 'target'.
	 * With no alias, fld is returned unchanged.
	 */
	public String resolveName(final String fld) {
		String key = getClassName() + "." + fld;
		Object aliasName = context.getFieldAlias(key);
		if (aliasName != null) {
			return aliasName.toString();
		}
		return fld;
	}

	@Override
	public String toString() {
		return buffer.toString();
	}
}
