/*
 * Holds references to an Extra and a ration list built by RomConfigReader; getRations returns the
 * same list, so callers share it and can change it.
 */
package com.adsmogo.controller.adsmogoconfigsource;

import com.adsmogo.model.obj.Extra;
import com.adsmogo.model.obj.Ration;

import java.util.List;

/**
 * A config: its Extra and the rations the layout chooses from.
 */
public class AdsMogoConfigData {
	private Extra extra;
	private List<Ration> rations;

	public AdsMogoConfigData(Extra extra, List<Ration> rations) {
		this.extra = extra;
		this.rations = rations;
	}

	public Extra getExtra() {
		return extra;
	}

	public List<Ration> getRations() {
		return rations;
	}
}
