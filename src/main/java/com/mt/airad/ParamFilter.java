/*
 * Copies a fixed field set from a JSON object into a map through one lazily created instance: type
 * 1001 takes the full set, 1004 the id set with IDL kept as an array, any other type the minimal
 * set.
 */
package com.mt.airad;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class ParamFilter{
	private static ParamFilter instance = null;
	private String[] fullFields = {"STEP", "CF", "MSG", "FV", "HN", "RL", "NU"};
	private String[] idFields = {"STEP", "HN", "IDL", "CF", "MSG"};
	private String[] minFields = {"STEP", "CF", "MSG"};

	private ParamFilter() {
	}

	protected static ParamFilter getInstance() {
		if(instance == null){
			instance = new ParamFilter();
		}
		return instance;
	}

	protected final HashMap filterFields(int type, JSONObject json) {
		HashMap map = new HashMap();
		if(json == null){
			return map;
		}
		try{
			switch(type){
			case 1001:
				if(json != null) {
					for(String f : this.fullFields){
						map.put(f, json.getString(f));
					}
				}
				break;
			case 1004:
				if(json != null) {
					for(String f : this.idFields){
						if(f.equals("IDL")){
							map.put(f, json.getJSONArray(f));	
						}else{
							map.put(f, json.getString(f));
						}
					}
				}
				break;
			default :
				if(json != null) {
					for(String f : this.minFields){
						map.put(f, json.getString(f));
					}
				}
				break;
			}
		}catch(JSONException ex){
			map.clear();
		}
		return map;
	}
}
