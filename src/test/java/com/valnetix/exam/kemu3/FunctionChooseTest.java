/*
 * Tests the function grid that leads to the exam app's screens, and how it resumes remembered
 * places and saved exams. Each test installs the bundled database first. grid starts the chooser
 * for an area and location, and tap clicks a cell and returns the intent it started, or null if
 * nothing started. quit leaves a QuestionActivity through the back-press dialog with remember
 * ticked or cleared, and the grid reads what was remembered on the next tap. Tests cover the title
 * and first-visit guide, the screen and mode behind each icon, resuming a question or a chapter,
 * and offering an unfinished exam until it is handed in.
 */
package com.valnetix.exam.kemu3;

import static com.valnetix.exam.kemu3.InstalledDb.click;
import static com.valnetix.exam.kemu3.InstalledDb.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;

import com.valnetix.exam.kemu3.model.ChapterItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FunctionChooseTest {
	@Before
	public void install() {
		InstalledDb.install();
	}

	private static FunctionChooseActivity grid(int area, int location) {
		return InstalledDb.start(FunctionChooseActivity.class,
				new Intent().putExtra("area", area).putExtra("location", location));
	}

	/**
	 * The position doubles as the item id. getNextStartedActivity consumes the intent, so each
	 * tap's intent can be read only once.
	 */
	private static Intent tap(FunctionChooseActivity grid, int position) {
		((GridView) grid.findViewById(R.id.gridview)).performItemClick(null, position, position);
		return shadowOf(grid).getNextStartedActivity();
	}

	/** Quits a question screen through dialog 6 with "remember" ticked as given. */
	private static void quit(QuestionActivity a, boolean remember) {
		a.onBackPressed();
		((CheckBox) dialog().findViewById(R.id.remember_checkBox)).setChecked(remember);
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
	}

	@Test
	public void gridShowsRegionAndGuideOnFirstVisitOnly() {
		// Area 3 and location 3 title the grid with 深圳 and give 12 cells. The guide overlay is a
		// second root child until tapped, and a later grid for the same place shows no guide.
		FunctionChooseActivity first = grid(3, 3);
		assertEquals("功能选择 深圳", first.getTitle());
		assertEquals(12, ((GridView) first.findViewById(R.id.gridview)).getCount());
		assertEquals(2, first.rootLayout.getChildCount());
		first.guideView.performClick();
		assertEquals(1, first.rootLayout.getChildCount());
		assertEquals(1, grid(3, 3).rootLayout.getChildCount());
		// Menu item 1 finishes the grid.
		shadowOf(first).clickMenuItem(1);
		assertTrue(first.isFinishing());
	}

	@Test
	public void iconsOpenTheirScreens() {
		FunctionChooseActivity grid = grid(1, 0);
		Class<?>[] screens = { ChapterActivity.class, QuestionActivity.class, ChapterActivity.class,
				QuestionActivity.class, QuestionActivity.class, QuestionActivity.class, QuestionActivity.class,
				QuestionActivity.class, SignActivity.class, SignActivity.class, AccidentRisk.class, About.class };
		// Modes of the eight question cells in grid order; the other four cells open screens
		// without a mode.
		int[] modes = { 0, 1, 2, 3, 9, 4, 5, 7 };
		for (int position = 0; position < 12; position++) {
			Intent intent = tap(grid, position);
			assertEquals(screens[position].getName(), intent.getComponent().getClassName());
			if (position < 8) {
				assertEquals(modes[position], intent.getIntExtra("mode", -1));
			}
		}
		// Cell 9 opens signs with sign 2, and cell 11 opens About at tab 2.
		assertEquals(2, tap(grid, 9).getIntExtra("sign", 0));
		assertEquals(2, tap(grid, 11).getIntExtra("tab", 0));
	}

	@Test
	public void rememberedPlaceIsResumed() {
		FunctionChooseActivity grid = grid(0, 1);
		Intent start = tap(grid, 5);
		QuestionActivity a = InstalledDb.start(QuestionActivity.class, start);
		// Moves to index 5 so the resumed screen shows 第6题.
		QuestionActivity.showQuestionAt(a, 5);
		quit(a, true);
		Intent resume = tap(grid, 5);
		assertEquals(5, resume.getIntExtra("current_question_index", 0));
		assertEquals("第6题", ((android.widget.TextView) InstalledDb.start(QuestionActivity.class, resume)
				.findViewById(R.id.tv_current_question)).getText());

		// Quitting without remember clears the saved index, so the next tap starts fresh.
		QuestionActivity again = InstalledDb.start(QuestionActivity.class, resume);
		quit(again, false);
		assertFalse(tap(grid, 5).hasExtra("current_question_index"));
	}

	@Test
	public void rememberedChapterReopensThroughTheChapterList() {
		FunctionChooseActivity grid = grid(0, 1);
		// Opens chapter 2 directly, as the chapter list would, so quitting remembers the chapter
		// label and title together with the index.
		QuestionActivity a = InstalledDb.start(QuestionActivity.class, new Intent().putExtra("mode", 2)
				.putExtra("area", 0).putExtra("location", 1).putExtra("questionlabel", "2").putExtra("title", "第二章"));
		QuestionActivity.showQuestionAt(a, 3);
		quit(a, true);
		Intent chapters = tap(grid, 2);
		assertEquals(1, chapters.getIntExtra("isRemembered", 0));
		// With isRemembered set, the chapter list starts the remembered question by itself as it
		// is created.
		ChapterActivity list = InstalledDb.start(ChapterActivity.class, chapters);
		Intent question = shadowOf(list).getNextStartedActivity();
		assertEquals("2", question.getStringExtra("questionlabel"));
		assertEquals("第二章", question.getStringExtra("title"));
		assertEquals(3, question.getIntExtra("current_question_index", 0));
	}

	@Test
	public void savedExamIsOfferedUntilHandedIn() {
		FunctionChooseActivity grid = grid(0, 1);
		// The first positive click accepts the exam start dialog. Choosing C and quitting with
		// remember saves the answers in their serialised form.
		QuestionActivity exam = InstalledDb.start(QuestionActivity.class, tap(grid, 1));
		click(DialogInterface.BUTTON_POSITIVE);
		exam.choiceGroup.check(R.id.radio_C);
		String answers = exam.serializeAnswers();
		quit(exam, true);

		// A saved exam makes the cell show a dialog instead of starting anything. The positive
		// button resumes the exam with the saved answers.
		assertNull(tap(grid, 1));
		assertEquals("上次的考试还没有完成，要继续吗？", shadowOf(dialog()).getMessage());
		click(DialogInterface.BUTTON_POSITIVE);
		Intent resume = shadowOf(grid).getNextStartedActivity();
		assertEquals(answers, resume.getStringExtra("userAnswer"));
		// Reopens dialog 0 to take the negative button, which starts the exam without the saved
		// answers.
		grid.showDialog(0);
		click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(shadowOf(grid).getNextStartedActivity().hasExtra("userAnswer"));

		QuestionActivity resumed = InstalledDb.start(QuestionActivity.class, resume);
		// Handing in the resumed exam drops the saved one, so the next tap starts QuestionActivity
		// directly.
		QuestionActivity.markUnansweredConfirmed(resumed);
		assertTrue(QuestionActivity.submitExam(resumed));
		Intent fresh = tap(grid, 1);
		assertEquals(QuestionActivity.class.getName(), fresh.getComponent().getClassName());
		assertFalse(fresh.hasExtra("userAnswer"));
	}

	@Test
	public void chaptersComeFromTheDatabaseWithTheRegionTitle() {
		// Area 1's list has four rows, the first holding all questions of the 北京 region, and
		// clicking row 2 opens chapter label 2 in mode 2. populateItems makes the list build its
		// rows before they are read and clicked.
		ChapterActivity list = InstalledDb.start(ChapterActivity.class,
				new Intent().putExtra("mode", 2).putExtra("area", 1));
		assertEquals(4, list.getListView().getCount());
		shadowOf(list.getListView()).populateItems();
		assertEquals("北京地区全部题目", ((ChapterItem) list.getListView().getItemAtPosition(0)).title);
		shadowOf(list.getListView()).performItemClick(2);
		Intent question = shadowOf(list).getNextStartedActivity();
		assertEquals("2", question.getStringExtra("questionlabel"));
		assertEquals("第二章 文明驾驶", question.getStringExtra("title"));
		assertEquals(2, question.getIntExtra("mode", -1));
	}
}
