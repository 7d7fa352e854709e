/*
 * Round-trips objects through the XML serializers to check that text written by one serializer
 * factory is read back by another. The first test parses a Task, edits it, wraps it in a
 * RequestQueue, writes it and reads it back. It then does the same for a ConfigBundle of
 * RangeConfig entries, including an empty bundle. The second test covers element and attribute
 * naming for a plain nested class, repeatable output from one writer, a null object written as an
 * empty element, and a declared ISO-8859-1 encoding on read.
 */
package com.bravator.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravator.sdk.model.ConfigBundle;
import com.bravator.sdk.model.RangeConfig;
import com.bravator.sdk.model.RequestQueue;
import com.bravator.sdk.model.Task;
import com.bravator.sdk.xml.XmlContext;
import com.bravator.sdk.xml.XmlSerializers;
import com.bravator.sdk.xml.codec.XmlWriter;
import com.bravator.sdk.xml.codec.node.ObjectElement;

import android.app.Application;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XmlSerializersTest {

	@Test
	public void whatTheWriterWritesTheReaderReadsBack() {
		// The Summary carries escaped entities, and the nested context and storage elements fill
		// nested objects. The Priority text x is not a number, and the asserts below require it to
		// read as -1 instead of failing.
		Task ad = (Task) XmlSerializers.createDefaultSerializer().deserialize("<AdvertisementProperties><Title>AD42</Title>"
				+ "<Author>N</Author><Summary>1 &amp; 2 &lt;3</Summary><context><ActionType>6</ActionType>"
				+ "<storage><target>555</target></storage></context><File>img1</File><Priority>x</Priority></AdvertisementProperties>", Task.class);
		assertEquals("1 & 2 <3", ad.getSummary());
		assertEquals("6", ad.getContext().getActionType());
		assertEquals(Integer.valueOf(-1), ad.getPriority());
		ad.setPriority(3);
		// A chunk is added before writing, yet the copy read back has none, so chunks are not
		// carried through the XML.
		ad.addChunk(new byte[] {1});
		RequestQueue queue = new RequestQueue();
		queue.addEntry(ad);

		String xml = XmlSerializers.createSerializer().serialize(queue);
		// The entry is written under its class name Task inside entries, and the Summary is
		// escaped again on output.
		assertTrue(xml, xml.contains("<entries><Task><Title>AD42</Title><Author>N</Author><Summary>1 &amp; 2 &lt;3</Summary>"));
		// Reading with a different factory than the one that wrote the text checks that the two
		// agree on element names.
		RequestQueue back = (RequestQueue) XmlSerializers.createAdvertisementSerializer().deserialize(xml, RequestQueue.class);
		Task read = (Task) back.getEntries().get(0);
		assertEquals("1 & 2 <3", read.getSummary());
		assertEquals("555", read.getContext().getStorage().getTarget());
		// The priority of 3, set after the parse, must survive the round trip.
		assertEquals(Integer.valueOf(3), read.getPriority());
		assertEquals(0, read.getChunks().size());

		RangeConfig a = new RangeConfig();
		a.setLabel("x");
		a.setMinValue(1);
		a.setMaxValue(5);
		RangeConfig b = new RangeConfig();
		b.setLabel("y");
		ConfigBundle bundle = new ConfigBundle();
		bundle.setEntries(new RangeConfig[] {a, b});
		String config = XmlSerializers.createSerializer().serialize(bundle);
		ConfigBundle readConfig = (ConfigBundle) XmlSerializers.createSerializer().deserialize(config, ConfigBundle.class);
		// Both entries come back, including b, whose min and max were never set.
		assertEquals(2, readConfig.getEntries().length);
		assertEquals(Integer.valueOf(5), readConfig.getEntries()[0].getMaxValue());
		assertEquals("y", readConfig.getEntries()[1].getLabel());
		// A bundle whose entries were never set must read back as an empty array rather than null,
		// since length is taken directly.
		assertEquals(0, ((ConfigBundle) XmlSerializers.createSerializer().deserialize(
				XmlSerializers.createSerializer().serialize(new ConfigBundle()), ConfigBundle.class)).getEntries().length);
	}

	/**
	 * The field attributeTitleLang is written as the lang attribute of Title rather than as an
	 * element of its own. The List array nests each list under a repeated rows element, as the
	 * assert below shows.
	 */
	static class Row {
		String title = "t";
		String attributeTitleLang = "en";
		List[] rows = {Arrays.asList("a")};
	}

	@Test
	public void writerWritesEachDocumentWholeAndReaderKeepsDeclaredCharset() {
		String xml = XmlSerializers.createSerializer().serialize(new Row());
		assertTrue(xml, xml.contains("<Title lang=\"en\">t</Title><rows><rows>a</rows></rows>"));
		XmlWriter writer = new XmlWriter(new XmlContext());
		// Two calls on one writer must give equal text, so nothing from the first document carries
		// into the second.
		assertEquals(writer.serialize(new Row()), writer.serialize(new Row()));
		// A null object writes as a self-closing element of the given name.
		assertEquals("<Task/>", new ObjectElement(0, "Task", new XmlContext()).serialize(null));
		// The prolog declares ISO-8859-1, and the label must come back as the same é, so the
		// declared charset must not garble it.
		ConfigBundle latin = (ConfigBundle) XmlSerializers.createSerializer().deserialize("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>"
				+ "<ConfigBundle><entries><Label>caf\u00e9</Label></entries></ConfigBundle>", ConfigBundle.class);
		assertEquals("caf\u00e9", latin.getEntries()[0].getLabel());
	}
}
