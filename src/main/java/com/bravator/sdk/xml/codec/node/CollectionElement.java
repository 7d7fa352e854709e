/*
 * Writes a java.util.Collection field in two passes. The first pass rejects nested collections and
 * notes whether any non-simple item exists, keeping the class of the last one seen. The second
 * pass writes the items. Simple items each get their own element named after the field. Complex
 * items share one wrapper element, opened at the first index and closed at the last. So the layout
 * depends on whether the collection holds any complex item.
 */
package com.bravator.sdk.xml.codec.node;

import java.util.Collection;
import java.util.Iterator;

import com.bravator.sdk.data.util.ReflectionHelper;
import com.bravator.sdk.data.util.StringFormatter;
import com.bravator.sdk.xml.XmlContext;
import com.bravator.sdk.xml.XmlException;

final class CollectionElement extends ElementBase {
    /**
     * Set by the first pass; decides how the second pass renders null items.
     */
    private boolean hasComplexItems = false;
    /**
     * Class of the last non-null complex item seen; its simple name is used for the empty tag of a
     * null item in a complex collection.
     */
    private Class itemClass;
    
    /**
     * Sets only the depth; the name and context stay unset.
     */
    public CollectionElement(final int depth) {
        super.setDepth(depth);
    }
    
    public CollectionElement(final String name, final int depth, final XmlContext context) {
        super(name, depth, context);
    }

    public final String serialize(final Object source) {
        // For a null source, writeIfNull appends an empty tag, and the method then returns a
        // freshly built empty tag at the end instead of the buffer.
        if (!super.writeIfNull(source, super.getName())) {
            for (Iterator it = ReflectionHelper.iteratorOf(source); it.hasNext();) {
                Object item = it.next();
                if (item != null) {
                    if (!ReflectionHelper.isSimpleClass(item.getClass())) {
                        if (ReflectionHelper.isCollection(item)) {
                            throw new XmlException("Inner Collection object is not supported." );
                        } else {
                            itemClass = item.getClass();
                            hasComplexItems = true;
                        }
                    }
                }
            }

            int index = 0;
            Iterator it = ReflectionHelper.iteratorOf(source);
            // The cast requires source to be a Collection; cnt must match the number of iterated
            // items, because index == cnt - 1 marks where the wrapper closes.
            Collection col = (Collection) source;
            int cnt = col.size();
            while (it.hasNext()) {
                Class colItemClass = null;
                Object item = it.next();
                if (item == null) {
                    String emptyTag = super.getName();
                    if (item == null) {
                        if (hasComplexItems) {
                            // Example with items [a, null, b] of a complex class A: index 0 opens
                            // the wrapper and writes a, index 1 writes an empty A tag, and index 2
                            // writes b and closes the wrapper.
                            if (index == 0) { /* first item */
                                super.append(super.startTag(super.getName(), super.getEmptyValue()));
                                super.indent();
                            }

                            emptyTag = ReflectionHelper.getSimpleName(itemClass);
                            super.append(super.emptyTag(emptyTag, super.getEmptyValue()));

                            if (index == cnt - 1) { /* last item */
                                super.outdent();
                                super.append(super.endTag(super.getName()));
                            }

                        } else {
                            super.append(super.emptyTag(emptyTag, super.getEmptyValue()));
                        }
                    }
                    index++; 
                    continue; /* null item */
                }

                colItemClass = item.getClass();

                // Example: a list of two strings in a field named tags yields two tags elements,
                // each holding one formatted value.
                if (ReflectionHelper.isSimpleClass(colItemClass)) { /* non-null simple item */
                    super.append(super.startTag(super.getName(), super.getEmptyValue()));
                    String value = StringFormatter.format(item, super.isEmitNulls());
                    super.append(value);
                    super.append(super.endTag(super.getName()));
                } else {
                    if (ReflectionHelper.isCollection(item)) { /* non-null inner collection */
                        throw new XmlException("Inner Collection object is not supported." );
                    } else { /* non-null `complex` item */
                        if (index == 0) { /* first item */
                            super.append(super.startTag(super.getName(), super.getEmptyValue()));
                            super.indent();
                        }

                        super.writeValue(item);
                        super.append("");

                        if (index == cnt - 1) { /* last item */
                            super.outdent();
                            super.append(super.endTag(super.getName()));
                        }
                    }
                }

                index++;

            }
            return super.getOutput();
        }
        return super.emptyTag(super.getName(), super.getEmptyValue());
    }
}
