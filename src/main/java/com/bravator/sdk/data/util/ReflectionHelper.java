/*
 * Reflection helpers shared by the xml writer and NodeDeserializer. Lookups walk up the class
 * chain, and the type tests decide whether a value is written as text, as repeated elements or as
 * a nested object. getField and getFieldValue give null when a lookup fails. The is*Field tests
 * dereference getField's result, so the name they get must be a field somewhere in the chain.
 */
package com.bravator.sdk.data.util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Field access and type tests of the xml codec. Simple values are primitives, their wrappers,
 * strings, dates and byte arrays.
 */
public final class ReflectionHelper {
	private ReflectionHelper() {
	}

	/** Instance fields of the class and its superclasses, superclass fields first. */
	public static Field[] getFields(Class type) {
		List fields = new ArrayList();
		// The walk stops before Object, so Object's fields are never included.
		for (Class c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			Field[] declared = c.getDeclaredFields();
			List own = new ArrayList();
			for (int i = 0; i < declared.length; i++) {
				if (!Modifier.isStatic(declared[i].getModifiers()) && !declared[i].isSynthetic()) {
					own.add(declared[i]);
				}
			}
			// Each class's own fields are inserted at index 0, which puts superclass fields first.
			// For B extends A, the walk first adds B's [b], then inserts A's [a] in front, giving
			// [a, b]. Within one class, the order is whatever getDeclaredFields returns, which is
			// not guaranteed.
			fields.addAll(0, own);
		}
		return (Field[]) fields.toArray(new Field[fields.size()]);
	}

	public static Field getField(Class type, String name) {
		// Unlike getFields, this search also finds static fields and Object's fields, and the
		// nearest declaration wins when a subclass hides a field.
		for (Class c = type; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		return null;
	}

	public static Object getFieldValue(String name, Class type, Object source) {
		try {
			// Any failure, including an unknown name, gives null, which looks the same as a field
			// that holds null.
			return getField(type, name).get(source);
		} catch (Exception e) {
			return null;
		}
	}

	/** Tests the component type for an array class. */
	public static boolean isSimpleClass(Class type) {
		if (type.isArray()) {
			type = type.getComponentType();
		}
		// For example, int, Integer, Long, BigDecimal, Character and java.util.Date subclasses
		// count as simple; enums and other objects do not.
		return type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type)
				|| type == Boolean.class || type == Character.class || Date.class.isAssignableFrom(type);
	}

	public static boolean isSimpleField(Class type, String name) {
		Class fieldType = getField(type, name).getType();
		// Arrays are excluded even when their component is simple, so an int[] field is an array
		// field, not a simple one.
		return !fieldType.isArray() && isSimpleClass(fieldType);
	}

	public static boolean isArrayField(Class type, String name) {
		return getField(type, name).getType().isArray();
	}

	public static boolean isCollectionField(Class type, Object source, String name) {
		// Both the declared type and the current value are tested, so an Object-typed field that
		// holds a list also counts.
		return Collection.class.isAssignableFrom(getField(type, name).getType())
				|| isCollection(getFieldValue(name, type, source));
	}

	public static String getSimpleName(Class type) {
		return type.getSimpleName();
	}

	public static int arrayLength(Object array) {
		return Array.getLength(array);
	}

	public static boolean isWrapper(Object item) {
		// For example, Integer 5 gives true, while null and int[] give false.
		return item != null && !item.getClass().isArray() && isSimpleClass(item.getClass());
	}

	public static boolean isCollection(Object item) {
		return item instanceof Collection;
	}

	public static Iterator iteratorOf(Object source) {
		// The caller must check isCollection first; any other object fails the cast.
		return ((Collection) source).iterator();
	}
}
