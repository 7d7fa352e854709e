/*
 * Radio listener for true/false questions: it maps the checked button to an answer code and writes
 * that code into the current question and its list slot.
 */
package com.valnetix.exam.kemu3;

import android.widget.RadioGroup;

/**
 * The true/false answer: 1 right, 2 wrong; like AnswerChangeListener for the choices.
 */
final class JudgeCheckListener implements RadioGroup.OnCheckedChangeListener {
	final QuestionActivity activity;

	JudgeCheckListener(QuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// choice stays 0 when the group is cleared (clearCheck reports -1) or when an unknown id
		// arrives, and then nothing is saved.
		int choice = 0;
		if (checkedId == activity.radioRight.getId())
			choice = 1;
		else if (checkedId == activity.radioWrong.getId())
			choice = 2;
		// Re-checking the answer already held neither rewrites it nor redraws the explanation; the
		// navigation buttons are still updated in every case.
		if (choice != 0 && activity.currentQuestion.getUserAnswer() != choice) {
			activity.currentQuestion.setUserAnswer(choice);
			activity.questionList.set(activity.currentIndex,
					activity.currentQuestion);
			activity.showExplainIfAnswered();
		}
		activity.updateNavButtons();
	}
}
