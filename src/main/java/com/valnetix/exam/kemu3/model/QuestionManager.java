/*
 * A process-wide singleton that holds the display size and an ad click counter, and filters the
 * database's full question list by type or by picture. Every list method calls db.getAllQuestions
 * and builds its result from that list, and nothing is cached between calls.
 */
package com.valnetix.exam.kemu3.model;

import com.valnetix.exam.kemu3.db.ChapterDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Process-wide state: the display size, the ad click count, and the question lists read from the
 * database. Each list is read afresh, so answers given in one screen do not leak into the next.
 */
public class QuestionManager {
	/**
	 * Created eagerly when the class loads. The public widthPixels and heightPixels stay 0 until a
	 * caller assigns them.
	 */
	private static final QuestionManager instance = new QuestionManager();
	public int widthPixels;
	public int heightPixels;
	private int adClickCount = 0;

	public static QuestionManager getInstance() {
		return instance;
	}

	public int getScreenWidth() {
		return widthPixels;
	}

	public int getScreenHeight() {
		return heightPixels;
	}

	public int getAdClickCount() {
		return adClickCount;
	}

	public void setAdClickCount(int adClickCount) {
		this.adClickCount = adClickCount;
	}

	/** All questions in id order. */
	public List getQuestions(ChapterDatabase db) {
		return db.getAllQuestions();
	}

	/** All questions, the one with id n at position n - 1 (ids run from 1 without gaps). */
	public List getQuestionPool(ChapterDatabase db) {
		return db.getAllQuestions();
	}

	public List getSingleChoiceQuestions(ChapterDatabase db) {
		return questionsOfType(db, 1);
	}

	public List getTrueFalseQuestions(ChapterDatabase db) {
		return questionsOfType(db, 2);
	}

	public List getMultiChoiceQuestions(ChapterDatabase db) {
		return questionsOfType(db, 3);
	}

	/** The questions with a picture, numbered from 1. */
	public List getPictureQuestions(ChapterDatabase db) {
		List list = new ArrayList();
		for (Iterator iterator = db.getAllQuestions().iterator(); iterator.hasNext();) {
			Question question = (Question) iterator.next();
			if (question.getPictureType() != 0) {
				// number is the 1-based position in the filtered list, not the id. For example,
				// the third picture question found gets 3, whatever its id.
				question.setNumber(list.size() + 1);
				list.add(question);
			}
		}
		return list;
	}

	/**
	 * Keeps database order and returns an empty list when no question has the type, for example
	 * type 4.
	 */
	private List questionsOfType(ChapterDatabase db, int type) {
		List list = new ArrayList();
		for (Iterator iterator = db.getAllQuestions().iterator(); iterator.hasNext();) {
			Question question = (Question) iterator.next();
			if (question.getType() == type) {
				list.add(question);
			}
		}
		return list;
	}
}
