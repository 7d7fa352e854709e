/*
 * Runs one question screen for practice or a mock exam. onCreate looks up the views and drawables,
 * then loadQuestions fills questionList according to the integer mode taken from the launching
 * Intent and draws the question at currentIndex. Navigation goes through showQuestionAt: it clears
 * the widgets, moves currentIndex, restores the saved user answer and calls loadQuestions(false)
 * to redraw without reloading. In mode 1 the key stays hidden, and submitExam scores questionList,
 * fills wrongList and stores the wrong ids; a mode of 6 then makes loadQuestions show wrongList.
 * Dialogs are keyed by integer ids, built in onCreateDialog and refreshed in onPrepareDialog, and
 * ad clicks are counted through the QuestionManager singleton.
 */
package com.valnetix.exam.kemu3;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.listener.AdsMogoListener;
import com.valnetix.exam.kemu3.db.ChapterDatabase;
import com.valnetix.exam.kemu3.model.ExamRecord;
import com.valnetix.exam.kemu3.model.Question;
import com.valnetix.exam.kemu3.model.QuestionManager;
import com.valnetix.exam.kemu3.util.CustomDialogBuilder;
import com.valnetix.exam.kemu3.util.FlashPlayer;
import com.valnetix.exam.kemu3.util.ImageDecoder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Extends MainActivity and registers itself as the AdsMogoLayout listener in onCreate, so the ad
 * callbacks near the end of the class arrive here.
 */
public class QuestionActivity extends MainActivity implements AdsMogoListener {
	/**
	 * 0 学习, 1 模拟考试, 2 章节, 3 错题, 4 顺序, 5 随机, 6 查看本次错题, 7 图片, 8 手势, 9 收藏, 10 酒驾
	 */
	public int mode;
	/**
	 * 考试地区，如北京、上海
	 */
	public int area;
	/**
	 * 地区下的城市，如广州、深圳
	 */
	public int location;
	public int offsetCount;
	public int retryCount;
	public int sessionCount;
	/**
	 * Set by submitExam to the number of wrong answers; dialog 5 reads it to decide whether to
	 * offer a review of wrong questions.
	 */
	public int wrongQuestionCount;
	/**
	 * 本次考试分数
	 */
	public int score;

	/**
	 * choiceGroup holds radios A to D for single-choice questions (type 1), and trueFalseGroup the
	 * two radios for judgement questions (type 2); multi-choice questions (type 3) use the four
	 * checkboxes instead.
	 */
	RadioGroup choiceGroup, trueFalseGroup;
	CheckBox checkboxA, checkboxB, checkboxC, checkboxD;
	/**
	 * Each option button gets its own Drawable object, so the checked or pressed state a button
	 * sets on its drawable is not shared with another button. The right set marks the correct
	 * option, the wrong set marks the others, and the test set is used in mode 1, where no answer
	 * is revealed.
	 */
	Drawable wrongRadioBg1, rightRadioBg1, wrongRadioBg2, rightRadioBg2,
			wrongRadioBg3, rightRadioBg3, wrongRadioBg4, rightRadioBg4,
			testRadioBg1, testRadioBg2, testRadioBg3, testRadioBg4,
			wrongCheckBg1, rightCheckBg1, wrongCheckBg2, rightCheckBg2,
			wrongCheckBg3, rightCheckBg3, wrongCheckBg4, rightCheckBg4,
			testCheckBg1, testCheckBg2, testCheckBg3, testCheckBg4;

	/**
	 * Kept so resource strings and drawables can be read without calling getResources each time;
	 * buildAnswerText is given it as a parameter.
	 */
	Resources resources;
	/**
	 * Label prefixes that showNoteAndExplain puts in front of the note and explanation texts.
	 */
	String noteLabel;
	String explainLabel;

	TextView totalQuestionText, timeText, currentNumberText, questionTitleText,
			rightAnswerText, rightAnswerLabel, yourAnswerText, yourAnswerLabel,
			titleText, noteText, explainText;
	ImageView pictureView;
	Button prevButton, nextButton, turnToButton, storageButton,
			finishExamButton, noteButton, clickMenuButton;
	RadioButton radioA, radioB, radioC, radioD, radioRight, radioWrong;
	AdsMogoLayout adsLayout;

	/**
	 * Zero-based position in questionList of the question on screen; loadQuestions resets it to 0
	 * when it points past the end of the list.
	 */
	int currentIndex = 0;
	/**
	 * Set by submitExam to the position of the first unanswered question, just before it opens
	 * dialog 7.
	 */
	int pendingIndex = 0;
	/**
	 * allQuestions and the three typed pools are filled only in mode 1, each only while it is
	 * empty. allQuestions is read at position id - 1, so its order has to follow the ids starting
	 * from 1.
	 */
	private List allQuestions = new ArrayList();
	private List trueFalsePool = new ArrayList();
	private List multiChoicePool = new ArrayList();
	private List singleChoicePool = new ArrayList();
	/**
	 * The list being shown; depending on the mode it may be replaced by a list from dbHelper, by
	 * the list buildRandomQuestions returns, or by wrongList itself.
	 */
	List questionList = new ArrayList();
	/**
	 * WrongQuestion List
	 */
	List wrongList = new ArrayList();
	/**
	 * Starts as an empty Question so that showQuestionAt and updateStoredState have an object to
	 * read before the first question is loaded.
	 */
	Question currentQuestion = new Question();

	ChapterDatabase dbHelper;
	/**
	 * Only markUnansweredConfirmed changes it, and only to true; nothing in this class sets it
	 * back to false. Once true, submitExam scores unanswered questions instead of stopping at
	 * them.
	 */
	boolean unansweredConfirmed = false;

	String titleString = "";
	String questionLabel = "";

	/**
	 * Cached result of dbHelper.isStored for currentQuestion, refreshed by updateStoredState after
	 * each move.
	 */
	boolean isStored = false;

	int stepValue = 1;

	/**
	 * Bitmap decoded for a type-1 picture. It is recycled before every load and in onDestroy, so
	 * at most one decoded picture is held at a time.
	 */
	Bitmap currentBitmap = null;

