/*
 * Previous button: it clears the note, the explanation and the answer widgets of the current
 * question, steps currentIndex back one, and reloads the screen for that question.
 */
package com.valnetix.exam.kemu3;

import android.view.View;

import com.valnetix.exam.kemu3.model.Question;

/**
 * The previous button: NextQuestionClickListener's steps, one question back.
 */
final class PrevClickListener implements View.OnClickListener {
	final QuestionActivity activity;

	PrevClickListener(QuestionActivity questionActivity) {
		activity = questionActivity;
	}

	@Override
	public void onClick(View v) {
		activity.noteText.setText("");
		activity.explainText.setText("");
		// Type 1 uses the choice radio group, type 3 the four checkboxes, and every other type the
		// true/false group.
		if (activity.currentQuestion.getType() == 1) {
			activity.choiceGroup.clearCheck();
		} else if (activity.currentQuestion.getType() == 3) {
			activity.checkboxA.setChecked(false);
			activity.checkboxB.setChecked(false);
			activity.checkboxC.setChecked(false);
			activity.checkboxD.setChecked(false);
		} else {
			activity.trueFalseGroup.clearCheck();
		}
		// Precondition: currentIndex is at least 1, because at 0 the get below would be given -1.
		activity.currentIndex--;
		activity.currentQuestion = (Question) activity.questionList
				.get(activity.currentIndex);
		// In modes 0 and 6 the saved choices are not put back onto the widgets.
		if (activity.mode != 0 && activity.mode != 6) {
			activity.restoreChoices();
		}
		activity.loadQuestions(false);
	}
}
