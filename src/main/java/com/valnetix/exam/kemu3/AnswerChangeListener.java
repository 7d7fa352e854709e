/*
 * Maps the checked radio button to choice 1 to 4 for radioA to radioD and stores it in the
 * activity's current question and question list.
 */
package com.valnetix.exam.kemu3;

import android.widget.RadioGroup;

final class AnswerChangeListener implements RadioGroup.OnCheckedChangeListener {
	final QuestionActivity activity;

	AnswerChangeListener(QuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		int choice = 0;
		if (checkedId == activity.radioA.getId())
			choice = 1;
		else if (checkedId == activity.radioB.getId())
			choice = 2;
		else if (checkedId == activity.radioC.getId())
			choice = 3;
		else if (checkedId == activity.radioD.getId())
			choice = 4;
		// An id matching none of the four buttons leaves choice at 0, so nothing is stored;
		// checking the already stored choice skips the write, but the nav buttons still refresh.
		if (choice != 0 && activity.currentQuestion.getChoice() != choice) {
			activity.currentQuestion.setChoice(choice);
			activity.questionList.set(activity.currentIndex,
					activity.currentQuestion);
			activity.showExplainIfAnswered();
		}
		activity.updateNavButtons();
	}
}
