/*
 * A plain holder for one chapter-list row, with three public fields and no checks.
 */
package com.valnetix.exam.kemu3.model;

/**
 * A row of the chapter list: number is the label of its questions (0 = all), level 1 a heading.
 */
public class ChapterItem {
	public String title;
	public int number;
	public int level;
}
