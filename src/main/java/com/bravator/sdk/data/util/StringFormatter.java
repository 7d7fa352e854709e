/*
 * Escaping, name casing and array-to-text helpers used when writing xml.
 */
package com.bravator.sdk.data.util;

/**
 * Text helpers of the xml writer.
 */
public final class StringFormatter {
	private StringFormatter() {
	}

	/**
	 * The value as escaped xml text; byte arrays give "", null gives null.
	 */
	public static String format(Object value, boolean emitNulls) {
		if (value == null) {
			return null;
		}
		if (value instanceof byte[]) {
			return "";
		}
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Only &, <, > and " are replaced; apostrophes and control characters pass through
			// unchanged. For example, a<b&c becomes a&lt;b&amp;c.
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public static String decapitalize(String name) {
		if (name == null || name.length() == 0) {
			return name;
		}
		// Only the first character is lowered, so "AppID" becomes "appID".
		return name.substring(0, 1).toLowerCase() + name.substring(1);
	}

	public static String[] toStringArray(Object[] items) {
		String[] result = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			// String.valueOf turns null elements into "null".
			result[i] = String.valueOf(items[i]);
		}
		return result;
	}
}
