/*
 * Carries the result of ObjectElement's field scan: which fields become elements, and a map from a
 * field to the attribute fields rendered on its tag.
 */
package com.bravator.sdk.xml.codec.node;

import java.util.Map;

final class FieldLayout {
	private Map attributes;

	private boolean attributesEnabled = false;

	public Map getAttributes() {
		return attributes;
	}

	public void setAttributes(Map attributes) {
		this.attributes = attributes;
	}

	public void setAttributesEnabled(boolean attributesEnabled) {
		this.attributesEnabled = attributesEnabled;
	}

	public boolean isAttributesEnabled() {
		return attributesEnabled;
	}

	public String[] names;
}
