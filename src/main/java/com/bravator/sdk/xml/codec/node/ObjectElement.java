/*
 * Serializes one object as an element whose children are built from its reflected fields.
 * serialize first splits the fields into element fields and attribute fields, picks the element
 * name and opens the tag. It then calls writeFields, which writes each field according to its kind
 * and closes the tag. renderAttributes builds a field's attribute text from the source and class
 * stored during serialize. An instance keeps that state and its buffer, so each object needs a new
 * instance, and every shown caller creates one.
 */
package com.bravator.sdk.xml.codec.node;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.bravator.sdk.data.util.ReflectionHelper;
import com.bravator.sdk.data.util.StringFormatter;
import com.bravator.sdk.xml.XmlContext;

/**
 * <code>ObjectElement</code> -
 * 
 * Object to xml node serializer instance
 */
public final class ObjectElement extends ElementBase {
	private String rootName;
	private Class sourceClass;
	private Object source;
	private String[] fieldNames;
	private Map attributeMap;

	/**
	 * With no name given, serialize takes the element name from a class alias or from the simple
	 * class name.
	 */
	public ObjectElement(final int depth, final XmlContext context) {
		this(null, "", depth, context);
	}

	public ObjectElement(final int depth, final String name,
			final XmlContext context) {
		this(name, "", depth, context);
	}

	public ObjectElement(final String name, final String emptyValue,
			final int depth, final XmlContext context) {
		super(name, emptyValue, depth, context);
	}

	/**
	 * Example: for field 'price' with attribute field 'attributePriceCurrency', dropping the
	 * 9-character 'attribute' prefix leaves 'PriceCurrency', and dropping the 5 characters of
	 * 'price' leaves 'Currency'. After decapitalize, this is appended as ' currency="<value>"'.
	 */
	private String renderAttributes(final String field) {
		String result = "";
		// attributeMap is set only when serialize matched at least one attribute field; otherwise
		// nothing is rendered.
		if (super.isAttributeMode() && attributeMap != null) {
			if (attributeMap.containsKey(field)) {
				Iterator it = ((List) attributeMap.get(field)).iterator();
				while (it.hasNext()) {
					String output = "";
					String fullName = it.next().toString();
					Object value = ReflectionHelper.getFieldValue(fullName,
							sourceClass, source);
					value = StringFormatter.format(value, super.isEmitNulls());

					String attrName = fullName.substring(9);
					attrName = attrName.substring(field.length());

					String attrVal = "\"" + value + "\"";

					attrName = StringFormatter.decapitalize(attrName);

					output += " " + attrName + "=" + attrVal;

					result += output;
				}
			}
		}
		return result;
	}

	private void writeFields() {
		for (int i = 0; i < fieldNames.length; i++) {
			String fieldName = fieldNames[i];
			if (ReflectionHelper.isSimpleField(sourceClass, fieldName)) {
				Object value = ReflectionHelper.getFieldValue(fieldName,
						sourceClass, source);
				value = StringFormatter.format(value, super.isEmitNulls());
				// A simple field writes nothing when its formatted value is null or empty.
				if (value != null && value.toString().length() > 0) {
					// The element name is capitalized, so 'target' becomes 'Target'; field-alias
					// keys must use this form.
					fieldName = fieldName.substring(0, 1).toUpperCase()
							+ fieldName.substring(1);
					// Uses the original lower-case name, because the attribute lookup is keyed by
					// raw field names.
					String attributes = renderAttributes(fieldNames[i]);
					String elem = super.element(fieldName, attributes, value
							.toString());
					super.append(elem);
				}
			} else if (ReflectionHelper.isArrayField(sourceClass, fieldName)) {
				String attributes = renderAttributes(fieldName);
				// Array element names are not capitalized, and the rendered attributes travel as
				// the ArrayElement's emptyValue.
				ArrayElement serializer = new ArrayElement(fieldName, attributes, super
						.getDepth(), super.getContext());
				serializer.setEmitNulls(super.isEmitNulls());
				serializer.setClassName(super.getClassName());
				Object value = ReflectionHelper.getFieldValue(fieldName,
						sourceClass, source);
				// A null array field is skipped entirely instead of being written as an empty tag.
				if (value != null) {
					super.append(serializer.serialize(value));
				}
			} else if (ReflectionHelper.isCollectionField(sourceClass, source,
					fieldName)) {
				CollectionElement serializer = new CollectionElement(fieldName, super.getDepth(),
						super.getContext());
				serializer.setEmitNulls(super.isEmitNulls());
				serializer.setClassName(super.getClassName());
				// The collection's tags get rendered attributes only in attribute mode.
				if (super.isAttributeMode()) {
					String attributes = renderAttributes(fieldName);
					serializer.setEmptyValue(attributes);
				}
				Object value = ReflectionHelper.getFieldValue(fieldName,
						sourceClass, source);
				if (value != null) {
					super.append(serializer.serialize(value));

				}
			} else {
				Object target = ReflectionHelper.getFieldValue(fieldName,
						sourceClass, source);
				String attributes = renderAttributes(fieldName);
				// Null nested objects are skipped; otherwise a child ObjectElement is named after
				// the field and given its attributes.
				if (!super.isNull(target, fieldName, attributes)) {
					super.writeElementWithAttr(target, fieldName, attributes);
				}
			}
		}
		// Undoes the indent from serialize and closes with the same resolved name used for the
		// opening tag.
		super.outdent();
		String root = rootName;
		root = super.resolveName(root);
		String end = "</" + root + ">";
		super.append(end);
	}

