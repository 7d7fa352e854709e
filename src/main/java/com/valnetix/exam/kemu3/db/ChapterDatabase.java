/*
 * Wraps one SQLite file on external storage: open must run before any other call, and close ends
 * use. Reads turn rows into Question, ChapterItem and QuestionRecord objects. Writes use
 * insertWithOnConflict, so adds either replace or ignore a clashing row. Settings are name/value
 * strings in one table, while records and remember flags are keyed by mode (records also by area
 * and location).
 */
package com.valnetix.exam.kemu3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.valnetix.exam.kemu3.ExamApplication;
import com.valnetix.exam.kemu3.model.ChapterItem;
import com.valnetix.exam.kemu3.model.ExamRecord;
import com.valnetix.exam.kemu3.model.Question;
import com.valnetix.exam.kemu3.model.QuestionRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's one database: the question bank (R.raw.valnetix3) that StartupHandler installs under
 * external storage at ExamApplication.getDbPath(), with the user's wrong answers, favourites,
 * notes, remembered places and settings. Schema: src/main/sql/valnetix3.sql.
 */
public class ChapterDatabase {
	/**
	 * This column order fixes the indexes readQuestion uses, 0 for id through 7 for note;
	 * getQuestion appends picture as index 8.
	 */
	private static final String QUESTION_COLUMNS = "id, type, title, answer, picture_type, picture_title, explain, note";
	/**
	 * Null until open is called; every method except open dereferences it.
	 */
	private SQLiteDatabase db;

	/**
	 * The context is not used; the path comes from ExamApplication instead.
	 */
	public ChapterDatabase(Context context) {
	}