	/**
	 * Both are built around this activity; startTimer records lastPostTime and posts refreshTask
	 * on uiHandler, and onDestroy removes any pending post.
	 */
	Handler uiHandler = new QuestionHandler(this);
	Runnable refreshTask = new TickTask(this);
	long lastPostTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android accepts window feature requests only before content is added, so
		// requestWindowFeature must come before setContentView; setFeatureInt afterwards installs
		// the custom title bar layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.question);
		getWindow()
				.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.mytitlebar);
		// The database is opened before any question is loaded, because loadQuestions,
		// updateStoredState and several dialogs query dbHelper.
		dbHelper = new ChapterDatabase(this);
		dbHelper.open();
		getWindow().setBackgroundDrawableResource(R.drawable.pbg);

		resources = getResources();

		noteLabel = resources.getString(R.string.note_title);
		explainLabel = resources.getString(R.string.explain_title);

		// Twenty-four drawables are loaded one by one, one for each of four options in each of six
		// sets, instead of sharing one instance per resource between buttons.
		rightRadioBg1 = resources
				.getDrawable(R.drawable.radiobutton_right_bg);
		rightRadioBg3 = resources
				.getDrawable(R.drawable.radiobutton_right_bg);
		rightRadioBg2 = resources
				.getDrawable(R.drawable.radiobutton_right_bg);
		rightRadioBg4 = resources
				.getDrawable(R.drawable.radiobutton_right_bg);
		wrongRadioBg1 = resources
				.getDrawable(R.drawable.radiobutton_wrong_bg);
		wrongRadioBg2 = resources
				.getDrawable(R.drawable.radiobutton_wrong_bg);
		wrongRadioBg3 = resources
				.getDrawable(R.drawable.radiobutton_wrong_bg);
		wrongRadioBg4 = resources
				.getDrawable(R.drawable.radiobutton_wrong_bg);
		testRadioBg1 = resources.getDrawable(R.drawable.radiobutton_test_bg);
		testRadioBg2 = resources.getDrawable(R.drawable.radiobutton_test_bg);
		testRadioBg3 = resources.getDrawable(R.drawable.radiobutton_test_bg);
		testRadioBg4 = resources.getDrawable(R.drawable.radiobutton_test_bg);

		rightCheckBg1 = resources
				.getDrawable(R.drawable.checkbox_right_bg);
		rightCheckBg2 = resources
				.getDrawable(R.drawable.checkbox_right_bg);
		rightCheckBg3 = resources
				.getDrawable(R.drawable.checkbox_right_bg);
		rightCheckBg4 = resources
				.getDrawable(R.drawable.checkbox_right_bg);
		wrongCheckBg1 = resources
				.getDrawable(R.drawable.checkbox_wrong_bg);
		wrongCheckBg2 = resources
				.getDrawable(R.drawable.checkbox_wrong_bg);
		wrongCheckBg3 = resources
				.getDrawable(R.drawable.checkbox_wrong_bg);
		wrongCheckBg4 = resources
				.getDrawable(R.drawable.checkbox_wrong_bg);
		testCheckBg1 = resources.getDrawable(R.drawable.checkbox_right_bg);
		testCheckBg2 = resources.getDrawable(R.drawable.checkbox_right_bg);
		testCheckBg3 = resources.getDrawable(R.drawable.checkbox_right_bg);
		testCheckBg4 = resources.getDrawable(R.drawable.checkbox_right_bg);

		// These lookups must follow setContentView; before the layout is set, findViewById finds
		// nothing.
		totalQuestionText = (TextView) findViewById(R.id.tv_total_question);
		timeText = (TextView) findViewById(R.id.tv_time);
		currentNumberText = (TextView) findViewById(R.id.tv_current_question);
		questionTitleText = (TextView) findViewById(R.id.tv_question_title);
		rightAnswerText = (TextView) findViewById(R.id.tv_right_answer);
		rightAnswerLabel = (TextView) findViewById(R.id.tv_right_answer_label);
		yourAnswerText = (TextView) findViewById(R.id.tv_your_answer);
		yourAnswerLabel = (TextView) findViewById(R.id.tv_your_answer_label);
		noteText = (TextView) findViewById(R.id.tv_note);
		explainText = (TextView) findViewById(R.id.tv_explain);
		titleText = (TextView) findViewById(R.id.title_text);
		pictureView = (ImageView) findViewById(R.id.imgv_picture);
		prevButton = (Button) findViewById(R.id.btn_prev_question);
		nextButton = (Button) findViewById(R.id.btn_next_question);
		turnToButton = (Button) findViewById(R.id.btn_turn_to);
		storageButton = (Button) findViewById(R.id.btn_storage);
		finishExamButton = (Button) findViewById(R.id.finishExam);
		noteButton = (Button) findViewById(R.id.note);
		clickMenuButton = (Button) findViewById(R.id.clickMenu);

		radioA = (RadioButton) findViewById(R.id.radio_A);
		radioB = (RadioButton) findViewById(R.id.radio_B);
		radioC = (RadioButton) findViewById(R.id.radio_C);
		radioD = (RadioButton) findViewById(R.id.radio_D);

		checkboxA = (CheckBox) findViewById(R.id.checkbox_a);
		checkboxB = (CheckBox) findViewById(R.id.checkbox_b);
		checkboxC = (CheckBox) findViewById(R.id.checkbox_c);
		checkboxD = (CheckBox) findViewById(R.id.checkbox_d);

		radioRight = (RadioButton) findViewById(R.id.radio_right);
		radioWrong = (RadioButton) findViewById(R.id.radio_wrong);

		choiceGroup = (RadioGroup) findViewById(R.id.radiogroup_choice);
		trueFalseGroup = (RadioGroup) findViewById(R.id.radiogroup_trueorfalse);

		// Every listener is built with this activity; the four checkboxes get separate instances
		// of the same listener class.
		prevButton.setOnClickListener(new PrevClickListener(this));
		nextButton.setOnClickListener(new NextQuestionClickListener(this));
		finishExamButton.setOnClickListener(new ShowFinishExamDialogListener(this));
		noteButton.setOnClickListener(new ShowNoteDialogListener(this));
		clickMenuButton.setOnClickListener(new StaticActionClickListener(this));
		turnToButton.setOnClickListener(new ShowTurnToDialogListener(this));
		storageButton.setOnClickListener(new StorageCheckClickListener(this));
		choiceGroup.setOnCheckedChangeListener(new AnswerChangeListener(this));
		checkboxA.setOnClickListener(new CheckboxClickListener(this));
		checkboxB.setOnClickListener(new CheckboxClickListener(this));
		checkboxC.setOnClickListener(new CheckboxClickListener(this));
		checkboxD.setOnClickListener(new CheckboxClickListener(this));

		trueFalseGroup
				.setOnCheckedChangeListener(new JudgeCheckListener(this));
		pictureView.setOnClickListener(new PictureClickListener(this));

		// area and location default to 0 when missing; dialog 1 turns the pair into the exam
		// title.
		Intent intent = getIntent();
		area = intent.getIntExtra("area", 0);
		location = intent.getIntExtra("location", 0);
		// Questions are loaded before mode is read below; loadQuestions reads the mode from the
		// intent itself.
		loadQuestions(true);
		// The banner is added on top of the question layout with addContentView and pinned to the
		// bottom with gravity and a zero margin.
		adsLayout = new AdsMogoLayout(this,
				"YOUR_ADSMOGO_APP_ID", true);
		FrameLayout.LayoutParams adsLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		adsLayoutParams.bottomMargin = 0;
		adsLayoutParams.gravity = Gravity.BOTTOM;
		adsLayout.setAdsMogoListener(this);// 设置广告的监听
		this.addContentView(adsLayout, adsLayoutParams);
		// loadQuestions has already read the same extra unless mode was 6, so on a fresh activity
		// this assigns the value mode already holds.
		mode = intent.getIntExtra("mode", 0);
		// refreshTask is posted in every mode except 1.
		if (mode != 1) {
			startTimer();
		}
		// The finish-exam button appears only in mode 1, the only mode in which submitExam's
		// scoring applies.
		if (mode != 1) {
			finishExamButton.setVisibility(View.GONE);
		} else {
			this.finishExamButton.setVisibility(View.VISIBLE);
		}
		// With no questions loaded the note button is hidden, since the note dialog edits
		// currentQuestion's note.
		if (questionList.size() == 0) {
			noteButton.setVisibility(View.GONE);
		} else {
			noteButton.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Fills questionList for the current mode and draws the question at currentIndex. With isFirst
	 * true, as called from onCreate, each mode reads its title, starting index and question source
	 * from the Intent or the database. With false, as called from showQuestionAt, the list is kept
	 * and only the views are redrawn. It ends with updateNavButtons so prev, next and the stored
	 * marker match the new index.
	 */
	final void loadQuestions(boolean isFirst) {
		Intent intent = getIntent();

		// Mode 6 is skipped so that a switch to the wrong-question review is not overwritten by
		// the mode the Intent was started with.
		if (isFirst && mode != 6) {
			mode = intent.getIntExtra("mode", 0);
		}
		// Freeing the previous bitmap here also leaves currentBitmap null, so a question without a
		// still picture clears the image view further down.
		if (currentBitmap != null) {
			currentBitmap.recycle();
			currentBitmap = null;
		}

		// This first switch sets which answer texts are visible for the mode and, on the first
		// load only, fills questionList; the second switch below sets up the option widgets for
		// the question type.
		switch (mode) {
		case 0:
			yourAnswerText.setVisibility(View.INVISIBLE);
			yourAnswerLabel.setVisibility(View.INVISIBLE);
			rightAnswerText.setVisibility(View.VISIBLE);
			rightAnswerLabel.setVisibility(View.VISIBLE);
			choiceGroup.setVisibility(View.INVISIBLE);
			trueFalseGroup.setVisibility(View.INVISIBLE);

			checkboxA.setVisibility(View.INVISIBLE);
			checkboxB.setVisibility(View.INVISIBLE);
			checkboxC.setVisibility(View.INVISIBLE);
			checkboxD.setVisibility(View.INVISIBLE);

			if (isFirst) {
				titleString = intent.getStringExtra("title");
				titleText.setText(titleString);
				currentIndex = intent.getIntExtra(
						"current_question_index", 0);
				questionLabel = intent.getStringExtra("questionlabel");
				// Label "0" takes every question from QuestionManager, adding the copy() of each
				// to the existing list; any other label replaces the list with dbHelper's
				// questions for that label.
				if (questionLabel.equals("0")) {
					for (Iterator iterator = QuestionManager.getInstance()
							.getQuestions(dbHelper).iterator(); iterator
							.hasNext();) {
						questionList.add(((Question) iterator.next()).copy());
					}
				} else {
					questionList = dbHelper.getQuestionsByLabel(questionLabel);
				}
				totalQuestionText.setText(String.format(resources
						.getString(R.string.total_question), questionList.size()));
			}
			break;
		case 1:
			yourAnswerText.setVisibility(View.INVISIBLE);
			yourAnswerLabel.setVisibility(View.INVISIBLE);
			rightAnswerText.setVisibility(View.INVISIBLE);
			rightAnswerLabel.setVisibility(View.INVISIBLE);

			if (isFirst) {
				titleText.setText(resources.getString(R.string.test_exam));

				currentIndex = intent.getIntExtra(
						"current_question_index", 0);

				String savedAnswers = intent.getStringExtra("userAnswer");
				if (savedAnswers != null && !"".equals(savedAnswers)) {
					// 恢复已保存的答题：题号,用户答案#题号,用户答案...
					String[] entries = savedAnswers.split("#");
					// Example: "12,3#40" loads question 12 as number 1 with user answer 3, then
					// question 40 as number 2 with no second part, so its user answer is left as
					// loaded.
					for (int j = 0; j < entries.length; j++) {
						String[] parts = entries[j].split(",");
						Question quest = new Question();
						for (int i = 0; i < parts.length; i++) {
							if (i == 0) {
								// The id is looked up in the database, and index and number are
								// both set to j + 1, so numbering follows the saved order from 1.
								quest = dbHelper.getQuestion(parts[i]);
								quest.setIndex(j + 1);
								quest.setNumber(j + 1);
							} else if (i == 1) {
								quest.setUserAnswer(Integer.parseInt(parts[i]));
							}
						}
						questionList.add(quest);
					}
				} else {
					// Each draw loop picks a random pool position and adds that question's id to a
					// HashSet; a repeated id leaves the set size unchanged, so a loop ends only
					// once its set holds the target count of distinct ids. Each pool must
					// therefore contain at least that many distinct ids.
					int i = 0;
					boolean drawingSingle, drawingTrueFalse, drawingMulti;
					drawingSingle = drawingTrueFalse = drawingMulti = true;
					// Pools are fetched only while empty, so later loads in the same activity
					// reuse what was fetched before.
					if (allQuestions.size() == 0) {
						allQuestions = QuestionManager.getInstance()
								.getQuestionPool(dbHelper);
					}

					if (trueFalsePool.size() == 0) {
						trueFalsePool = QuestionManager.getInstance()
								.getTrueFalseQuestions(dbHelper);
					}

					if (multiChoicePool.size() == 0) {
						multiChoicePool = QuestionManager.getInstance()
								.getMultiChoiceQuestions(dbHelper);
					}

					if (singleChoicePool.size() == 0) {
						singleChoicePool = QuestionManager.getInstance()
								.getSingleChoiceQuestions(dbHelper);
					}

					Set singleChoiceIds = new HashSet();
					Set trueFalseIds = new HashSet();
					Set multiChoiceIds = new HashSet();

					// 随机抽取 20 道单选、25 道判断、5 道多选
					Question question;
					while (drawingSingle) {
						long seed = System.currentTimeMillis();
						Random r = new Random(seed);
						i = r.nextInt(singleChoicePool.size());
						question = (Question) singleChoicePool.get(i);
						if (singleChoiceIds.size() < 20) {
							singleChoiceIds.add(question.getId());
						}
						if (singleChoiceIds.size() == 20) {
							drawingSingle = false;
						}
					}
					while (drawingTrueFalse) {
						long seed = System.currentTimeMillis();
						Random r = new Random(seed);
						i = r.nextInt(trueFalsePool.size());
						question = (Question) trueFalsePool.get(i);
						if (trueFalseIds.size() < 25) {
							trueFalseIds.add(question.getId());
						}
						if (trueFalseIds.size() == 25) {
							drawingTrueFalse = false;
						}
					}
					while (drawingMulti) {
						long seed = System.currentTimeMillis();
						Random r = new Random(seed);
						i = r.nextInt(multiChoicePool.size());
						question = (Question) multiChoicePool.get(i);
						if (multiChoiceIds.size() < 5) {
							multiChoiceIds.add(question.getId());
						}
						if (multiChoiceIds.size() == 5) {
							drawingMulti = false;
						}
					}

					// Numbering continues across the three sets: single-choice questions get 1 to
					// 20, judgement 21 to 45 and multi-choice 46 to 50. Within a set the order is
					// the HashSet's iteration order, not the draw order.
					i = 1;
					for (Iterator iterator1 = singleChoiceIds.iterator(); iterator1
							.hasNext();) {
						// The id is turned back into a list position: id 7 reads allQuestions at
						// index 6. The Question objects are taken from allQuestions as they are,
						// so setIndex and setNumber change the entries held in the pool.
						int num = Integer.parseInt(iterator1.next().toString()) - 1;
						question = (Question) allQuestions.get(num);
						question.setIndex(i);
						question.setNumber(i);
						i++;
						questionList.add(question);
					}
					for (Iterator iterator1 = trueFalseIds.iterator(); iterator1
							.hasNext();) {
						int num = Integer.parseInt(iterator1.next().toString()) - 1;
						question = (Question) allQuestions.get(num);
						question.setIndex(i);
						question.setNumber(i);
						i++;
						questionList.add(question);
					}

					for (Iterator iterator1 = multiChoiceIds.iterator(); iterator1
							.hasNext();) {
						int num = Integer.parseInt(iterator1.next().toString()) - 1;
						question = (Question) allQuestions.get(num);
						question.setIndex(i);
						question.setNumber(i);
						i++;
						questionList.add(question);
					}
				}
				// total_question is a format string that receives the list size, e.g. 50 for a
				// freshly drawn exam.
				totalQuestionText.setText(String.format(resources
						.getString(R.string.total_question), questionList.size()));
			}
			break;
		case 2:
			// Chapter mode loads exactly as mode 0 does, but keeps the answer texts hidden and
			// leaves the option widgets to the second switch.
			yourAnswerText.setVisibility(View.INVISIBLE);
			yourAnswerLabel.setVisibility(View.INVISIBLE);
			rightAnswerText.setVisibility(View.INVISIBLE);
			rightAnswerLabel.setVisibility(View.INVISIBLE);
			if (isFirst) {
				titleString = intent.getStringExtra("title");
				titleText.setText(titleString);
				currentIndex = intent.getIntExtra(
						"current_question_index", 0);
				questionLabel = intent.getStringExtra("questionlabel");
				if (questionLabel.equals("0")) {
					for (Iterator iterator = QuestionManager.getInstance()
							.getQuestions(dbHelper).iterator(); iterator
							.hasNext();) {
						questionList.add(((Question) iterator.next()).copy());
					}
				} else {
					questionList = dbHelper.getQuestionsByLabel(questionLabel);
				}
				totalQuestionText.setText(String.format(resources
						.getString(R.string.total_question), questionList.size()));
			}
			break;
		case 3:
			yourAnswerText.setVisibility(View.INVISIBLE);
			yourAnswerLabel.setVisibility(View.INVISIBLE);
			rightAnswerText.setVisibility(View.INVISIBLE);
			rightAnswerLabel.setVisibility(View.INVISIBLE);
			// Modes 3 and 9 show clickMenuButton; both also offer clear actions in the options
			// menu while their list is non-empty.
			clickMenuButton.setVisibility(View.VISIBLE);
			if (isFirst) {
				titleText.setText(resources
						.getString(R.string.all_wrong_question_exam));
				currentIndex = 0;
				// The wrong-question book comes from the database, and the view always starts at
				// its first entry.
				questionList = dbHelper.getWrongQuestions();
				totalQuestionText.setText(String.format(resources
						.getString(R.string.total_question), questionList.size()));
			}
			break;
		case 4:
			yourAnswerText.setVisibility(View.INVISIBLE);
			yourAnswerLabel.setVisibility(View.INVISIBLE);
			rightAnswerText.setVisibility(View.INVISIBLE);
			rightAnswerLabel.setVisibility(View.INVISIBLE);
			if (isFirst) {
				titleText.setText(resources.getString(R.string.order_exam));

				currentIndex = intent.getIntExtra(
						"current_question_index", 0);
				// Order mode shows every question in QuestionManager order, copied with copy(),
				// starting at the index passed in the Intent.
				for (Iterator iterator = QuestionManager.getInstance()
						.getQuestions(dbHelper).iterator(); iterator.hasNext();) {
					questionList.add(((Question) iterator.next()).copy());
				}
				totalQuestionText.setText(String.format(resources
						.getString(R.string.total_question), questionList.size()));
			}
			break;
		case 5:
			yourAnswerText.setVisibility(View.INVISIBLE);
			yourAnswerLabel.setVisibility(View.INVISIBLE);
			rightAnswerText.setVisibility(View.INVISIBLE);
			rightAnswerLabel.setVisibility(View.INVISIBLE);
			if (isFirst) {
				titleText.setText(resources.getString(R.string.random_exam));
				currentIndex = 0;
				// buildRandomQuestions returns the same list object it shuffled, so this
				// assignment keeps questionList pointing at that list.
				questionList = buildRandomQuestions();
				totalQuestionText.setText(String.format(resources
						.getString(R.string.total_question), questionList.size()));
			}
			break;
		case 6:
			yourAnswerText.setVisibility(View.VISIBLE);
			yourAnswerLabel.setVisibility(View.VISIBLE);
			rightAnswerText.setVisibility(View.VISIBLE);
			rightAnswerLabel.setVisibility(View.VISIBLE);
			choiceGroup.setVisibility(View.INVISIBLE);
			trueFalseGroup.setVisibility(View.INVISIBLE);

			checkboxA.setVisibility(View.INVISIBLE);
			checkboxB.setVisibility(View.INVISIBLE);
			checkboxC.setVisibility(View.INVISIBLE);
			checkboxD.setVisibility(View.INVISIBLE);

			if (isFirst) {
				titleText.setText(resources
						.getString(R.string.alert_view_wrong));
				// The old list is emptied and questionList is then pointed at wrongList itself,
				// not a copy; from here on, clearing wrongList empties the displayed list as well.
				questionList.clear();
				questionList = wrongList;
				currentIndex = 0;
				totalQuestionText.setText(String.format(resources
						.getString(R.string.total_question), questionList.size()));
			}
			break;
		case 7:
			yourAnswerText.setVisibility(View.INVISIBLE);
			yourAnswerLabel.setVisibility(View.INVISIBLE);
			rightAnswerText.setVisibility(View.INVISIBLE);
			rightAnswerLabel.setVisibility(View.INVISIBLE);
			if (isFirst) {
				titleText.setText(resources.getString(R.string.picture_exam));
				currentIndex = intent.getIntExtra(
						"current_question_index", 0);

				// Picture mode loads QuestionManager's picture questions, each added as its
				// copy().
				for (Iterator iterator = QuestionManager.getInstance()
						.getPictureQuestions(dbHelper).iterator(); iterator
						.hasNext();) {
					questionList.add(((Question) iterator.next()).copy());
				}
				totalQuestionText.setText(String.format(resources
						.getString(R.string.total_question), questionList.size()));
			}
			break;
		case 9:
			yourAnswerText.setVisibility(View.INVISIBLE);
			yourAnswerLabel.setVisibility(View.INVISIBLE);
			rightAnswerText.setVisibility(View.INVISIBLE);
			rightAnswerLabel.setVisibility(View.INVISIBLE);
			// Every entry in this mode is already stored, so the storage toggle is removed from
			// the layout.
			storageButton.setVisibility(View.GONE);
			clickMenuButton.setVisibility(View.VISIBLE);
			if (isFirst) {
				titleText.setText(resources.getString(R.string.storage_exam));
				currentIndex = 0;
				questionList = dbHelper.getStoredQuestions();
				totalQuestionText.setText(String.format(resources
						.getString(R.string.total_question), questionList.size()));
			}
			// Modes 8 and 10 have no case here, so they fill no list and change no visibility in
			// this switch.
			break;
		}

		// These defaults, single-choice with answer 1, are what the second switch sees when the
		// list is empty.
		int answerInt = 1;
		int type = 1;
		if (questionList.size() > 0) {
			// An index past the end, e.g. 30 in a list of 25, falls back to the first question.
			if (currentIndex > questionList.size() - 1) {
				currentIndex = 0;
			}
			currentQuestion = (Question) questionList.get(currentIndex);

			String title = currentQuestion.getTitle();
			answerInt = currentQuestion.getAnswer();
			type = currentQuestion.getType();
			int pictureType = currentQuestion.getPictureType();
			String pictureTitle = currentQuestion.getPictureTitle();
			// pictureType 1 is a still image decoded into currentBitmap; type 2 bytes go to
			// FlashPlayer.save and a play icon is shown instead. In both cases bytes not yet in
			// memory are fetched by id from the database and stored back in the list entry, so a
			// later visit skips the lookup.
			if (pictureType == 1) {
				byte bytes[] = currentQuestion.getPicture();
				if (bytes == null) {
					bytes = dbHelper.getQuestion(
							new Integer(currentQuestion.getId()).toString())
							.getPicture();
					currentQuestion.setPicture(bytes);
					questionList.set(currentIndex, currentQuestion);
				}
				currentBitmap = ImageDecoder.decode(bytes, bytes.length);
				pictureView.setImageBitmap(currentBitmap);
				// The decoded bitmap is also passed to ImageDecoder.save under pictureTitle.
				ImageDecoder.save(currentBitmap, pictureTitle);
			}
			if (pictureType == 2) {
				byte bytes[] = currentQuestion.getPicture();
				if (bytes == null) {
					bytes = dbHelper.getQuestion(
							new Integer(currentQuestion.getId()).toString())
							.getPicture();
					currentQuestion.setPicture(bytes);
					questionList.set(currentIndex, currentQuestion);
				}
				FlashPlayer.save(bytes, pictureTitle);
				pictureView.setImageResource(R.drawable.flash_play);
			} else {
				pictureView.setImageBitmap(currentBitmap);
			}
			currentNumberText.setText(String.format(resources
					.getString(R.string.current_question), currentQuestion.getNumber()));

			// The title is built as a leading space, the picture title, a dot and the question
			// text, e.g. " 12.question text" when the picture title is "12".
			String questionTitle = " " + currentQuestion.getPictureTitle()
					+ "." + title;

			questionTitleText.setText(questionTitle);

		} else {
			// With an empty list, the answer widgets and navigation are hidden; the second switch
			// then writes a placeholder title for modes 3 and 9.
			choiceGroup.setVisibility(View.INVISIBLE);
			trueFalseGroup.setVisibility(View.INVISIBLE);
			yourAnswerLabel.setVisibility(View.INVISIBLE);

			prevButton.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
			turnToButton.setVisibility(View.INVISIBLE);

			storageButton.setVisibility(View.INVISIBLE);
			timeText.setVisibility(View.INVISIBLE);

			checkboxA.setVisibility(View.INVISIBLE);
			checkboxB.setVisibility(View.INVISIBLE);
			checkboxC.setVisibility(View.INVISIBLE);
			checkboxD.setVisibility(View.INVISIBLE);
		}
		switch (mode) {
		case 6:
			// The review shows the key and the user's answer side by side, both turned into
			// letters or words by buildAnswerText.
			String rightAnswer = buildAnswerText(resources, type, answerInt);
			rightAnswerText.setText(rightAnswer);
			String yourAnswer = buildAnswerText(resources, type,
					currentQuestion.getUserAnswer());
			yourAnswerText.setText(yourAnswer);
			showNoteAndExplain();
			break;
		case 1:
			// In mode 1 the test drawables are used, so no option is marked as right or wrong
			// during the exam.
			switch (type) {
			case 1:
				choiceGroup.setVisibility(View.VISIBLE);
				radioA.setButtonDrawable(testRadioBg1);
				radioB.setButtonDrawable(testRadioBg2);
				radioC.setButtonDrawable(testRadioBg3);
				radioD.setButtonDrawable(testRadioBg4);

				trueFalseGroup.setVisibility(View.INVISIBLE);

				checkboxA.setVisibility(View.INVISIBLE);
				checkboxB.setVisibility(View.INVISIBLE);
				checkboxC.setVisibility(View.INVISIBLE);
				checkboxD.setVisibility(View.INVISIBLE);
				break;
			case 2:
				choiceGroup.setVisibility(View.INVISIBLE);
				trueFalseGroup.setVisibility(View.VISIBLE);
				radioRight.setButtonDrawable(testRadioBg1);
				radioWrong.setButtonDrawable(testRadioBg2);

				checkboxA.setVisibility(View.INVISIBLE);
				checkboxB.setVisibility(View.INVISIBLE);
				checkboxC.setVisibility(View.INVISIBLE);
				checkboxD.setVisibility(View.INVISIBLE);
				break;
			case 3:
				choiceGroup.setVisibility(View.INVISIBLE);
				trueFalseGroup.setVisibility(View.INVISIBLE);

				checkboxA.setVisibility(View.VISIBLE);
				checkboxB.setVisibility(View.VISIBLE);
				checkboxC.setVisibility(View.VISIBLE);
				checkboxD.setVisibility(View.VISIBLE);

				checkboxA.setButtonDrawable(testCheckBg1);
				checkboxB.setButtonDrawable(testCheckBg2);
				checkboxC.setButtonDrawable(testCheckBg3);
				checkboxD.setButtonDrawable(testCheckBg4);
				break;
			default:
				choiceGroup.setVisibility(View.INVISIBLE);
				trueFalseGroup.setVisibility(View.INVISIBLE);

				checkboxA.setVisibility(View.INVISIBLE);
				checkboxB.setVisibility(View.INVISIBLE);
				checkboxC.setVisibility(View.INVISIBLE);
				checkboxD.setVisibility(View.INVISIBLE);
				break;
			}
			// Dialog 1, the start-exam prompt, opens only on the first load of a new exam, not
			// when saved answers were restored.
			String savedAnswers = intent.getStringExtra("userAnswer");
			if (isFirst && (savedAnswers == null || "".equals(savedAnswers))) {
				showDialog(1);
			}
			break;
		case 0:
			String answerText = buildAnswerText(resources, type, answerInt);
			rightAnswerText.setText(answerText);
			showNoteAndExplain();
			break;
		case 9:
			if (this.questionList.size() == 0) {
				this.questionTitleText.setText(resources
						.getString(R.string.no_storage_question));
				break;
			}
			// Practice modes mark the key on the widgets. The answer is passed as text so
			// showAnswerView can test multi-choice digits with contains; for modes 9 and 3 an
			// empty list stops earlier with a placeholder.
			showAnswerView(String.valueOf(answerInt), type);
			break;
		case 3:
			if (this.questionList.size() == 0) {
				this.questionTitleText.setText(resources
						.getString(R.string.no_wrong_question));
				break;
			}
			showAnswerView(String.valueOf(answerInt), type);
			break;

		case 2:
			showAnswerView(String.valueOf(answerInt), type);
			break;

		case 4:
			showAnswerView(String.valueOf(answerInt), type);
			break;

		case 7:
			showAnswerView(String.valueOf(answerInt), type);
			break;

		case 5:
			showAnswerView(String.valueOf(answerInt), type);
			break;
		}

		// Runs for every mode, after the widgets are set, so the buttons reflect the index chosen
		// above.
		updateNavButtons();
	}

	/**
	 * type: 1 单选, 2 判断, 3 多选
	 */
	private static String buildAnswerText(Resources resources, int type,
			int answerInt) {
		// Turns an answer code into display text. Single-choice 1 to 4 gives A to D, judgement 1
		// or 2 gives right or wrong, and multi-choice treats the number as a string of option
		// digits: 142 gives the A, B and D strings in that order, because the digits are tested
		// from 1 to 4 whatever their order in the code. A code that matches nothing gives "".
		String answerText = "";
		if (type == 1) {
			switch (answerInt) {
			case 1:
				answerText = resources.getString(R.string.A);
				break;
			case 2:
				answerText = resources.getString(R.string.B);
				break;
			case 3:
				answerText = resources.getString(R.string.C);
				break;
			case 4:
				answerText = resources.getString(R.string.D);
				break;
			}
		} else if (type == 2) {
			switch (answerInt) {
			case 1:
				answerText = resources.getString(R.string.right);
				break;
			case 2:
				answerText = resources.getString(R.string.wrong);
				break;
			}
		} else if (type == 3) {
			String digits = String.valueOf(answerInt);
			if (digits.contains("1")) {
				answerText = resources.getString(R.string.A);
			}
			if (digits.contains("2")) {
				answerText += resources.getString(R.string.B);
			}
			if (digits.contains("3")) {
				answerText += resources.getString(R.string.C);
			}
			if (digits.contains("4")) {
				answerText += resources.getString(R.string.D);
			}
		}
		return answerText;
	}

	/**
	 * Moves the screen to position index. The widgets are cleared first, chosen by the old
	 * question's type, because currentQuestion still holds that question at this point. Note and
	 * explanation texts are emptied too, since showExplainIfAnswered treats existing text as a
	 * reason to show them again. Mode 0 skips restoreChoices because its option widgets stay
	 * hidden.
	 */
	static void showQuestionAt(QuestionActivity activity, int index) {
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
		activity.currentIndex = index;
		activity.currentQuestion = (Question) activity.questionList
				.get(activity.currentIndex);
		if (activity.mode != 0) {
			activity.restoreChoices();
		}
		activity.loadQuestions(false);
	}

	/**
	 * The previous button is disabled on the first question and the next button on the last; a
	 * one-question list disables both.
	 */
	final void updateNavButtons() {
		if (currentIndex == 0) {
			prevButton.setEnabled(false);
		} else {
			prevButton.setEnabled(true);
		}
		if (currentIndex == questionList.size() - 1) {
			nextButton.setEnabled(false);
		} else {
			nextButton.setEnabled(true);
		}
		updateStoredState();
	}

	/**
	 * All options first get the wrong drawable, then the key's option is switched to the right
	 * one. For single-choice any code other than 1, 2 or 3 marks D. For multi-choice each digit
	 * marks its box, so "24" marks B and D.
	 */
	private void showAnswerView(String answerInt, int type) {
		switch (type) {
		case 1:
			choiceGroup.setVisibility(View.VISIBLE);
			radioA.setButtonDrawable(wrongRadioBg1);
			radioB.setButtonDrawable(wrongRadioBg2);
			radioC.setButtonDrawable(wrongRadioBg3);
			radioD.setButtonDrawable(wrongRadioBg4);
			if (answerInt.equals("1")) {
				radioA.setButtonDrawable(rightRadioBg1);
			} else if (answerInt.equals("2")) {
				radioB.setButtonDrawable(rightRadioBg2);
			} else if (answerInt.equals("3")) {
				radioC.setButtonDrawable(rightRadioBg3);
			} else {
				radioD.setButtonDrawable(rightRadioBg4);
			}

			trueFalseGroup.setVisibility(View.INVISIBLE);
			checkboxA.setVisibility(View.INVISIBLE);
			checkboxB.setVisibility(View.INVISIBLE);
			checkboxC.setVisibility(View.INVISIBLE);
			checkboxD.setVisibility(View.INVISIBLE);
			break;
		case 2:
			choiceGroup.setVisibility(View.INVISIBLE);
			trueFalseGroup.setVisibility(View.VISIBLE);
			radioRight.setButtonDrawable(wrongRadioBg1);
			radioWrong.setButtonDrawable(wrongRadioBg2);
			if (answerInt.equals("1")) {
				radioRight.setButtonDrawable(rightRadioBg1);
			} else if (answerInt.equals("2")) {
				radioWrong.setButtonDrawable(rightRadioBg2);
			}

			checkboxA.setVisibility(View.INVISIBLE);
			checkboxB.setVisibility(View.INVISIBLE);
			checkboxC.setVisibility(View.INVISIBLE);
			checkboxD.setVisibility(View.INVISIBLE);
			break;
		case 3:
			choiceGroup.setVisibility(View.INVISIBLE);
			trueFalseGroup.setVisibility(View.INVISIBLE);

			checkboxA.setVisibility(View.VISIBLE);
			checkboxB.setVisibility(View.VISIBLE);
			checkboxC.setVisibility(View.VISIBLE);
			checkboxD.setVisibility(View.VISIBLE);

			checkboxA.setButtonDrawable(wrongCheckBg1);
			checkboxB.setButtonDrawable(wrongCheckBg2);
			checkboxC.setButtonDrawable(wrongCheckBg3);
			checkboxD.setButtonDrawable(wrongCheckBg4);

			if (answerInt.contains("1")) {
				checkboxA.setButtonDrawable(rightCheckBg1);
			}
			if (answerInt.contains("2")) {
				checkboxB.setButtonDrawable(rightCheckBg2);
			}
			if (answerInt.contains("3")) {
				checkboxC.setButtonDrawable(rightCheckBg3);
			}
			if (answerInt.contains("4")) {
				checkboxD.setButtonDrawable(rightCheckBg4);
			}
			break;
		default:
			choiceGroup.setVisibility(View.INVISIBLE);
			trueFalseGroup.setVisibility(View.INVISIBLE);

			checkboxA.setVisibility(View.INVISIBLE);
			checkboxB.setVisibility(View.INVISIBLE);
			checkboxC.setVisibility(View.INVISIBLE);
			checkboxD.setVisibility(View.INVISIBLE);
			break;
		}
	}

	/**
	 * Queries the database for currentQuestion's id on every call and swaps the storage button
	 * background to match.
	 */
	final void updateStoredState() {
		isStored = dbHelper.isStored(currentQuestion.getId());
		if (isStored) {
			storageButton.setBackgroundResource(R.drawable.storage_saved_bg);
		} else {
			storageButton.setBackgroundResource(R.drawable.storage_bg);
		}
	}

	/**
	 * After this, submitExam no longer stops at unanswered questions; their user answer 0 is
	 * compared with the key like any other answer.
	 */
	static void markUnansweredConfirmed(QuestionActivity activity) {
		activity.unansweredConfirmed = true;
	}

	/**
	 * Puts currentQuestion's saved user answer back onto the widgets. A user answer of 0 matches
	 * no branch, so nothing is checked; for multi-choice, 0 becomes "0", which contains none of
	 * the option digits. It ends by showing the note and explanation when the rules in
	 * showExplainIfAnswered allow.
	 */
	final void restoreChoices() {
		int type = currentQuestion.getType();
		int myAnswerInt = currentQuestion.getUserAnswer();
		String myAnswer = String.valueOf(myAnswerInt);
		if (type == 1) {
			if (myAnswer.equals("1")) {
				choiceGroup.check(R.id.radio_A);
			} else if (myAnswer.equals("2")) {
				choiceGroup.check(R.id.radio_B);
			} else if (myAnswer.equals("3")) {
				choiceGroup.check(R.id.radio_C);
			} else if (myAnswer.equals("4")) {
				choiceGroup.check(R.id.radio_D);
			}
		} else if (type == 2) {
			if (myAnswer.equals("1")) {
				trueFalseGroup.check(R.id.radio_right);
			} else if (myAnswer.equals("2")) {
				trueFalseGroup.check(R.id.radio_wrong);
			}
		} else if (type == 3) {
			if (!myAnswer.equals("")) {
				if (myAnswer.contains("1")) {
					checkboxA.setChecked(true);
				}
				if (myAnswer.contains("2")) {
					checkboxB.setChecked(true);
				}
				if (myAnswer.contains("3")) {
					checkboxC.setChecked(true);
				}
				if (myAnswer.contains("4")) {
					checkboxD.setChecked(true);
				}
			}
		}
		showExplainIfAnswered();
	}

	/**
	 * 交卷：统计分数与错题并保存考试记录；有未答题且未确认时弹出提示并返回 false。
	 */
	static boolean submitExam(QuestionActivity activity) {
		// score and wrongList are reset at the start, so a call that returned false earlier leaves
		// nothing behind for the next call.
		String wrongIds = "";
		activity.score = 0;
		activity.wrongList.clear();
		int number = 1;
		// Questions are checked in list order; the first unanswered one, unless confirmed, opens
		// dialog 7 and returns before any record or wrong id is saved.
		for (int index = 0; index < activity.questionList.size(); index++) {
			Question question = (Question) activity.questionList.get(index);
			if (question.getUserAnswer() == 0 && !activity.unansweredConfirmed) {
				activity.pendingIndex = index;
				activity.showDialog(7);
				return false;
			}
			// Wrong questions are renumbered from 1 for the review. Ids are joined with commas:
			// wrong ids 12, 40 and 7 give "12,40,7".
			if (question.getAnswer() != question.getUserAnswer()) {
				question.setNumber(number);
				activity.wrongList.add(question);
				int id = question.getId();
				String idText = number == 1 ? String.valueOf(id) : "," + id;
				wrongIds = wrongIds + idText;
				number++;
			} else if (question.getAnswer() == question.getUserAnswer()) {
				activity.score++;
			}
		}
		// The record stores the mode, region, current index and an empty answers string.
		ExamRecord record = new ExamRecord();
		record.mode = activity.mode;
		record.area = activity.area;
		record.location = activity.location;
		record.questionIndex = activity.currentIndex;
		record.answers = "";
		activity.dbHelper.saveExamRecord(record);
		// number starts at 1 and rises once per wrong answer, so the wrong count is number - 1.
		activity.wrongQuestionCount = number - 1;
		// The database is updated only when at least one answer was wrong.
		if (!wrongIds.equals("")) {
			activity.dbHelper.addWrongQuestions(wrongIds);
		}
		return true;
	}

	/**
	 * Appends the copy() of every question to questionList, then walks positions 0 to n-1 and
	 * swaps each with a randomly chosen position j. Example with 3 entries: at i = 0 with j = 2
	 * the first and third swap. ArrayList.set does not count as a structural change, so the open
	 * iterator keeps working while entries are swapped.
	 */
	private List buildRandomQuestions() {
		for (Iterator iterator = QuestionManager.getInstance()
				.getQuestions(dbHelper).iterator(); iterator.hasNext();) {
			questionList.add(((Question) iterator.next()).copy());
		}

		long seed = System.currentTimeMillis();
		Random r = new Random(seed);
		Question temp;
		Question tempB;
		int j;
		int i = 0;
		for (Iterator iterator = questionList.iterator(); iterator.hasNext(); i++) {
			temp = (Question) iterator.next();
			j = r.nextInt(questionList.size());
			tempB = (Question) questionList.get(j);
			questionList.set(j, temp);
			questionList.set(i, tempB);
		}

		return questionList;
	}

	/**
	 * Records the start time and posts refreshTask at once on uiHandler.
	 */
	final void startTimer() {
		lastPostTime = System.currentTimeMillis();
		uiHandler.post(refreshTask);
	}

	/**
	 * Serialises the exam as "id,answer" entries joined by '#', the form read back by loadQuestions. An
	 * unanswered question (answer 0) is written as the id alone. Example: id 12 answered 3, then
	 * id 40 unanswered, gives "12,3#40#". The trailing '#' is harmless because String.split drops
	 * trailing empty strings.
	 */
	public final String serializeAnswers() {
		StringBuffer answer = new StringBuffer();
		// Counts entries from 1 to decide where the separator goes.
		int i = 1;
		for (Iterator iterator = questionList.iterator(); iterator.hasNext();) {
			Question question = (Question) iterator.next();
			answer.append(question.getId());

			int userAnswer = question.getUserAnswer();
			if (userAnswer != 0) {
				answer.append("," + userAnswer);
			}

			// Only the 100th entry is written without a following '#'; every other entry gets one.
			if (i != 100) {
				answer.append("#");
			}
			i = i + 1;
		}

		return answer.toString();
	}

	/**
	 * Builds the user answer from the checked boxes in A to D order: A and C checked gives "13",
	 * stored as 13. When no box is checked nothing is written, so the earlier user answer stays in
	 * place.
	 */
	public final void saveCheckboxAnswer() {
		StringBuffer answers = new StringBuffer();
		if (checkboxA.isChecked()) {
			answers.append("1");
		}
		if (checkboxB.isChecked()) {
			answers.append("2");
		}
		if (checkboxC.isChecked()) {
			answers.append("3");
		}
		if (checkboxD.isChecked()) {
			answers.append("4");
		}
		String answer = answers.toString();
		if (!"".equals(answer)) {
			currentQuestion.setUserAnswer(Integer.parseInt(answer));
			// The question is written back at currentIndex so the list entry holds the new answer
			// even if currentQuestion had been replaced.
			questionList.set(currentIndex, currentQuestion);
			showExplainIfAnswered();
		}
	}

	public final void showExplainIfAnswered() {

		// Mode 1 never reveals the note or explanation, whatever was answered.
		if (mode != 1) {
			if (currentQuestion.getAnswer() == currentQuestion.getUserAnswer()
					|| !noteText.getText().toString().equals("")
					|| !explainText.getText().toString().equals(""))// 进入的说明笔记要有数据或者答题的正确时显示。
			{
				showNoteAndExplain();
			}
		}
	}

	/**
	 * A non-blank note is shown after noteLabel and a blank one clears the text; a null note
	 * leaves the text as it was. The explanation is shown after explainLabel whenever it is not
	 * null, even if empty.
	 */
	public final void showNoteAndExplain() {
		String note = currentQuestion.getNote();
		if (currentQuestion.getNote() == null
				|| currentQuestion.getNote().trim().equals("")) {

		} else {
			noteText.setText(noteLabel + note);
		}

		if (currentQuestion.getNote() == null) {

		} else if (currentQuestion.getNote().trim().equals("")) {
			noteText.setText("");
		}
		String explain = currentQuestion.getExplain();
		if (explain == null) {

		} else {
			explainText.setText(explainLabel + explain);
		}

	}

	@Override
	public Class getCustomEvemtPlatformAdapterClass(
			AdsMogoCustomEventPlatformEnum platformEnum) {
		// Returning null supplies no custom event platform adapter.
		return null;
	}

	@Override
	public void onBackPressed() {
		// Back always opens quit dialog 6 instead of finishing the activity directly.
		showDialog(6);
	}

	@Override
	public void onRealClickAd() {
		// The click count lives in the QuestionManager singleton and stops rising at 5: the first
		// real click shows a toast, and the fifth hides the banner and shows a second toast.
		// onResume applies the same limit when the activity comes back.
		int clickCount = QuestionManager.getInstance().getAdClickCount();
		if (clickCount < 5) {
			clickCount = clickCount + 1;
			QuestionManager.getInstance().setAdClickCount(clickCount);
			if (clickCount == 1) {
				Toast.makeText(this,
						resources.getString(R.string.guang_gao_close),
						Toast.LENGTH_LONG).show();
			}
			if (clickCount == 5) {
				adsLayout.setVisibility(View.GONE);
				Toast.makeText(this,
						resources.getString(R.string.guang_gao_close_ok),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onClickAd(String pid_type) {

	}

	@Override
	public void onCloseMogoDialog() {
	}

	/**
	 * Dialogs created here are built once per id and reused on later showDialog calls. Anything
	 * that must change between showings is refreshed in onPrepareDialog; the quit dialog (6) is
	 * removed when the mode changes (ScoreExitListener), so it is built again for the new mode.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0:
			CustomDialogBuilder builder0 = new CustomDialogBuilder(this);
			builder0.initStyle();
			builder0.setDefaultIcon();
			builder0.setTitle(R.string.learn_exam);
			builder0.setMessage(R.string.dialog_learn_quit_title);
			builder0.setPositiveButton(R.string.dialog_ok,
					new LearnQuitOkListener(this));
			builder0.setNegativeButton(R.string.dialog_cancel,
					new DismissDialogListener(this));
			dialog = builder0.create();
			break;
		case 1:
			CustomDialogBuilder builder1 = new CustomDialogBuilder(this);
			builder1.initStyle();
			builder1.setDefaultIcon();
			String examTitle = "";
			// area picks the region; areas 0, 3, 4 and 5 also use location, and a location with no
			// case leaves the title "". Example: area 3 with location 2 gives test_exam, a space
			// and the guangzhou string; an area with no case falls back to the china string.
			switch (area) {
			case 0:
				switch (location) {
				case 1:
					examTitle = resources.getString(R.string.test_exam) + " "
							+ resources.getString(R.string.china);
					break;
				case 2:
					examTitle = resources.getString(R.string.test_exam) + " "
							+ resources.getString(R.string.nanjing);
					break;
				case 3:
					examTitle = resources.getString(R.string.test_exam) + " "
							+ resources.getString(R.string.tianjin);
					break;
				case 4:
					examTitle = resources.getString(R.string.test_exam) + " "
							+ resources.getString(R.string.wuhan);
					break;
				case 5:
					examTitle = resources.getString(R.string.test_exam) + " "
							+ resources.getString(R.string.heilongjiang);
					break;
				case 6:
					examTitle = resources.getString(R.string.test_exam) + " "
							+ resources.getString(R.string.liaoning);
					break;
				case 7:
					examTitle = resources.getString(R.string.test_exam) + " "
							+ resources.getString(R.string.henan);
					break;
				case 8:
					examTitle = resources.getString(R.string.test_exam) + " "
							+ resources.getString(R.string.neimenggu);
					break;
				}
				break;
			case 1:
				examTitle = resources.getString(R.string.test_exam) + " "
						+ resources.getString(R.string.beijing);
				break;
			case 2:
				examTitle = resources.getString(R.string.test_exam) + " "
						+ resources.getString(R.string.shanghai);
				break;
			case 3:
				switch (location) {
				case 1:
					examTitle = resources.getString(R.string.test_exam) + " "
							+ resources.getString(R.string.guangdong);
					break;
				case 2:
					examTitle = resources.getString(R.string.test_exam) + " "
							+ resources.getString(R.string.guangzhou);
					break;
				case 3:
					examTitle = resources.getString(R.string.test_exam) + " "
							+ resources.getString(R.string.shenzhen);
					break;
				}
				break;
			case 4:
				switch (location) {
				case 1:
					examTitle = resources.getString(R.string.test_exam) + " "
							+ resources.getString(R.string.zhejiang);
					break;
				case 2:
					examTitle = resources.getString(R.string.test_exam) + " "
							+ resources.getString(R.string.hangzhou);
					break;
				}
				break;
			case 5:
				switch (location) {
				case 1:
					examTitle = resources.getString(R.string.test_exam) + " "
							+ resources.getString(R.string.sichuan);
					break;
				case 2:
					examTitle = resources.getString(R.string.test_exam) + " "
							+ resources.getString(R.string.chengdu);
					break;
				}
				break;
			case 6:
				examTitle = resources.getString(R.string.test_exam) + " "
						+ resources.getString(R.string.chongqing);
				break;
			case 7:
				examTitle = resources.getString(R.string.test_exam) + " "
						+ resources.getString(R.string.jiangsu);
				break;
			case 8:
				examTitle = resources.getString(R.string.test_exam) + " "
						+ resources.getString(R.string.shandong);
				break;
			case 9:
				examTitle = resources.getString(R.string.test_exam) + " "
						+ resources.getString(R.string.shanxi2);
				break;
			case 10:
				examTitle = resources.getString(R.string.test_exam) + " "
						+ resources.getString(R.string.hebei);
				break;
			case 11:
				examTitle = resources.getString(R.string.test_exam) + " "
						+ resources.getString(R.string.anhui);
				break;
			case 12:
				examTitle = resources.getString(R.string.test_exam) + " "
						+ resources.getString(R.string.ningxia);
				break;
			case 13:
				examTitle = resources.getString(R.string.test_exam) + " "
						+ resources.getString(R.string.shanxi);
				break;
			default:
				examTitle = resources.getString(R.string.test_exam) + " "
						+ resources.getString(R.string.china);
				break;
			}
			builder1.setTitle(examTitle);
			builder1.setMessage(R.string.begin_exam_title);
			// This dialog has only a positive button, so the start prompt offers no cancel.
			builder1.setPositiveButton(R.string.begin_exam,
					new BeginExamListener(this));
			dialog = builder1.create();
			break;
		case 2:
			CustomDialogBuilder builder2 = new CustomDialogBuilder(this);
			builder2.initStyle();
			builder2.setDefaultIcon();
			builder2.setTitle(R.string.all_wrong_question_exam);
			builder2.setMessage(R.string.clear_wrong_question_title);
			builder2.setPositiveButton(R.string.dialog_ok,
					new ClearWrongOkListener(this));
			builder2.setNegativeButton(R.string.dialog_cancel,
					new DismissDialogListener(this));
			dialog = builder2.create();
			break;
		case 3:
			CustomDialogBuilder builder3 = new CustomDialogBuilder(this);
			builder3.initStyle();
			builder3.setDefaultIcon();
			builder3.setTitle(R.string.all_wrong_question_exam);
			builder3.setMessage(R.string.clear_all_wrong_question_title);
			builder3.setPositiveButton(R.string.dialog_ok,
					new ClearAllWrongOkListener(this));
			builder3.setNegativeButton(R.string.dialog_cancel,
					new DismissDialogListener(this));
			dialog = builder3.create();
			break;
		case 4:
			CustomDialogBuilder builder4 = new CustomDialogBuilder(this);
			builder4.initStyle();
			builder4.setDefaultIcon();
			builder4.setTitle(R.string.test_exam);
			builder4.setMessage(R.string.is_finish_test_exam);
			builder4.setPositiveButton(R.string.dialog_ok,
					new FinishTestOkListener(this));
			builder4.setNegativeButton(R.string.dialog_cancel,
					new DismissDialogListener(this));
			dialog = builder4.create();
			break;
		case 5:
			LayoutInflater factory5 = LayoutInflater.from(this);
			View textEntryView5 = factory5.inflate(R.layout.score_layout, null);
			CustomDialogBuilder builder5 = new CustomDialogBuilder(this);
			builder5.initStyle();
			builder5.setDefaultIcon();
			builder5.setTitle(R.string.test_exam);
			builder5.setView(textEntryView5);
			TextView scoreText = (TextView) textEntryView5
					.findViewById(R.id.txtv_score);
			// score and wrongQuestionCount are read when the dialog is built, so submitExam must
			// run before the first showDialog(5).
			scoreText.setText(""+ score);
			String okString = resources.getString(R.string.dialog_ok);
			// With wrong answers there is a review button, and the other button reads exit instead
			// of OK.
			if (wrongQuestionCount != 0) {
				okString = resources.getString(R.string.exit);
				builder5.setPositiveButton(R.string.alert_view_wrong,
						new ScoreExitListener(this));
			}
			builder5.setNegativeButton(okString, new ScoreOkListener(this));
			dialog = builder5.create();
			break;
		case 6:
			CustomDialogBuilder builder6 = new CustomDialogBuilder(this);
			builder6.initStyle();
			builder6.setDefaultIcon();
			String quitTitle = "";
			String quitMessage = "";
			LayoutInflater factory6 = LayoutInflater.from(this);
			View textEntryView6 = factory6.inflate(R.layout.remember, null);
			TextView rememberTitle = (TextView) textEntryView6
					.findViewById(R.id.remember_title);
			CheckBox rememberCheckBox = (CheckBox) textEntryView6
					.findViewById(R.id.remember_checkBox);
			// Modes 0, 1, 2, 4, 7, 8 and 10 show the remember-choice view instead of a message.
			// The mode checks below and in SaveAndFinishListener must match these cases.
			switch (mode) {
			case 0:
				quitTitle = resources.getString(R.string.learn_exam);
				quitMessage = resources.getString(R.string.dialog_learn_quit_title);
				builder6.setView(textEntryView6);
				builder6.setViewMode(2);
				rememberTitle.setText(quitMessage);
				// The checkbox starts from the remembered quit choice stored for this mode.
				rememberCheckBox.setChecked(dbHelper.isQuitRemembered(mode));
				break;
			case 1:
				quitTitle = resources.getString(R.string.test_exam);
				quitMessage = resources.getString(R.string.dialog_text_exam_quit);
				builder6.setView(textEntryView6);
				builder6.setViewMode(2);
				rememberTitle.setText(quitMessage);
				rememberCheckBox.setChecked(dbHelper.isQuitRemembered(mode));
				break;
			case 2:
				quitTitle = resources.getString(R.string.chapter_exam);
				quitMessage = resources.getString(R.string.dialog_chapter_exam_quit);
				builder6.setView(textEntryView6);
				builder6.setViewMode(2);
				rememberTitle.setText(quitMessage);
				rememberCheckBox.setChecked(dbHelper.isQuitRemembered(mode));
				break;
			case 3:
				quitTitle = resources.getString(R.string.all_wrong_question_exam);
				quitMessage = resources
						.getString(R.string.dialog_wrong_question_exam_quit);
				break;
			case 4:
				quitTitle = resources.getString(R.string.order_exam);
				quitMessage = resources.getString(R.string.dialog_ordinal_exam_quit);
				builder6.setView(textEntryView6);
				builder6.setViewMode(2);
				rememberTitle.setText(quitMessage);
				rememberCheckBox.setChecked(dbHelper.isQuitRemembered(mode));
				break;
			case 5:
				quitTitle = resources.getString(R.string.random_exam);
				quitMessage = resources.getString(R.string.dialog_random_exam_quit);
				break;
			case 6:
				quitTitle = resources.getString(R.string.alert_view_wrong);
				quitMessage = resources.getString(R.string.dialog_view_wrong_quit);
				break;
			case 7:
				quitTitle = resources.getString(R.string.picture_exam);
				quitMessage = resources.getString(R.string.dialog_picture_exam_quit);
				builder6.setView(textEntryView6);
				builder6.setViewMode(2);
				rememberTitle.setText(quitMessage);
				rememberCheckBox.setChecked(dbHelper.isQuitRemembered(mode));
				break;
			case 8:
				quitTitle = resources.getString(R.string.gesture_exam);
				quitMessage = resources.getString(R.string.dialog_gesture_exam_quit);
				// 设置View
				builder6.setView(textEntryView6);
				builder6.setViewMode(2);
				rememberTitle.setText(quitMessage);
				rememberCheckBox.setChecked(dbHelper.isQuitRemembered(mode));
				break;
			case 10:
				quitTitle = resources.getString(R.string.drunk_rule);
				quitMessage = resources.getString(R.string.dialog_drunk_exam_quit);
				// 设置View
				builder6.setView(textEntryView6);
				builder6.setViewMode(2);
				rememberTitle.setText(quitMessage);
				rememberCheckBox.setChecked(dbHelper.isQuitRemembered(mode));
				break;
			case 9:
				quitTitle = resources.getString(R.string.storage_exam);
				quitMessage = resources.getString(R.string.dialog_storage_exam_quit);
				break;
			// Modes without a case here get the learn title with the gesture quit message.
			default:
				quitTitle = resources.getString(R.string.learn_exam);
				quitMessage = resources.getString(R.string.dialog_gesture_exam_quit);
				break;
			}
			builder6.setTitle(quitTitle);
			// A plain message is set only in the modes that did not attach the remember view, so
			// each dialog shows one or the other.
			if (mode != 0 && mode != 2
					&& mode != 4 && mode != 7
					&& mode != 8 && mode != 1
					&& mode != 10) {
				builder6.setMessage(quitMessage);
			}
			builder6.setPositiveButton(R.string.dialog_ok,
					new SaveAndFinishListener(this, textEntryView6));
			builder6.setNegativeButton(R.string.dialog_cancel,
					new DismissQuitDialogListener(this));
			dialog = builder6.create();
			break;
		case 7:
			// Opened by submitExam when an unanswered question is found; pendingIndex holds that
			// question's position.
			CustomDialogBuilder builder7 = new CustomDialogBuilder(this);
			builder7.initStyle();
			builder7.setDefaultIcon();
			builder7.setTitle(R.string.test_exam);
			builder7.setMessage(R.string.no_finish_test_exam);
			builder7.setPositiveButton(R.string.check_exam,
					new CheckExamListener(this));
			builder7.setNegativeButton(R.string.finish_test_exam,
					new FinishTestListener(this));
			dialog = builder7.create();
			break;
		case 8:
			// The seek bar runs from 0 to size - 1, matching zero-based list positions, while the
			// max label shows the size itself; onPrepareDialog resets both before every showing.
			LayoutInflater factory8 = LayoutInflater.from(this);

			View textEntryView8 = factory8.inflate(R.layout.turn_to_layout,
					null);
			CustomDialogBuilder builder8 = new CustomDialogBuilder(this);
			builder8.initStyle();
			builder8.setTitle(R.string.turn_to);
			builder8.setView(textEntryView8);
			builder8.setViewMode(1);
			TextView maxText = (TextView) textEntryView8
					.findViewById(R.id.max_index);
			maxText.setText("" + questionList.size());
			SeekBar seekBar = (SeekBar) textEntryView8
					.findViewById(R.id.seekbar);
			seekBar.setMax(questionList.size() - 1);
			seekBar.setProgress(0);
			seekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(
					this, textEntryView8));
			builder8.setPositiveButton(R.string.dialog_ok,
					new JumpToQuestionListener(this, textEntryView8));
			builder8.setNegativeButton(R.string.dialog_cancel,
					new DismissTurnToDialogListener(this));
			dialog = builder8.create();
			break;
		case 9:
			CustomDialogBuilder builder9 = new CustomDialogBuilder(this);
			builder9.initStyle();
			builder9.setDefaultIcon();
			builder9.setTitle(R.string.storage_exam);
			builder9.setMessage(R.string.clear_wrong_question_title);
			builder9.setPositiveButton(R.string.dialog_ok,
					new StorageOkListener(this));
			builder9.setNegativeButton(R.string.dialog_cancel,
					new DismissDialogListener(this));
			dialog = builder9.create();
			break;

		case 10:
			CustomDialogBuilder builder10 = new CustomDialogBuilder(this);
			builder10.initStyle();
			builder10.setDefaultIcon();
			builder10.setTitle(R.string.storage_exam);
			builder10.setMessage(R.string.clear_all_storage_question_title);
			builder10.setPositiveButton(R.string.dialog_ok,
					new ClearAllStorageOkListener(this));
			builder10.setNegativeButton(R.string.dialog_cancel,
					new DismissDialogListener(this));

			dialog = builder10.create();
			break;

		case 11:
			String storageTitle = "";
			// The confirmation title names the current mode; modes without a case use the learn
			// title.
			switch (mode) {
			case 2:
				storageTitle = resources.getString(R.string.chapter_exam);
				break;
			case 0:
				storageTitle = resources.getString(R.string.learn_exam);
				break;
			case 3:
				storageTitle = resources.getString(R.string.all_wrong_question_exam);
				break;
			case 4:
				storageTitle = resources.getString(R.string.order_exam);
				break;
			case 7:
				storageTitle = resources.getString(R.string.picture_exam);
				break;
			case 5:
				storageTitle = resources.getString(R.string.random_exam);
				break;
			case 1:
				storageTitle = resources.getString(R.string.test_exam);
				break;
			case 6:
				storageTitle = resources.getString(R.string.alert_view_wrong);
				break;
			case 8:
				storageTitle = resources.getString(R.string.gesture_exam);
				break;
			default:
				storageTitle = resources.getString(R.string.learn_exam);
				break;
			}
			CustomDialogBuilder builder11 = new CustomDialogBuilder(this);
			builder11.initStyle();
			builder11.setDefaultIcon();
			builder11.setTitle(storageTitle);
			builder11.setMessage(R.string.is_add_storage);
			builder11.setPositiveButton(R.string.dialog_ok,
					new AddStorageOkListener(this));
			builder11.setNegativeButton(R.string.dialog_cancel,
					new DismissDialogListener(this));

			dialog = builder11.create();
			break;

		case 12:
			LayoutInflater factory12 = LayoutInflater.from(this);

			View textEntryView12 = factory12.inflate(R.layout.note, null);
			CustomDialogBuilder builder12 = new CustomDialogBuilder(this);
			builder12.initStyle();
			builder12.setDefaultIcon();
			builder12.setTitle(R.string.note);
			builder12.setView(textEntryView12);
			builder12.setViewMode(1);

			// This local EditText shadows the noteText field, which is not touched here.
			// onPrepareDialog sets the same EditText before every showing, including the first, so
			// this preset is overwritten.
			EditText noteText = (EditText) textEntryView12
					.findViewById(R.id.txtNote);
			String note = currentQuestion.getNote();

			if (note == null || "".equals(note)) {

			} else {
				noteText.setText(note);
			}
			builder12.setPositiveButton(R.string.save, new NoteSaveListener(
					this, textEntryView12));
			builder12.setNegativeButton(R.string.dialog_cancel,
					new DismissDialogListener(this));
			dialog = builder12.create();
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Cached dialogs keep their views, so the values that depend on the list or the current
		// question are set again before each showing.
		switch (id) {
		case 8:
			TextView maxText = (TextView) dialog.findViewById(R.id.max_index);
			maxText.setText("" + questionList.size());
			SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.seekbar);
			seekBar.setMax(questionList.size() - 1);
			// The jump dialog always opens at the first question, with progress 0 and the label
			// "1".
			seekBar.setProgress(0);
			TextView text = (TextView) dialog.findViewById(R.id.turn_index);
			text.setText("1");
			break;

		case 12:
			EditText noteText = (EditText) dialog.findViewById(R.id.txtNote);
			noteText.setText(currentQuestion.getNote());
			break;
		}

		// The superclass call comes last, after the dialog's views have been refreshed.
		super.onPrepareDialog(id, dialog);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onCloseAd() {
		// Asks with a yes/no AlertDialog whether to close the ad; setButton and setButton2 are the
		// older AlertDialog calls for the two buttons.
		Log.d("AdsMOGO SDK", "-=onCloseAd=-");
		AlertDialog acDialog = new AlertDialog.Builder(this).create();
		acDialog.setMessage("是否关闭广告？");
		acDialog.setButton("是", new DisableAdListener(this));
		acDialog.setButton2("否", new DismissDialogListener(this));

		acDialog.show();
		return true;
	}

	@Override
	public void onFailedReceiveAd() {
	}

	@Override
	public void onReceiveAd(ViewGroup adsMogoLayoutCode, String adType) {
	}

	@Override
	public void onRequestAd(String adType) {
	}

	/*
	 * 底部广告：在 onDestroy 中清空广告线程
	 */
	@Override
	protected void onDestroy() {
		// The ad layout's thread is cleared, any pending refreshTask is removed so it cannot run
		// after destruction, and the last bitmap is recycled before the superclass call.
		if (adsLayout != null) {
			adsLayout.clearThread();
		}

		uiHandler.removeCallbacks(refreshTask);

		if (currentBitmap != null) {
			currentBitmap.recycle();
			currentBitmap = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hides the banner again on return once the shared click count has reached 5.
		int clickCount = QuestionManager.getInstance().getAdClickCount();
		if (clickCount >= 5) {
			adsLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item ids come from onPrepareOptionsMenu: 1 asks to finish the exam (dialog 4), 4 and 5
		// clear wrong questions (dialogs 2 and 3), 12 and 13 open dialogs 9 and 10, and the other
		// finish items open quit dialog 6. Every item is reported as handled.
		switch (item.getItemId()) {
		case 0:
			showDialog(6);
			break;
		case 1:
			showDialog(4);
			break;
		case 2:
			showDialog(6);
			break;
		case 3:
			showDialog(6);
			break;
		case 4:
			showDialog(2);
			break;
		case 5:
			showDialog(3);
			break;
		case 6:
			showDialog(6);
			break;
		case 7:
			showDialog(6);
			break;
		case 8:
			showDialog(6);
			break;
		case 9:
			showDialog(6);
			break;
		case 10:
			showDialog(6);
			break;
		case 11:
			showDialog(6);
			break;
		case 12:
			showDialog(9);
			break;
		case 13:
			showDialog(10);
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt each time it is prepared, with one finish item per mode under its
		// own id; modes 3 and 9 add their clear items only while the list is non-empty, and mode
		// 10 has no case, so its menu stays empty.
		menu.clear();

		switch (mode) {
		case 0:
			menu
					.add(0, 0, 0,
							R.string.finish_learn_exam).setIcon(
							R.drawable.pig_menu);
			break;
		case 1:
			menu.add(0, 1, 0,
					R.string.finish_test_exam).setIcon(R.drawable.pig_menu);
			break;
		case 2:
			menu.add(0, 2, 0,
					R.string.finish_chapter_exam).setIcon(R.drawable.pig_menu);
			break;
		case 3:
			menu.add(0, 3, 0,
					R.string.finish_wrong_exam).setIcon(R.drawable.pig_menu);
			if (questionList.size() > 0)

			{
				menu.add(0, 4, 0,
						R.string.clear_wrong_question).setIcon(
						R.drawable.pig_menu);
				menu.add(0, 5, 0,
						R.string.clear_all_wrong_question).setIcon(
						R.drawable.pig_menu);
			}
			break;
		case 4:
			menu
					.add(0, 6, 0,
							R.string.finish_ordinal_exam).setIcon(
							R.drawable.pig_menu);
			break;
		case 5:
			menu.add(0, 7, 0, R.string.finish_random_exam)
					.setIcon(R.drawable.pig_menu);
			break;
		case 6:
			menu
					.add(0, 8, 0,
							R.string.finish_view_wrong)
					.setIcon(R.drawable.pig_menu);
			break;
		case 7:
			menu.add(0, 9, 0, R.string.finish_picture_exam)
					.setIcon(R.drawable.pig_menu);
			break;
		case 8:
			menu.add(0, 10, 0, R.string.finish_gesture_exam)
					.setIcon(R.drawable.pig_menu);
			break;
		case 9:
			menu.add(0, 11, 0, R.string.finish_storage_exam)
					.setIcon(R.drawable.pig_menu);
			if (questionList.size() > 0) {
				menu.add(0, 12, 0,
						R.string.clear_wrong_question).setIcon(
						R.drawable.pig_menu);
				menu.add(0, 13, 0,
						R.string.clear_all_storage_question).setIcon(
						R.drawable.pig_menu);
			}
			break;
		}

		return true;
	}

}
