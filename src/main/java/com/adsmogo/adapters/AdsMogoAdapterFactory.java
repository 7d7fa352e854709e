/*
 * The static block runs when the class is first used and loads each listed adapter class by name;
 * a class that cannot be loaded, for example one absent from the build, is skipped and stays out
 * of loadedMap. getAdapter builds adapters by reflection through their public constructor taking
 * AdsMogoLayout and Ration, and only for ration types marked true in loadedMap.
 */
package com.adsmogo.adapters;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.L;

import java.util.HashMap;

/**
 * Loads the adapter classes, whose static blocks put their network ids in the loaded map, and
 * builds the adapter for a ration's network.
 */
public class AdsMogoAdapterFactory {
	/**
	 * A plain HashMap with no locking; it is written during the static block below and read by
	 * getAdapter and by AdsMogoLayout.nextRation.
	 */
	private static final HashMap<Integer, Boolean> loadedMap = new HashMap<Integer, Boolean>();
	private static final HashMap<Integer, String> adapterClasses = new HashMap<Integer, String>();

	static {
		adapterClasses.put(24, "com.adsmogo.adapters.sdk.YoumiAdapter");
		adapterClasses.put(53, "com.adsmogo.adapters.sdk.MobWINAdapter");
		adapterClasses.put(56, "com.adsmogo.adapters.sdk.WeiQianAdapter");
		for (String name : adapterClasses.values()) {
			try {
				Class.forName(name);
			} catch (Throwable e) {
				L.d("AdsMOGO SDK", "adapter not loaded: " + name);
			}
		}
	}

	public static HashMap<Integer, Boolean> getLoadedMap() {
		return loadedMap;
	}

	/**
	 * @return the adapter for the ration's network, or null if none is loaded or it can't be built
	 */
	public static AdsMogoAdapter getAdapter(AdsMogoLayout adsMogoLayout, Ration ration) {
		// A missing or false entry returns null before any reflection is tried.
		if (!Boolean.TRUE.equals(loadedMap.get(ration.type))) {
			return null;
		}
		try {
			// A type marked loaded but not listed in adapterClasses gives a null class name, whose
			// exception is caught below and returns null.
			return (AdsMogoAdapter) Class.forName(adapterClasses.get(ration.type))
					.getConstructor(AdsMogoLayout.class, Ration.class)
					.newInstance(adsMogoLayout, ration);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "adapter " + ration.type + " not built: " + e);
			return null;
		}
	}
}
