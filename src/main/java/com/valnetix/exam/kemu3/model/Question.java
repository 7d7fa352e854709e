/*
 * Holds one bank question. The constructor sets its fixed data, and setters change the user's
 * answer, picture bytes, note and list number. getChoice and setChoice read and write the same
 * userAnswer field as getUserAnswer and setUserAnswer, so both pairs always agree. copy returns a
 * separate Question whose answer can change without touching the original, but the picture array
 * is shared between them.
 */
package com.valnetix.exam.kemu3.model;

/**
 * One question of the bank. type: 1 single choice, 2 true/false, 3 multiple choice. answer and
 * userAnswer: 1-4 for A-D, 1 right / 2 wrong, or the option digits for multiple choice (134 = A, C,
 * D); userAnswer 0 means unanswered. pictureType: 0 none, 1 bitmap, 2 flash.
 */
public class Question {
	private int id;
	private int type;
	private String title;
	private int answer;
	private int userAnswer;
	private int pictureType;
	private String pictureTitle;
	/**
	 * The constructor does not set this, so it stays null until setPicture is called.
	 */
	private byte[] picture;
	private String note;
	private String explain;
	private int number;
	/**
	 * Written by setIndex and carried over by copy, but no getter reads it here.
	 */
	private int index;

	public Question() {
	}

	public Question(int id, int type, String title, int answer, int pictureType,
			String pictureTitle, String explain, String note) {
		this.id = id;
		this.type = type;
		this.title = title;
		this.answer = answer;
		this.pictureType = pictureType;
		this.pictureTitle = pictureTitle;
		this.explain = explain;
		this.note = note;
	}

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public int getAnswer() {
		return answer;
	}

	public int getUserAnswer() {
		return userAnswer;
	}

	public void setUserAnswer(int userAnswer) {
		this.userAnswer = userAnswer;
	}

	/** The single-choice answer: the same value as the user answer. */
	public int getChoice() {
		return userAnswer;
	}

	public void setChoice(int choice) {
		this.userAnswer = choice;
	}

	public int getPictureType() {
		return pictureType;
	}

	public String getPictureTitle() {
		return pictureTitle;
	}

	public byte[] getPicture() {
		return picture;
	}

	public void setPicture(byte[] picture) {
		this.picture = picture;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getExplain() {
		return explain;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public Question copy() {
		Question question = new Question(id, type, title, answer, pictureType,
				pictureTitle, explain, note);
		// userAnswer, picture, number and index are not constructor parameters, so they are copied
		// one field at a time. picture copies the array reference, so both questions point at the
		// same bytes.
		question.userAnswer = userAnswer;
		question.picture = picture;
		question.number = number;
		question.index = index;
		return question;
	}
}
