/*
 * A plain holder of public fields for a handed-in mock exam, with no logic or validation.
 */
package com.valnetix.exam.kemu3.model;

/**
 * A handed-in mock exam; stored as the exam's record with its answers emptied.
 */
public class ExamRecord {
	public int mode;
	public int area;
	public int location;
	public int questionIndex;
	public String answers;
}
