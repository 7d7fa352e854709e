/*
 * Tests the question screen in each of its modes against the installed database: study, chapter,
 * sequential and random practice, picture questions, the mock exam, the wrong-answer book and
 * favourites. open starts the screen with a mode, a chapter label and a title. answer drives the
 * widgets for the current question by its type, so grading and saved answers follow the same path
 * a user's taps would. sitExam accepts the start dialog, answers all 50 exam questions, some
 * wrongly on purpose, and hands the exam in, leaving the score dialog on top.
 */
package com.valnetix.exam.kemu3;

import static com.valnetix.exam.kemu3.InstalledDb.click;
import static com.valnetix.exam.kemu3.InstalledDb.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valnetix.exam.kemu3.db.ChapterDatabase;
import com.valnetix.exam.kemu3.model.Question;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class QuestionActivityTest {
	/**
	 * Radio ids in answer order, so answer values 1 to 4 pick A to D.
	 */
	private static final int[] CHOICES = { R.id.radio_A, R.id.radio_B, R.id.radio_C, R.id.radio_D };

	@Before
	public void install() {
		InstalledDb.install();
	}

	private static QuestionActivity open(int mode, String label) {
		return open(new Intent().putExtra("mode", mode).putExtra("questionlabel", label).putExtra("title", "T"));
	}

	private static QuestionActivity open(Intent intent) {
		return InstalledDb.start(QuestionActivity.class, intent);
	}

	private static String text(QuestionActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Answers the question on screen through its widgets. */
	private static void answer(QuestionActivity a, int value) {
		// Type 1 is single choice and type 2 is true or false, with 1 meaning right. Any other
		// type is multiple choice: each digit ticks one checkbox, so 123 ticks the first three.
		// This relies on the checkbox ids following checkbox_a in order.
		switch (a.currentQuestion.getType()) {
		case 1:
			a.choiceGroup.check(CHOICES[value - 1]);
			break;
		case 2:
			a.trueFalseGroup.check(value == 1 ? R.id.radio_right : R.id.radio_wrong);
			break;
		default:
			for (char digit : String.valueOf(value).toCharArray()) {
				a.findViewById(R.id.checkbox_a + digit - '1').performClick();
			}
		}
	}

	private static int wrong(Question q) {
		// Picks an answer that always differs from the right one. For single choice it takes the
		// next option, wrapping 4 to 1 (4 % 4 + 1 = 1). For true or false it takes the other of 1
		// and 2, and otherwise it takes 4.
		return q.getType() == 1 ? q.getAnswer() % 4 + 1 : q.getType() == 2 ? 3 - q.getAnswer() : 4;
	}

	/** Starts a mock exam and answers every question, the given positions wrongly. */
	private static QuestionActivity sitExam(int... wrongPositions) {
		QuestionActivity a = open(1, null);
		click(DialogInterface.BUTTON_POSITIVE);
		Set<Integer> wrong = new HashSet<Integer>();
		for (int p : wrongPositions) {
			wrong.add(p);
		}
		// The exam holds 50 questions, and Next is pressed after each one except the last.
		for (int i = 0; i < 50; i++) {
			Question q = a.currentQuestion;
			answer(a, wrong.contains(i) ? wrong(q) : q.getAnswer());
			if (i < 49) {
				a.nextButton.performClick();
			}
		}
		a.finishExamButton.performClick();
		// The positive click confirms handing in.
		click(DialogInterface.BUTTON_POSITIVE);
		return a;
	}

	@Test
	public void studyModeShowsRightAnswerAndExplanation() {
		QuestionActivity a = open(0, "0");
		assertEquals("共54题", text(a, R.id.tv_total_question));
		assertEquals("第1题", text(a, R.id.tv_current_question));
		assertTrue(text(a, R.id.tv_question_title).startsWith(" 1.在高速公路上遇浓雾"));
		assertEquals("B", text(a, R.id.tv_right_answer));
		assertTrue(text(a, R.id.tv_explain).startsWith("解释：能见度小于50米"));
		assertEquals("T", text(a, R.id.title_text));
		a.nextButton.performClick();
		assertEquals("C", text(a, R.id.tv_right_answer));
	}

	@Test
	public void modesLoadTheirQuestions() {
		// Mode 2 loads one chapter, and chapter 3 has 15 questions. Mode 4 loads all 54 in id
		// order, mode 5 the same ids in some order, and mode 7 the five picture questions, whose
		// images it writes to the exam directory.
		assertEquals(15, open(2, "3").questionList.size());
		List<Integer> ids = new ArrayList<Integer>();
		for (Object q : open(4, null).questionList) {
			ids.add(((Question) q).getId());
		}
		assertEquals(54, ids.size());
		assertEquals(Integer.valueOf(54), ids.get(53));
		Set<Integer> random = new HashSet<Integer>();
		for (Object q : open(5, null).questionList) {
			random.add(((Question) q).getId());
		}
		assertEquals(new HashSet<Integer>(ids), random);
		QuestionActivity pictures = open(7, null);
		assertEquals(5, pictures.questionList.size());
		assertNotNull(pictures.currentBitmap);
		assertTrue(new File(AreaActivity.examDirectory, "5.png").exists());
		pictures.pictureView.performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void practiceGradesEachKindAndRestoresAnswers() {
		QuestionActivity a = open(4, null);
		// A wrong first answer leaves the explanation empty, and the right one then shows it. The
		// choice is restored after moving away and back.
		answer(a, 1);
		assertEquals(1, a.currentQuestion.getUserAnswer());
		assertEquals("", text(a, R.id.tv_explain));
		answer(a, 2);
		assertTrue(text(a, R.id.tv_explain).startsWith("解释："));
		a.nextButton.performClick();
		a.prevButton.performClick();
		assertEquals(R.id.radio_B, a.choiceGroup.getCheckedRadioButtonId());

		// Index 22 holds a true or false question and index 48 a multiple-choice one, whose
		// checkboxes are shown.
		QuestionActivity.showQuestionAt(a, 22);
		answer(a, 2);
		assertEquals(2, a.currentQuestion.getUserAnswer());
		QuestionActivity.showQuestionAt(a, 48);
		assertEquals(View.VISIBLE, a.checkboxA.getVisibility());
		answer(a, 123);
		assertEquals(123, a.currentQuestion.getUserAnswer());
		assertTrue(text(a, R.id.tv_explain).startsWith("解释："));
	}

	@Test
	public void jumpDialogShowsTheChosenQuestion() {
		QuestionActivity a = open(2, "1");
		a.turnToButton.performClick();
		((SeekBar) dialog().findViewById(R.id.seekbar)).setProgress(6);
		// Seek progress is zero-based and the label one-based, so progress 6 shows 7 and jumps to
		// index 6.
		assertEquals("7", ((TextView) dialog().findViewById(R.id.turn_index)).getText());
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(6, a.currentIndex);
		assertEquals("第7题", text(a, R.id.tv_current_question));
	}

	@Test
	public void clockCountsElapsedSeconds() {
		QuestionActivity a = open(5, null);
		// Backdating the last post by 125 s and letting the clock ticks run makes the elapsed time
		// read two minutes.
		a.lastPostTime = System.currentTimeMillis() - 125000;
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(text(a, R.id.tv_time), text(a, R.id.tv_time).startsWith("02:"));
	}

	@Test
	public void mockExamDrawsGradesAndReviewsWrongAnswers() {
		// Questions at positions 3, 30 and 47 are answered wrongly, which gives a score of 47 out
		// of 50.
		QuestionActivity a = sitExam(3, 30, 47);
		int[] types = new int[4];
		Set<Integer> ids = new HashSet<Integer>();
		for (int i = 0; i < 50; i++) {
			Question q = (Question) a.questionList.get(i);
			// The draw is 20 single-choice, 25 true or false and 5 multiple-choice questions, all
			// different.
			assertEquals(i < 20 ? 1 : i < 45 ? 2 : 3, q.getType());
			ids.add(q.getId());
		}
		assertEquals(50, ids.size());
		assertEquals("47", ((TextView) dialog().findViewById(R.id.txtv_score)).getText());
		assertEquals(3, a.wrongQuestionCount);
		Set<Integer> wrongIds = new HashSet<Integer>();
		for (int p : new int[] { 3, 30, 47 }) {
			wrongIds.add(((Question) a.questionList.get(p)).getId());
		}
		// Reviewing switches to mode 6 with only the three wrong questions and shows the user's
		// answers.
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(6, a.mode);
		assertEquals(3, a.questionList.size());
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_your_answer).getVisibility());

		ChapterDatabase db = InstalledDb.open();
		Set<Integer> book = new HashSet<Integer>();
		for (Question q : db.getWrongQuestions()) {
			book.add(q.getId());
		}
		assertEquals(wrongIds, book);
		// The wrong questions go into the wrong book, and after hand-in the record read by
		// getRecord(1, 0, 0) has an empty answer string.
		assertEquals("", db.getRecord(1, 0, 0).userAnswer);
	}

	@Test
	public void perfectExamOffersNoReview() {
		QuestionActivity a = sitExam();
		assertEquals("50", ((TextView) dialog().findViewById(R.id.txtv_score)).getText());
		// With nothing wrong, the review button is hidden and the negative button closes the
		// screen.
		assertEquals(View.GONE, dialog().getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		click(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(a.isFinishing());
	}

	@Test
	public void unansweredExamAsksToCheckFirst() {
		QuestionActivity a = open(1, null);
		click(DialogInterface.BUTTON_POSITIVE);
		// Only the first question is answered, so hand-in warns that some are unanswered. Checking
		// moves to index 1, the first open question. Declining grades at once: 1 right and 49
		// wrong.
		answer(a, a.currentQuestion.getAnswer());
		a.finishExamButton.performClick();
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("还有题目没有作答，要检查一下吗？", shadowOf(dialog()).getMessage());
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, a.currentIndex);
		a.finishExamButton.performClick();
		click(DialogInterface.BUTTON_POSITIVE);
		click(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("1", ((TextView) dialog().findViewById(R.id.txtv_score)).getText());
		assertEquals(49, a.wrongQuestionCount);
	}

	@Test
	public void savedExamResumesFromItsAnswers() {
		// Saved answers are id,answer pairs each ended by #, and an id with no answer is
		// unanswered. The exam is rebuilt from them without the start dialog, lands at the saved
		// index on id 25, and serialises back to the same text.
		QuestionActivity a = open(new Intent().putExtra("mode", 1).putExtra("userAnswer", "3,2#25,1#50#")
				.putExtra("current_question_index", 1));
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(3, a.questionList.size());
		assertEquals(25, a.currentQuestion.getId());
		assertEquals(2, ((Question) a.questionList.get(0)).getUserAnswer());
		assertEquals(0, ((Question) a.questionList.get(2)).getUserAnswer());
		assertEquals("3,2#25,1#50#", a.serializeAnswers());
	}

	@Test
	public void wrongBookRemovesOneAndClearsAll() {
		// Seeds the wrong book with ids 2, 5 and 9. After confirming, menu item 4 removes the
		// shown question and moves to id 5, and item 5 clears the book and shows the empty
		// message.
		InstalledDb.open().addWrongQuestions("2,5,9");
		QuestionActivity a = open(3, null);
		assertEquals(3, a.questionList.size());
		assertEquals(View.VISIBLE, a.clickMenuButton.getVisibility());
		a.clickMenuButton.performClick();
		assertEquals(3, shadowOf(a).getOptionsMenu().size());
		shadowOf(a).clickMenuItem(4);
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, InstalledDb.open().getWrongQuestions().size());
		assertEquals(5, a.currentQuestion.getId());
		assertEquals("共2题", text(a, R.id.tv_total_question));
		shadowOf(a).clickMenuItem(5);
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, InstalledDb.open().getWrongQuestions().size());
		assertEquals("错题本里还没有题目", text(a, R.id.tv_question_title));
	}

	@Test
	public void favouritesAreAddedListedAndRemoved() {
		// Stars the questions at index 0 and 4, ids 1 and 5 as the asserts show. Mode 9 lists
		// them, item 12 removes the shown one and item 13 clears them all.
		QuestionActivity a = open(2, "1");
		a.storageButton.performClick();
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.isStored);
		QuestionActivity.showQuestionAt(a, 4);
		a.storageButton.performClick();
		click(DialogInterface.BUTTON_POSITIVE);

		QuestionActivity stored = open(9, null);
		assertEquals(2, stored.questionList.size());
		shadowOf(stored).clickMenuItem(12);
		click(DialogInterface.BUTTON_POSITIVE);
		assertFalse(InstalledDb.open().isStored(1));
		assertEquals(5, stored.currentQuestion.getId());
		shadowOf(stored).clickMenuItem(13);
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, InstalledDb.open().getStoredQuestions().size());
		assertEquals("还没有收藏的题目", text(stored, R.id.tv_question_title));
	}

	@Test
	public void noteIsSavedAndShownAgain() {
		QuestionActivity a = open(2, "1");
		// The saved note shows on the question here, and again when the same chapter opens in
		// study mode.
		a.noteButton.performClick();
		((EditText) dialog().findViewById(R.id.txtNote)).setText("看清标志");
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("笔记：看清标志", text(a, R.id.tv_note));
		assertEquals("笔记：看清标志", text(open(0, "1"), R.id.tv_note));
	}
}
