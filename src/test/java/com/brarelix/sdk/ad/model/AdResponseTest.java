/*
 * Checks AdResponse.parse and the validity rules of AdContent and AdSummary on hand-written JSON.
 * Parsing yields null for null input, for malformed text and for a reply without an ftad object.
 * Inside ftad it keeps only usable tasks and ads, and it records the reply's session id into
 * AppInfo.
 */
package com.brarelix.sdk.ad.model;

import static org.junit.Assert.*;

import android.app.Application;

import com.brarelix.sdk.base.appinfo.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Parsing of the ad server's reply. */
@RunWith(RobolectricTestRunner.class)
public class AdResponseTest {

	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void parseRules() {
		assertNull(AdResponse.parse(app, null));
		assertNull(AdResponse.parse(app, "not json"));
		assertNull(AdResponse.parse(app, "{\"other\":{}}"));

		AppInfo.sessionId = null;
		// The second task has no taskurl and is dropped, so one task remains and the ad count is
		// zero.
		AdResponse tasksOnly = AdResponse.parse(app, "{\"ftad\":{\"sessionid\":\"s9\",\"tasks\":{\"task\":["
				+ "{\"tasktype\":\"3\",\"taskurl\":\"http://h/t\"},{\"tasktype\":\"3\"}]}}}");
		assertEquals(0, tasksOnly.getAdCount());
		assertEquals(1, tasksOnly.getTasks().size());
		assertEquals("s9", AppInfo.sessionId);
		// A session id is taken only while none is set, so s10 does not replace s9.
		AdResponse.parse(app, "{\"ftad\":{\"sessionid\":\"s10\"}}");
		assertEquals("s9", AppInfo.sessionId);

		// The non-object entry 1 in the adcontent array is skipped, leaving one ad; asking for an
		// index past the end gives null.
		AdResponse ads = AdResponse.parse(app, "{\"ftad\":{\"adcontents\":{\"adcontent\":[1,"
				+ "{\"aoid\":\"a\",\"adviewtype\":\"3\",\"adviewurl1\":\"http://h/i.png\",\"adclicktype\":\"1\",\"adclickurl4\":\"http://h/c\"}]}}}");
		assertEquals(1, ads.getAdCount());
		AdContent ad = ads.getAd(0);
		assertNull(ads.getAd(1));
		assertEquals("http://h/i.png", ad.getViewUrl1());
		// A view URL absent from the JSON reads as "", not null.
		assertEquals("", ad.getViewUrl2());
		assertTrue(AdContent.isValidClick(ad));
		// A click URL makes the ad clickable, but it is not viewable until a bitmap is set.
		assertFalse(AdContent.isValidView(ad));
		ad.setImageBitmap(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888));
		assertTrue(AdContent.isValidView(ad));
	}

	@Test
	public void summaryWithoutEndTimeIsInvalid() {
		AdSummary s = new AdSummary();
		s.name = "n";
		s.url = s.reportUrl = "http://h/a";
		// A name and URLs alone are not enough; a summary also needs an end time to be valid.
		assertFalse(AdSummary.isValid(s));
		s.endTime = "2030-01-01";
		assertTrue(AdSummary.isValid(s));
	}
}
