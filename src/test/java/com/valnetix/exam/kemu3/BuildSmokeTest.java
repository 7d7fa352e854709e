package com.valnetix.exam.kemu3;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BuildSmokeTest {
	@Test
	public void resourcesLoad() {
		assertEquals("v1", RuntimeEnvironment.getApplication().getString(R.string.sql_version));
	}
}
