/*
 * deserialize starts readObject at the context's root element. readObject builds an instance
 * through the no-argument constructor and takes its fields from ReflectionHelper.getFields. For
 * each field, childrenFor collects the matching elements, and the value is filled as an array, a
 * collection or a single value; nested objects recurse through readValue. A failure to construct
 * an object or set a field raises XmlException, while a missing element or an unreadable number
 * leaves the field's default.
 */
package com.bravator.sdk.data.xml.codec.decode.node;

import com.bravator.sdk.data.util.ReflectionHelper;
import com.bravator.sdk.xml.XmlContext;
import com.bravator.sdk.xml.XmlException;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Maps the DOM under the context's root back onto a new object of the given class, the way the
 * xml writer lays it out: child elements name fields (case-insensitively or by their alias),
 * repeated siblings fill an array, and a list's items are the children of its element, their
 * class found by alias or by simple name in the owner's package.
 */
public final class NodeDeserializer {
	private Class type;
	private XmlContext context;

	public NodeDeserializer(Class type, XmlContext context) {
		this.type = type;
		this.context = context;
	}

	public final Object deserialize() {
		return readObject(type, (Element) context.getRoot());
	}

	private Object readObject(Class clazz, Element element) {
		Object result;
		try {
			// setAccessible lets a private no-argument constructor be used; a class without any
			// no-argument constructor ends in XmlException.
			Constructor constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			result = constructor.newInstance();
		} catch (Exception e) {
			throw new XmlException("Can not create " + clazz.getName() + " : " + e);
		}
		Field[] fields = ReflectionHelper.getFields(clazz);
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			List nodes = childrenFor(clazz, field.getName(), element);
			// With no matching element, the field keeps the value the constructor gave it.
			if (nodes.isEmpty()) {
				continue;
			}
			field.setAccessible(true);
			Class fieldType = field.getType();
			try {
				if (fieldType.isArray()) {
					Class itemType = fieldType.getComponentType();
					List items = new ArrayList();
					for (int n = 0; n < nodes.size(); n++) {
						Element node = (Element) nodes.get(n);
						// Empty elements are dropped for object item types but kept for simple
						// ones. Three <Entry> siblings with one empty give an array of two
						// objects, while an empty element in a String[] gives "".
						if (node.hasChildNodes() || ReflectionHelper.isSimpleClass(itemType)) {
							items.add(readValue(itemType, node));
						}
					}
					// The array is sized after that filtering, so it has no gaps.
					Object array = Array.newInstance(itemType, items.size());
					for (int n = 0; n < items.size(); n++) {
						Array.set(array, n, items.get(n));
					}
					field.set(result, array);
				} else if (Collection.class.isAssignableFrom(fieldType)) {
					// A collection created by the constructor is reused, keeping its concrete
					// type; otherwise an ArrayList is installed. clear removes its initial
					// contents, so only the xml items remain.
					Collection items = (Collection) field.get(result);
					if (items == null) {
						items = new ArrayList();
						field.set(result, items);
					}
					items.clear();
					for (int n = 0; n < nodes.size(); n++) {
						// When several elements match one collection field, all of their items go
						// into the same collection.
						readItems(clazz, (Element) nodes.get(n), items);
					}
				} else {
					// Only the first matching element fills a single-valued field; any later
					// duplicates are ignored.
					Object value = readValue(fieldType, (Element) nodes.get(0));
					// A null result, such as an unreadable number, leaves the field's default in
					// place.
					if (value != null) {
						field.set(result, value);
					}
				}
			} catch (IllegalAccessException e) {
				throw new XmlException("Can not set " + field.getName() + " : " + e);
			}
		}
		return result;
	}

	private void readItems(Class owner, Element node, Collection items) {
		boolean complex = false;
		// Each child element becomes one item; a child whose name resolves to no class is skipped.
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				complex = true;
				Class itemType = itemClass(owner, child.getNodeName());
				if (itemType != null) {
					items.add(readObject(itemType, (Element) child));
				}
			}
		}
		// A list element with only text adds that text as one string, so <Tags>abc</Tags> adds
		// "abc"; an empty element adds nothing.
		String text = node.getTextContent();
		if (!complex && text.length() > 0) {
			items.add(text);
		}
	}

	private Class itemClass(Class owner, String name) {
		// An alias is tried first, then a class of the same name in the owner's package; for
		// example, owner com.x.ConfigBundle with child <Entry> resolves to com.x.Entry.
		Class result = context.getClassAlias(name);
		if (result == null) {
			try {
				result = Class.forName(owner.getPackage().getName() + "." + name);
			} catch (ClassNotFoundException e) {
				result = null;
			}
		}
		return result;
	}

	private Object readValue(Class valueType, Element node) {
		// Non-simple types recurse into readObject, with this element as their root.
		if (!ReflectionHelper.isSimpleClass(valueType)) {
			return readObject(valueType, node);
		}
		// getTextContent joins all descendant text. Strings keep their whitespace, while numbers
		// are trimmed before parsing.
		String text = node.getTextContent();
		try {
			if (valueType == String.class) {
				return text;
			} else if (valueType == Integer.class || valueType == int.class) {
				// For example, " 42 " gives 42, while "4x" throws NumberFormatException, which is
				// caught below and ends in null.
				return Integer.valueOf(text.trim());
			} else if (valueType == Long.class || valueType == long.class) {
				return Long.valueOf(text.trim());
			} else if (valueType == Boolean.class || valueType == boolean.class) {
				return Boolean.valueOf(text.trim());
			} else if (valueType == Double.class || valueType == double.class) {
				return Double.valueOf(text.trim());
			} else if (valueType == Float.class || valueType == float.class) {
				return Float.valueOf(text.trim());
			} else if (valueType == Short.class || valueType == short.class) {
				return Short.valueOf(text.trim());
			}
		} catch (NumberFormatException e) {
			// an unreadable number keeps the field's default
		}
		// Simple types without a branch above, such as Character, Byte and Date, also end here, so
		// their fields keep their defaults.
		return null;
	}

	private List childrenFor(Class owner, String fieldName, Element element) {
		// Aliases are looked up by class name plus field name, capitalized first and then as
		// declared. For field appId in com.x.Conf, the keys are "com.x.Conf.AppId" and then
		// "com.x.Conf.appId".
		String capitalized = fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
		Object alias = context.getFieldAlias(owner.getName() + "." + capitalized);
		if (alias == null) {
			alias = context.getFieldAlias(owner.getName() + "." + fieldName);
		}
		List result = new ArrayList();
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				String name = child.getNodeName();
				// Name matching ignores case, so <AppID> fills a field named appId; an alias must
				// match exactly, and a null alias matches nothing.
				if (name.equalsIgnoreCase(fieldName) || name.equals(alias)) {
					result.add(child);
				}
			}
		}
		return result;
	}
}
