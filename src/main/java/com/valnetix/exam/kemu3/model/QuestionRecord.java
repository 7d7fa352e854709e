/*
 * A plain holder of public fields for the place saved when leaving a mode, with no logic of its
 * own.
 */
package com.valnetix.exam.kemu3.model;

/**
 * The place remembered on quitting a mode: question index, the chapter label and title (modes 0
 * and 2) and the serialized answers of a mock exam (mode 1).
 */
public class QuestionRecord {
	public int mode;
	public int area;
	public int location;
	public int questionIndex;
	public String questionLabel;
	public String titleString;
	public String userAnswer;
}