	public void open() {
		File file = new File(Environment.getExternalStorageDirectory(),
				ExamApplication.getInstance().getDbPath());
		// OPEN_READWRITE does not create a file, so the database must already be installed there
		// or openDatabase throws.
		db = SQLiteDatabase.openDatabase(file.getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	public void close() {
		db.close();
	}

	/** Holds a number read from the settings. */
	public static final class Setting {
		private final int value;

		Setting(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * Returns the first value for name, or null when no row matches; the cursor is closed even if
	 * the read throws.
	 */
	private String getSetting(String name) {
		Cursor cursor = db.rawQuery("SELECT value FROM settings WHERE name = ?",
				new String[] { name });
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	private void putSetting(String name, String value) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("value", value);
		// With CONFLICT_REPLACE, a row that clashes on a unique key is replaced instead of raising
		// an error.
		db.insertWithOnConflict("settings", null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void saveAreaPosition(int position) {
		// Two separate statements with no transaction: the flag is written before the position.
		putSetting("area_chosen", "true");
		putSetting("area_position", String.valueOf(position));
	}

	/** "isChoose" is "true" once an area was chosen; "position" its gallery position. */
	public Map getAreaChoice() {
		Map map = new HashMap();
		map.put("isChoose", getSetting("area_chosen"));
		// Before any saveAreaPosition there is no area_position row, and Integer.valueOf(null)
		// throws NumberFormatException.
		map.put("position", Integer.valueOf(getSetting("area_position")));
		return map;
	}

	/** 0 until the guide overlay was shown. */
	public Setting getGuideState() {
		// Integer.parseInt of a missing setting (null) throws NumberFormatException, so a
		// guide_shown row must already exist.
		return new Setting(Integer.parseInt(getSetting("guide_shown")));
	}

	public void markGuideShown() {
		putSetting("guide_shown", "1");
	}

	public List<ChapterItem> getChapters() {
		List<ChapterItem> list = new ArrayList<ChapterItem>();
		// Chapters come back in ascending number order; an empty table gives an empty list.
		Cursor cursor = db.rawQuery(
				"SELECT number, title, level FROM chapters ORDER BY number", null);
		while (cursor.moveToNext()) {
			ChapterItem item = new ChapterItem();
			item.number = cursor.getInt(0);
			item.title = cursor.getString(1);
			item.level = cursor.getInt(2);
			list.add(item);
		}
		cursor.close();
		return list;
	}

	/** Questions without their picture bytes, numbered from 1 in list order. */
	private List<Question> readQuestions(String where, String[] args) {
		List<Question> list = new ArrayList<Question>();
		Cursor cursor = db.rawQuery("SELECT " + QUESTION_COLUMNS
				+ " FROM questions " + where + " ORDER BY id", args);
		while (cursor.moveToNext()) {
			Question question = readQuestion(cursor);
			// The number is the 1-based position in this result, not the id: ids 3, 9 and 20
			// become numbers 1, 2 and 3.
			question.setNumber(list.size() + 1);
			list.add(question);
		}
		cursor.close();
		return list;
	}

	private static Question readQuestion(Cursor cursor) {
		return new Question(cursor.getInt(0), cursor.getInt(1),
				cursor.getString(2), cursor.getInt(3), cursor.getInt(4),
				cursor.getString(5), cursor.getString(6), cursor.getString(7));
	}

	public List<Question> getAllQuestions() {
		// An empty where selects every question, still ordered by id.
		return readQuestions("", null);
	}

	/** The questions of one chapter; the label is the chapter number. */
	public List<Question> getQuestionsByLabel(String chapterLabel) {
		// The label is bound as a string and compared with the chapter column.
		return readQuestions("WHERE chapter = ?", new String[] { chapterLabel });
	}

	/** One question with its picture bytes, or null. */
	public Question getQuestion(String id) {
		Cursor cursor = db.rawQuery("SELECT " + QUESTION_COLUMNS
				+ ", picture FROM questions WHERE id = ?", new String[] { id });
		Question question = null;
		if (cursor.moveToFirst()) {
			question = readQuestion(cursor);
			// The blob at index 8 comes from the extra picture column added to this query only.
			question.setPicture(cursor.getBlob(8));
			// A single fetched question is always number 1.
			question.setNumber(1);
		}
		cursor.close();
		return question;
	}

	public List<Question> getWrongQuestions() {
		return readQuestions(
				"WHERE id IN (SELECT question_id FROM wrong_questions)", null);
	}

	/** Adds comma-separated question ids such as "12,40,77" to the wrong-answer book. */
	public void addWrongQuestions(String commaIds) {
		// Example: "12, 40" splits into "12" and " 40", and trim lets both parse. An empty or
		// non-numeric part throws NumberFormatException after the earlier ids are already
		// inserted.
		for (String id : commaIds.split(",")) {
			ContentValues values = new ContentValues();
			values.put("question_id", Integer.valueOf(id.trim()));
			// CONFLICT_IGNORE skips a row that a unique constraint rejects, so a repeated id adds
			// nothing.
			db.insertWithOnConflict("wrong_questions", null, values,
					SQLiteDatabase.CONFLICT_IGNORE);
		}
	}

	public void removeWrongQuestion(int questionId) {
		db.delete("wrong_questions", "question_id = ?",
				new String[] { String.valueOf(questionId) });
	}

	public void clearWrongQuestions() {
		// A null where clause deletes every row.
		db.delete("wrong_questions", null, null);
	}

	public List<Question> getStoredQuestions() {
		return readQuestions(
				"WHERE id IN (SELECT question_id FROM stored_questions)", null);
	}

	public boolean isStored(int questionId) {
		Cursor cursor = db.rawQuery(
				"SELECT 1 FROM stored_questions WHERE question_id = ?",
				new String[] { String.valueOf(questionId) });
		// moveToFirst is true as soon as any row matched, so this only tests existence.
		boolean stored = cursor.moveToFirst();
		cursor.close();
		return stored;
	}

	public void addStoredQuestion(int questionId) {
		ContentValues values = new ContentValues();
		values.put("question_id", questionId);
		db.insertWithOnConflict("stored_questions", null, values,
				SQLiteDatabase.CONFLICT_IGNORE);
	}

	public void removeStoredQuestion(int questionId) {
		db.delete("stored_questions", "question_id = ?",
				new String[] { String.valueOf(questionId) });
	}

	public void clearStoredQuestions() {
		db.delete("stored_questions", null, null);
	}

	public void saveNote(int questionId, String note) {
		ContentValues values = new ContentValues();
		values.put("note", note);
		// Writes the note into the question-bank row itself; an unknown id updates nothing.
		db.update("questions", values, "id = ?",
				new String[] { String.valueOf(questionId) });
	}

	private void putRecord(int mode, int area, int location, int questionIndex,
			String questionLabel, String title, String userAnswer) {
		ContentValues values = new ContentValues();
		values.put("mode", mode);
		values.put("area", area);
		values.put("location", location);
		values.put("question_index", questionIndex);
		values.put("question_label", questionLabel);
		values.put("title", title);
		values.put("user_answer", userAnswer);
		// Through CONFLICT_REPLACE, a save that clashes on a unique key overwrites the earlier
		// record.
		db.insertWithOnConflict("records", null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void saveRecord(QuestionRecord record) {
		putRecord(record.mode, record.area, record.location,
				record.questionIndex, record.questionLabel, record.titleString,
				record.userAnswer);
	}

	/** A handed-in exam replaces the exam's remembered record, so it is not offered again. */
	public void saveExamRecord(ExamRecord record) {
		// questionLabel and title are stored as null, and the exam answers go into user_answer.
		putRecord(record.mode, record.area, record.location,
				record.questionIndex, null, null, record.answers);
	}

	/** The remembered record of a mode in an area and location, or null. */
	public QuestionRecord getRecord(int mode, int area, int location) {
		Cursor cursor = db.rawQuery(
				"SELECT question_index, question_label, title, user_answer FROM records"
						+ " WHERE mode = ? AND area = ? AND location = ?",
				new String[] { String.valueOf(mode), String.valueOf(area),
						String.valueOf(location) });
		QuestionRecord record = null;
		// With no matching row, the method returns null.
		if (cursor.moveToFirst()) {
			record = new QuestionRecord();
			record.mode = mode;
			record.area = area;
			record.location = location;
			record.questionIndex = cursor.getInt(0);
			record.questionLabel = cursor.getString(1);
			record.titleString = cursor.getString(2);
			record.userAnswer = cursor.getString(3);
		}
		cursor.close();
		return record;
	}

	/** flag 1: the place in this mode was remembered on quitting. */
	public void saveRememberFlag(int mode, int flag) {
		ContentValues values = new ContentValues();
		values.put("mode", mode);
		values.put("flag", flag);
		db.insertWithOnConflict("remember_flags", null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	public boolean isQuitRemembered(int mode) {
		Cursor cursor = db.rawQuery(
				"SELECT flag FROM remember_flags WHERE mode = ?",
				new String[] { String.valueOf(mode) });
		// No row for the mode, or any flag other than 1, counts as not remembered.
		boolean remembered = cursor.moveToFirst() && cursor.getInt(0) == 1;
		cursor.close();
		return remembered;
	}

	public boolean hasRecord(int mode) {
		// Gives the same answer as isQuitRemembered and does not look at the records table.
		return isQuitRemembered(mode);
	}
}