	public final String serialize(Object source) {
		// A null object becomes an empty tag carrying this element's name and attribute text.
		if (source == null) {
			String emptyTag = super.getName();
			String attributes = super.getEmptyValue();
			super.append(super.emptyTag(emptyTag, attributes));
			return super.getOutput();
		} else {
			sourceClass = source.getClass();
			// The class name must be set before any tag is built, because resolveName keys aliases
			// by it.
			super.setClassName(sourceClass.getName());

			this.source = source;

			Field[] flds = ReflectionHelper.getFields(sourceClass);
			List allFields = new ArrayList();
			List attributeFields = new ArrayList();
			Map attributeLookup = new HashMap();
			FieldLayout layout = new FieldLayout();

			boolean attributeFound = false;
			for (int i = 0; i < flds.length; i++) {
				// Fields whose names start with 'attribute' are attribute candidates; the
				// 9-character prefix is dropped, so 'attributePriceCurrency' gives
				// 'PriceCurrency'.
				if (flds[i].getName().startsWith("attribute")) {
					String attrField = flds[i].getName().substring(9);
					attributeFields.add(attrField);
					attributeFound = true;
				}
				allFields.add(flds[i].getName());
			}

			String[] nodeFields;

			if (attributeFound) {
				boolean removable = false;
				for (Iterator it = attributeFields.iterator(); it.hasNext();) {

					String field = it.next().toString();

					removable = false;

					String fld = StringFormatter.decapitalize(field);
					for (Iterator fit = allFields.iterator(); fit.hasNext();) {
						String f = fit.next().toString();
						// A candidate attaches to every field whose name is a strict prefix of its
						// decapitalized suffix; 'priceCurrency' attaches to 'price' but not to a
						// field named 'priceCurrency'.
						if (fld.startsWith(f) && fld.length() > f.length()) {
							if (!attributeLookup.containsKey(f)) {
								String fname = "attribute" + field;
								List names = new ArrayList();
								names.add(fname);
								attributeLookup.put(f, names);
							} else {
								String fname = "attribute" + field;
								((List) attributeLookup.get(f)).add(fname);
							}
							removable = true;
						}
					}

					// Only matched candidates leave the element list; an 'attribute' field with no
					// owner is still written as an ordinary element.
					if (removable) {
						allFields.remove("attribute" + field);
						layout.setAttributesEnabled(true);
					}
				}

				layout.setAttributes(attributeLookup);

				nodeFields = StringFormatter.toStringArray(allFields.toArray());

				layout.names = nodeFields;
			} else {
				layout.setAttributesEnabled(false);
				nodeFields = StringFormatter.toStringArray(allFields.toArray());

				layout.names = nodeFields;
			}

			fieldNames = layout.names;

			if (layout.isAttributesEnabled()) {
				super.setAttributeMode(layout.isAttributesEnabled());
				attributeMap = layout.getAttributes();
			}

			// Name order is the explicit name, then the class alias registered under the fully
			// qualified class name, then the simple class name; BaseModel becomes 'File' under the
			// default serializer.
			String alias = super.getName();
			if (alias == null) {
				alias = super.lookupAlias(sourceClass.getName());
				if (alias == null) {
					alias = ReflectionHelper.getSimpleName(sourceClass);
				}

				rootName = alias;

			} else {
				rootName = super.getName();
			}

			String root = rootName;
			String attributes = super.getEmptyValue();
			// The opening tag comes before the indent and writeFields, and writeFields closes it
			// after the children.
			super.append(super.openTag(root, attributes));
			super.indent();

			writeFields();

			return super.getOutput();
		}
	}
}
