/*
 * Test helpers shared by the banner tests. reset() uses reflection to close the store's database
 * helper and null out singletons and static flags, so each test begins from first-run state. set
 * and get reach private fields by name, and waitFor polls a condition while draining the main
 * looper. cache and imageAd place an image file at the cache path the store reads, so image ads
 * can be built without any download.
 */
package com.ad.banner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Shared test steps: reset SDK statics, wait on the main looper, place cached images. */
public final class Support {
	public static void reset() throws Exception {
		Field store = AdStore.class.getDeclaredField("instance");
		store.setAccessible(true);
		// The old helper is closed before the store instance is dropped, so its database
		// connection is not left open into the next test.
		if (store.get(null) != null) {
			((AdDatabaseHelper) get(store.get(null), "helper")).close();
		}
		store.set(null, null);
		set(AdViewController.class, null, "adConfig", null);
		set(LocationTracker.class, null, "instance", null);
		set(AdClickListener.class, null, "oldClicksPurged", false);
		// maxClicks is a public static, so it is reset directly rather than through reflection.
		AdStyle.maxClicks = 0;
	}

	public static void set(Class<?> c, Object o, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}

	public static Object get(Object o, String name) throws Exception {
		// Only the runtime class's own declared fields are searched, so a field declared in a
		// superclass is not found and this throws.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Runs up to 500 rounds of 20 ms, about 10 seconds in all; the assert after the loop fails
		// the test if the condition still does not hold.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Writes an image file where AdStore looks for url in group, and returns it. */
	static File cache(Context context, String group, String url) throws Exception {
		// The file name is the group, an underscore and the URL's last path segment; for example,
		// group "g" and an URL ending "/a.png" give "g_a.png" in the cache directory.
		File file = new File(context.getCacheDir(), group + "_" + url.substring(url.lastIndexOf('/') + 1));
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(java.util.Base64.getDecoder().decode(
					"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC"));
		}
		return file;
	}

	static AdInfo imageAd(Context context, String group, String name) throws Exception {
		AdInfo info = new AdInfo();
		info.displayType = "img";
		info.group = group;
		// The name is the URL's last segment, so cache() stores the file as group_name.
		info.imageUrl = "http://adbanner.example/img/320x50/" + name;
		cache(context, group, info.imageUrl);
		return info;
	}
}
