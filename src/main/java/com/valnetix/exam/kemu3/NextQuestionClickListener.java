/*
 * Moves the quiz on by one question. It clears the note and explanation texts and the answer
 * controls for the current question type, advances in questionList, restores saved choices except
 * in modes 0 and 6, and then reloads the screen.
 */
package com.valnetix.exam.kemu3;

import android.view.View;

import com.valnetix.exam.kemu3.model.Question;

final class NextQuestionClickListener implements View.OnClickListener {
	final QuestionActivity activity;

	NextQuestionClickListener(QuestionActivity questionActivity) {
		activity = questionActivity;
	}

	@Override
	public void onClick(View v) {
		activity.noteText.setText("");
		activity.explainText.setText("");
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
		// The index is raised before the lookup, so questionList needs an entry at the new index.
		activity.currentIndex++;
		activity.currentQuestion = (Question) activity.questionList
				.get(activity.currentIndex);
		if (activity.mode != 0 && activity.mode != 6) {
			activity.restoreChoices();
		}
		activity.loadQuestions(false);
	}
}
