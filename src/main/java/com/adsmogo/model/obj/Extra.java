/*
 * A plain data holder filled from a config; the fields are public and unchecked, so readers must
 * handle a null timestamp.
 */
package com.adsmogo.model.obj;

/**
 * Settings of a config besides its rations: ad colours and the config's time stamp.
 */
public class Extra {
	public int bgRed;
	public int bgGreen;
	public int bgBlue;
	public int fgRed;
	public int fgGreen;
	public int fgBlue;
	public String timestamp;
}
