/*
 * Holds the state that one serializer's reader and writer share: the root node of the last parsed
 * document, a map from alias to class, and a map of element-name aliases. Field-alias keys are
 * either a fully qualified class name or that name plus '.' plus a field name. Both maps start as
 * synchronized hash maps.
 */
package com.bravator.sdk.xml;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Node;

/**
 * <code>XmlContext</code>
 * 
 * Serialization context.
 */
public final class XmlContext {
	private Node root;
	private Map classAliases;
	private Map fieldAliases;

	public XmlContext() {
		classAliases = Collections.synchronizedMap(new HashMap());
		fieldAliases = Collections.synchronizedMap(new HashMap());
	}

	public final Class getClassAlias(final String alias) {
		return (Class) classAliases.get(alias);
	}

	public final Map getClassAliases() {
		return classAliases;
	}
	
	public final void addClassAlias(final String alias, final Class type) {
		classAliases.put(alias, type);
	}
    
    public final void addFieldAlias(final String key, final String alias) {
        fieldAliases.put(key, alias);
    }

	/**
	 * Replaces the whole class-alias map, so earlier registrations are dropped and later ones go
	 * into the caller's map.
	 */
	public final void setClassAliases(final Map classAliases) {
		this.classAliases = classAliases;
	}

	public final void setRoot(final Node root) {
		this.root = root;
	}

	public final Object getFieldAlias(final String nodeName) {
		return (fieldAliases == null) ? null
				: fieldAliases.get(nodeName);
	}

	public final Node getRoot() {
		return root;
	}

	public final Map getFieldAliases() {
		return fieldAliases;
	}
}
