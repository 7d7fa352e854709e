/*
 * Static lookups in FileCache's "res/" folder. An empty id is never looked up and gives false or
 * null. getInstance makes a lazy singleton that holds no state.
 */
package com.bravator.sdk.client;

import android.content.Context;

import com.bravator.sdk.cache.FileCache;

/**
 * The ads' images and page packages in the file cache, by id, in the folder cleanup trims.
 */
final class ResourceCache {
	private static ResourceCache instance;

	private ResourceCache() {
	}

	static ResourceCache getInstance() {
		if (instance == null) {
			instance = new ResourceCache();
		}
		return instance;
	}

	static boolean hasResource(String id, Context context) {
		return id.length() > 0 && FileCache.isCached("res/", id, context);
	}

	static byte[] loadResource(Context context, String id) {
		return id.length() > 0 ? FileCache.readFile(context, "res/", id) : null;
	}
}
