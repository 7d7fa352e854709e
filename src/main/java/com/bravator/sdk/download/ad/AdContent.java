/*
 * Collects one ad for a download session. parseConfig turns the properties xml into file ids, a
 * page package id, a file URL and an interactive flag, while the data arrives as byte chunks.
 * addChunk appends chunks, mergeChunk joins them, and fillChunk replaces the last one and writes
 * it to the file cache. Afterwards chunk 0 is read as the image and chunk 1 as the page package.
 * The complete and finished flags are only stored here for callers to read back.
 */
package com.bravator.sdk.download.ad;

import android.content.Context;

import com.bravator.sdk.action.ByteUtils;
import com.bravator.sdk.action.ClickActionType;
import com.bravator.sdk.cache.FileCache;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad as the session receives it: its properties xml and its data chunks, the image first and
 * then the page package of an interactive ad. Also the monitor the request waits on.
 */
public class AdContent {
	private String config = "";
	private List<String> fileGuids = new ArrayList<String>();
	private String pagePackageId = "";
	private String fileUrl = "";
	private boolean interactive;
	private AdType adType = AdType.enum_AD_IMAGE;
	/**
	 * Raw list of byte arrays: index 0 is read as the image and index 1 as the page package of an
	 * interactive ad.
	 */
	private List chunks = new ArrayList();
	private boolean complete;
	private boolean finished;

	public AdContent() {
	}

	/**
	 * Every field it sets is overwritten, so a second call replaces the earlier ad's values
	 * instead of merging with them. The ad counts as interactive only when the trimmed ActionType
	 * text equals the decimal code of CLICK_TO_INTERACTIVE.
	 */
	public final void parseConfig(String xml) {
		config = xml;
		fileGuids = ByteUtils.extractList(xml, "File");
		String id = ByteUtils.extractTag(xml, "PagePackageID");
		pagePackageId = id.length() > 0 ? id : "";
		fileUrl = ByteUtils.extractTag(xml, "FileURL");
		interactive = ByteUtils.extractTag(xml, "ActionType").trim()
				.equals(String.valueOf(ClickActionType.enum_CLICK_TO_INTERACTIVE.getCode()));
	}

	/** The ad's properties xml. */
	public final String getConfig() {
		return config;
	}

	public final List<String> getFileGuids() {
		return fileGuids;
	}

	public final String getPagePackageId() {
		return pagePackageId;
	}

	public final boolean isInteractive() {
		return interactive;
	}

	public final boolean hasFileUrl() {
		return fileUrl.length() > 0;
	}

	public final String getFileUrl() {
		return fileUrl;
	}

	public final void setAdType(AdType type) {
		adType = type;
	}

	public final boolean isHttpResource() {
		return adType == AdType.enum_AD_RESOURCE_HTTP;
	}

	public final void addChunk(byte[] chunk) {
		chunks.add(chunk);
	}

	/** Joins the chunks so far into one. */
	public final void mergeChunk() {
		// The first pass sums the lengths and the second copies each chunk at its running offset.
		// For example, chunks of 3 and 5 bytes give an 8-byte array, copied at offsets 0 and 3.
		// Afterwards only index 0 exists, so loadInteractiveResources returns an empty list.
		int length = 0;
		for (int i = 0; i < chunks.size(); i++) {
			length += ((byte[]) chunks.get(i)).length;
		}
		byte[] merged = new byte[length];
		int pos = 0;
		for (int i = 0; i < chunks.size(); i++) {
			byte[] chunk = (byte[]) chunks.get(i);
			ByteUtils.copyBytes(merged, pos, chunk, 0, chunk.length);
			pos += chunk.length;
		}
		chunks.clear();
		chunks.add(merged);
	}

	/**
	 * Puts the received data in place of the last (placeholder) chunk and keeps it in the file
	 * cache under its id: the page package for AD_RESOURCE, else the first file.
	 */
	public final void fillChunk(Context context, byte[] data) {
		// With no chunks yet, the data becomes chunk 0; otherwise it overwrites the last one, so
		// an addChunk placeholder must come first for the data to take a new index.
		if (chunks.isEmpty()) {
			chunks.add(data);
		} else {
			chunks.set(chunks.size() - 1, data);
		}
		// For any type other than AD_RESOURCE, fileGuids must hold at least one id, since get(0)
		// throws on an empty list.
		String id = adType == AdType.enum_AD_RESOURCE ? pagePackageId : fileGuids.get(0);
		FileCache.saveFile(context, "res/", id, data);
	}

	public final void setComplete(boolean complete) {
		this.complete = complete;
	}

	public final boolean isComplete() {
		return complete;
	}

	public final void markFinished() {
		finished = true;
	}

	public final boolean isFinished() {
		return finished;
	}

	/** The image, as a list of one. */
	public final List loadResources(Context context) {
		List result = new ArrayList();
		if (chunks.size() > 0) {
			result.add(chunks.get(0));
		}
		return result;
	}

	/** The page package of an interactive ad, when it came. */
	public final List loadInteractiveResources(Context context) {
		List result = new ArrayList();
		// Needs the interactive flag and a non-null second chunk; an image-only ad yields an empty
		// list.
		if (interactive && chunks.size() > 1 && chunks.get(1) != null) {
			result.add(chunks.get(1));
		}
		return result;
	}
}
