/*
 * Process-wide queue of loaded ads. next() pops the head into current, and reset() forgets current
 * without touching the queue. clear() drops the whole instance, so the next get() starts empty.
 */
package com.mt.airad;

import java.util.LinkedList;

final class AdCache {
	private static AdCache instance = null;
	final LinkedList<Item> queue = new LinkedList<Item>();
	private Item current = null;

	static synchronized AdCache get() {
		if (instance == null) {
			instance = new AdCache();
		}
		return instance;
	}

	static synchronized void clear() {
		instance = null;
	}

	void reset() {
		current = null;
	}

	Item current() {
		return current;
	}

	Item next() {
		current = queue.poll();
		return current;
	}

	static final class Item {
		final AdData data;

		Item(AdData data) {
			this.data = data;
		}
	}
}
