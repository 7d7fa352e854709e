package com.valnetix.exam.kemu3.region;

public final class RegionFactory {

	/** Instantiates a region by class name; returns null if that fails. */
	public static Region create(String className) {
		Region region = null;
		try {
			// Needs a no-argument constructor; any failure, including a non-Region class, yields
			// null.
			region = (Region) Class.forName(className).newInstance();
		} catch (Exception e) {
		}
		return region;
	}

}
