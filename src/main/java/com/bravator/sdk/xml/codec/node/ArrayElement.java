/*
 * Writes a Java array field as a run of sibling elements, one per item, each carrying the array
 * field's own name. Simple or wrapper items become text elements, and nested collections are
 * wrapped and handed to CollectionElement. Other objects go to a child ObjectElement, and null
 * items become empty tags.
 */
package com.bravator.sdk.xml.codec.node;

import java.lang.reflect.Array;

import com.bravator.sdk.data.util.ReflectionHelper;
import com.bravator.sdk.data.util.StringFormatter;
import com.bravator.sdk.xml.XmlContext;

/**
 * <code>ArrayElement</code> -
 * 
 * Java array structure to element serializer instance
 */
final class ArrayElement extends ElementBase {

	/**
	 * emptyValue carries the attribute text that ObjectElement rendered for the field; the empty,
	 * open and text tags built here include it.
	 */
	public ArrayElement(final String name, final String emptyValue, final int depth,
			final XmlContext context) {
		super(name, emptyValue, depth, context);
	}

	public final String serialize(final Object source) {
		// A null array appends one empty tag and returns the buffer.
		if (writeIfNull(source, super.getName())) {
			return super.getOutput();
		}

		int length = ReflectionHelper.arrayLength(source);

		// An empty array returns an empty tag directly instead of appending it to the buffer.
		if (length == 0) {
			return super.emptyTag(super.getName(), super.getEmptyValue());
		}

		Object item = null;
		
		Class arrayType = source.getClass();
		
		boolean simpleArrayType = ReflectionHelper.isSimpleClass(arrayType);
		
		for (int i = 0; i < length; i++) {
			item = Array.get(source, i);

			boolean isInstanceOfWrapper = ReflectionHelper.isWrapper(item);
			boolean isInstanceOfCollection = ReflectionHelper.isCollection(item);

			boolean emitted = false;
			// A null item still produces an empty tag under the array's name, so item positions
			// stay visible in the output.
			if (item == null) {
				if (simpleArrayType || isInstanceOfWrapper) {
					/* array of simple type : null values */
					super.append(super.emptyTag(super.getName(), super.getEmptyValue()));
					emitted = true;
				} else {
					/*
					 * array of complex type : null values
					 */
					super.append(super.emptyTag(super.getName(), super.getEmptyValue()));
					emitted = true;
				}
			}

			if (!emitted) {
				if (simpleArrayType || isInstanceOfWrapper) {
					/* array of simple type : non-null values */
					String value = StringFormatter.format(item, super.isEmitNulls());
					super.append(super.element(super.getName(), super.getEmptyValue(), value));
				} else {
					// A collection item is wrapped in an element named after the field, and
					// CollectionElement writes its items inside under that same name.
					if (isInstanceOfCollection) {
						super.append(super.openTag(super.getName(), super.getEmptyValue()));
						super.indent();
						super.writeCollection(item);
						super.outdent();
						super.append(super.endTag(super.getName()));
					} else {
						/*
						 * array of complex type : non-null values
						 */
						super.writeElement(item, super.getName());
					}
				}
			}
		}
		return super.getOutput();
	}
}
