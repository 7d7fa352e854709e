/*
 * A mutable public-field record; the class checks nothing, so type, weight and key are whatever
 * the config parser stored.
 */
package com.adsmogo.model.obj;

/**
 * One network entry of a config: its network id, its weight in the choice and its key.
 */
public class Ration {
	public int type;
	public int weight;
	public String key;
	public boolean testmodel;
}
