package com.brarelix.sdk.base.task;

import static org.junit.Assert.*;

import android.app.Application;

import com.brarelix.sdk.base.appinfo.AppInfo;
import com.brarelix.stub.BrarelixAdServer;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** TaskProcessor's task types and retry limit; TaskStore's queue. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskRulesTest {

	BrarelixAdServer server;
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = new BrarelixAdServer();
		AppInfo.setPhoneNumber(app, null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void taskTypesRequestsAndRetryLimit() {
		String url = server.url();
		TaskItem phone = new TaskItem("1", url + "phone", null, 0);
		assertTrue(TaskProcessor.processTask(app, phone, "flag"));
		assertTrue(phone.done);
		assertFalse(AppInfo.isPhoneNumberUnchanged());
		TaskItem phoneAgain = new TaskItem("1", url + "phone2", null, 0);
		assertTrue(TaskProcessor.processTask(app, phoneAgain, "flag"));
		assertTrue(phoneAgain.done);

		TaskItem post = new TaskItem("2", url + "stat/view", "&p=1", 0);
		assertTrue(TaskProcessor.processTask(app, post, "flag"));
		TaskItem get = new TaskItem("9", url + "stat/other", null, 0);
		assertTrue(TaskProcessor.processTask(app, get, "flag"));
		assertEquals(Arrays.asList("GET /phone ", "POST /stat/view flag&p=1", "GET /stat/other "), server.hits);

		TaskItem noUrl = new TaskItem("3", "https://x", null, 0);
		assertTrue(TaskProcessor.processTask(app, noUrl, "flag"));
		assertTrue(noUrl.done);

		server.stop();
		TaskItem failing = new TaskItem("3", url + "stat/x", null, 4);
		assertFalse(TaskProcessor.processTask(app, failing, "flag"));
		assertEquals(5, failing.failCount);
		assertFalse(failing.done);
		assertTrue(TaskProcessor.processTask(app, failing, "flag"));
		assertTrue(failing.done);
		TaskItem phoneDown = new TaskItem("1", url + "phone", null, 0);
		AppInfo.setPhoneNumber(app, null);
		assertTrue(TaskProcessor.processTask(app, phoneDown, "flag"));
		assertTrue(AppInfo.isPhoneNumberUnchanged());
	}

	@Test
	public void storeKeepsNewAndUnfinishedTasks() {
		for (String name : new String[] { "a", "b", "c" }) {
			TaskStore.addTask(app, new TaskItem("2", "http://h/" + name, "&x", 0), "q");
		}
		TaskStore.addTask(app, new TaskItem("2", "ftp://h/skip", null, 0), "q");
		ArrayList first = TaskStore.takeTasks(app, "q");
		assertEquals(3, first.size());
		assertEquals("http://h/c", ((TaskItem) first.get(2)).url);
		assertEquals("&x", ((TaskItem) first.get(2)).params);
		assertNull(TaskStore.takeTasks(app, "q"));

		TaskStore.addTask(app, new TaskItem("2", "http://h/stored", null, 0), "q");
		((TaskItem) first.get(0)).done = true;
		((TaskItem) first.get(1)).failCount = 2;
		TaskStore.saveTasks(app, first, "q");
		ArrayList second = TaskStore.takeTasks(app, "q");
		assertEquals(3, second.size());
		assertEquals("http://h/stored", ((TaskItem) second.get(0)).url);
		assertEquals("http://h/b", ((TaskItem) second.get(1)).url);
		assertEquals(2, ((TaskItem) second.get(1)).failCount);
	}
}
