/*
 * Region contract: a numeric id, a group number and a name string resource id.
 */
package com.valnetix.exam.kemu3.region;

public abstract class Region {
	public abstract int getId();

	public abstract int getGroup();

	public abstract int getNameResId();

}
