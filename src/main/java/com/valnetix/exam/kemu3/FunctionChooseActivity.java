/*
 * Lets the user choose a study or exam function for one region, where the region comes from the
 * "area" and "location" extras of the launching intent. onCreate caches the screen size in the
 * QuestionManager singleton and builds the window title from those two keys. It then fills the
 * icon grid, sets its padding from the screen height, and adds a guide overlay once. The
 * openQuestion, openChapter and openRememberedQuestion methods start QuestionActivity or
 * ChapterActivity, using ChapterDatabase to look for a saved record keyed by mode, area and
 * location. The store is opened in onCreate and closed in onDestroy, so those methods only work
 * between the two.
 */
package com.valnetix.exam.kemu3;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.valnetix.exam.kemu3.db.ChapterDatabase;
import com.valnetix.exam.kemu3.dialog.CustomDialog;
import com.valnetix.exam.kemu3.dialog.CustomDialogBuilder;
import com.valnetix.exam.kemu3.model.QuestionManager;
import com.valnetix.exam.kemu3.model.QuestionRecord;

/**
 * 选择界面 选择功能的主界面
 */
public class FunctionChooseActivity extends MainActivity implements
		GestureDetector.OnGestureListener {
	Resources resources;
	GestureDetector gestureDetector;
	int chapterIndex = 0;
	/**
	 * Region sub-key from the intent, default 0; together with area it picks the title and is
	 * passed to every getRecord lookup.
	 */
	int location = 0;
	int area;
	/**
	 * Holds the record from the last openQuestion lookup, which may be null; it is kept after the
	 * method returns, when the dialog is shown.
	 */
	QuestionRecord currentRecord = null;
	/**
	 * Opened in onCreate before getGuideState is read, and closed in onDestroy.
	 */
	private ChapterDatabase store;
	private String title = "";
	ImageView guideView = null;
	FrameLayout rootLayout = null;

	/**
	 * Starts QuestionActivity with mode, area and location, unless a saved record exists whose
	 * answer is not "". For example, a record with userAnswer "" starts the question at once,
	 * while one with "B" opens dialog 0 instead.
	 */
	public final void openQuestion(int mode) {
		Intent intent = new Intent();
		if (this.store.hasRecord(mode)) {
			this.currentRecord = this.store.getRecord(mode, this.area, this.location);
			// A null userAnswer counts as saved, because "".equals(null) is false, so it leads
			// to the dialog.
			if ((this.currentRecord == null)
					|| ("".equals(this.currentRecord.userAnswer))) {
				intent.setClass(this, QuestionActivity.class);
				intent.putExtra("mode", mode);
				intent.putExtra("area", this.area);
				intent.putExtra("location", this.location);
				startActivity(intent);
				return;
			}
			// With showDialog, Activity builds the dialog through onCreateDialog(0) the first time
			// and shows the same instance on later calls.
			showDialog(0);
			return;
		}
		intent.setClass(this, QuestionActivity.class);
		intent.putExtra("mode", mode);
		intent.putExtra("area", this.area);
		intent.putExtra("location", this.location);
		startActivity(intent);
	}

	/**
	 * Fills the caller's intent. When a record exists for this mode and region, it adds
	 * isRemembered=1 with the record's label, title and question index so ChapterActivity can
	 * resume; otherwise it adds only mode.
	 */
	public final void openChapter(int mode, Intent intent) {
		if (this.store.hasRecord(mode)) {
			QuestionRecord record = this.store.getRecord(mode, this.area,
					this.location);
			if (record != null) {
				intent.setClass(this, ChapterActivity.class);
				intent.putExtra("isRemembered", 1);
				intent.putExtra("mode", mode);
				intent.putExtra("questionlabel", record.questionLabel);
				intent.putExtra("title", record.titleString);
				intent.putExtra("current_question_index",
						record.questionIndex);
				startActivity(intent);
				return;
			}
			intent.setClass(this, ChapterActivity.class);
			intent.putExtra("mode", mode);
			startActivity(intent);
			return;
		}
		intent.setClass(this, ChapterActivity.class);
		intent.putExtra("mode", mode);
		startActivity(intent);
	}

	/**
	 * Like openChapter, but it starts QuestionActivity at the saved questionIndex and shows the
	 * remember hint toast only when a record was found. Unlike openQuestion, it adds no area or
	 * location extras.
	 */
	public final void openRememberedQuestion(int mode, Intent intent) {
		if (this.store.hasRecord(mode)) {
			QuestionRecord record = this.store.getRecord(mode, this.area,
					this.location);
			if (record != null) {
				intent.setClass(this, QuestionActivity.class);
				intent.putExtra("mode", mode);
				intent.putExtra("current_question_index",
						record.questionIndex);
				startActivity(intent);
				Toast.makeText(this,
						this.resources.getString(R.string.remember_hint), Toast.LENGTH_SHORT)
						.show();
				return;
			}
			intent.setClass(this, QuestionActivity.class);
			intent.putExtra("mode", mode);
			startActivity(intent);
			return;
		}
		intent.setClass(this, QuestionActivity.class);
		intent.putExtra("mode", mode);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		int topPadding = 20;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.functionflipper);
		// The screen size is written into the shared QuestionManager here and again in onResume,
		// so later screens read the current dimensions.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		QuestionManager.getInstance().widthPixels = metrics.widthPixels;
		QuestionManager.getInstance().heightPixels = metrics.heightPixels;
		// The activity is its own gesture listener, and touches reach the detector through
		// onTouchEvent.
		this.gestureDetector = new GestureDetector(this);
		this.rootLayout = ((FrameLayout) findViewById(R.id.layout));
		this.resources = getResources();
		this.store = new ChapterDatabase(this);
		this.store.open();
		Intent intent = getIntent();
		this.area = intent.getIntExtra("area", 0);
		this.location = intent.getIntExtra("location", 0);
		// The title is the functionModule string, a space, and a region name. Pairs with no case
		// keep the initial "", for example area 3 with location 4, or area 0 with location 0. Any
		// area above 13 or below 0 falls to default and gets the national name.
		switch (area) {
		case 1:
			this.title = (this.resources
					.getString(R.string.functionModule) + " " + this.resources
					.getString(R.string.beijing));
			break;
		case 2: // 上海地区
			this.title = (this.resources
					.getString(R.string.functionModule) + " " + this.resources
					.getString(R.string.shanghai));
			break;
		case 3: // 广东地区
			switch (location) {
			case 1: // 广东
				this.title = (this.resources
						.getString(R.string.functionModule) + " " + this.resources
						.getString(R.string.guangdong));
				break;
			case 2: // 广州
				this.title = (this.resources
						.getString(R.string.functionModule) + " " + this.resources
						.getString(R.string.guangzhou));
				break;
			case 3: // 深圳
				this.title = (this.resources
						.getString(R.string.functionModule) + " " + this.resources
						.getString(R.string.shenzhen));
				break;
			}
			break;
		case 4: // 浙江地区
			switch (location) {
			case 1: // 浙江
				this.title = (this.resources
						.getString(R.string.functionModule) + " " + this.resources
						.getString(R.string.zhejiang));
				break;
			case 2: // 杭州
				this.title = (this.resources
						.getString(R.string.functionModule) + " " + this.resources
						.getString(R.string.hangzhou));
				break;
			}
			break;
		case 5: // 四川地区
			switch (location) {
			case 1: // 四川
				this.title = (this.resources
						.getString(R.string.functionModule) + " " + this.resources
						.getString(R.string.sichuan));
				break;
			case 2: // 成都
				this.title = (this.resources
						.getString(R.string.functionModule) + " " + this.resources
						.getString(R.string.chengdu));
				break;
			}
			break;
		case 6: // 重庆地区
			this.title = (this.resources
					.getString(R.string.functionModule) + " " + this.resources
					.getString(R.string.chongqing));
			break;
		case 7: // 江苏地区
			this.title = (this.resources
					.getString(R.string.functionModule) + " " + this.resources
					.getString(R.string.jiangsu));
			break;
		case 8: // 山东地区
			this.title = (this.resources
					.getString(R.string.functionModule) + " " + this.resources
					.getString(R.string.shandong));
			break;
		case 9:
			this.title = (this.resources
					.getString(R.string.functionModule) + " " + this.resources
					.getString(R.string.shanxi2));
			break;
		case 10: // 河北地区
			this.title = (this.resources
					.getString(R.string.functionModule) + " " + this.resources
					.getString(R.string.hebei));
			break;
		case 11: // 安徽地区
			this.title = (this.resources
					.getString(R.string.functionModule) + " " + this.resources
					.getString(R.string.anhui));
			break;
		case 12: // 宁夏地区
			this.title = (this.resources
					.getString(R.string.functionModule) + " " + this.resources
					.getString(R.string.ningxia));
			break;
		case 13:
			this.title = (this.resources
					.getString(R.string.functionModule) + " " + this.resources
					.getString(R.string.shanxi));
			break;
		// Area 0 splits further by location: 1 is national, and 2 to 8 are separate regions.
		case 0:
			switch (this.location) {
			default:
				break;
			case 1: // 全国
				this.title = (this.resources
						.getString(R.string.functionModule) + " " + this.resources
						.getString(R.string.china));
				break;
			case 2: // 南京地区
				this.title = (this.resources
						.getString(R.string.functionModule) + " " + this.resources
						.getString(R.string.nanjing));
				break;
			case 3: // 天津地区
				this.title = (this.resources
						.getString(R.string.functionModule) + " " + this.resources
						.getString(R.string.tianjin));
				break;
			case 4: // 武汉地区
				this.title = (this.resources
						.getString(R.string.functionModule) + " " + this.resources
						.getString(R.string.wuhan));
				break;
			case 5: // 黑龙江地区
				this.title = (this.resources
						.getString(R.string.functionModule) + " " + this.resources
						.getString(R.string.heilongjiang));
				break;
			case 6: // 辽宁地区
				this.title = (this.resources
						.getString(R.string.functionModule) + " " + this.resources
						.getString(R.string.liaoning));
				break;
			case 7: // 河南地区
				this.title = (this.resources
						.getString(R.string.functionModule) + " " + this.resources
						.getString(R.string.henan));
				break;
			case 8: // 内蒙古地区
				this.title = (this.resources
						.getString(R.string.functionModule) + " " + this.resources
						.getString(R.string.neimenggu));
				break;
			}
			break;
		default: // 全国
			this.title = (this.resources
					.getString(R.string.functionModule) + " " + this.resources
					.getString(R.string.china));
			break;
		}
		setTitle(this.title);
		GridView gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(new FunctionIconAdapter(this, this));
		gridView.setOnTouchListener(new GestureTouchListener(this));
		// Top padding goes by height band: 800 gives 90, 480 gives 40, 320 or less gives 20, and
		// anything above 800 gives 95.
		int screenHeight = QuestionManager.getInstance().getScreenHeight();
		if ((screenHeight <= 800) && (screenHeight > 480)) {
			topPadding = 90;
		} else if ((screenHeight <= 480) && (screenHeight > 320)) {
			topPadding = 40;
		} else if (screenHeight <= 320) {
			topPadding = 20;
		} else {
			topPadding = 95;
		}
		gridView.setPadding(0, topPadding, 0, 0);
		gridView.setOnItemClickListener(new FunctionItemClickListener(this));
		// The overlay is added only while getGuideState() reports 0, and markGuideShown() is then
		// called on the store.
		if (this.store.getGuideState().getValue() == 0) {
			// An overlay built earlier is reused rather than created again.
			if (this.guideView == null) {
				this.guideView = new ImageView(this);
				this.guideView.setImageResource(R.drawable.guide);
				this.guideView.setScaleType(ImageView.ScaleType.FIT_XY);
				// The translucent white background is drawn behind the FIT_XY guide image.
				this.guideView.setBackgroundColor(Color.parseColor("#33FFFFFF"));
				this.guideView
						.setOnClickListener(new RemoveViewClickListener(this));
			}
			this.rootLayout.addView(this.guideView);
			this.store.markGuideShown();
		}
	}

	/**
	 * Only id 0 builds a dialog, the saved-exam choice opened by openQuestion; other ids return
	 * null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		CustomDialog dialog;
		CustomDialogBuilder builder;
		switch (id) {
		case 0:
			builder = new CustomDialogBuilder(this);
			builder
					.setTitle(this.resources.getString(R.string.test_exam))
					.setMessage(
							this.resources
									.getString(R.string.old_test_exam_hint))
					.prepareContent()
					.prepareButtons()
					.setPositiveButton(this.resources.getString(R.string.do_old_test),
							new ContinueExamListener(this))
					.setNegativeButton(this.resources.getString(R.string.new_test_exam),
							new StartExamListener(this));
			dialog = builder.create();
			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	/**
	 * Item ids 0 and 1 must match the cases in onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, R.string.about).setIcon(R.drawable.pig_menu);
		menu.add(0, 1, 1, R.string.change_area).setIcon(R.drawable.icon_menu);
		return true;
	}

	/**
	 * Null check in case onCreate did not get as far as creating the store.
	 */
	@Override
	protected void onDestroy() {
		if (this.store != null) {
			this.store.close();
		}
		super.onDestroy();
	}

	/**
	 * Returning true consumes the down event so the detector goes on receiving the rest of the
	 * gesture.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Id 0 opens About. Id 1 finishes, which returns to the activity that launched this one,
		// presumably the area chooser. Every id, including unknown ones, reports the item as
		// handled.
		switch (item.getItemId()) {
		default:
			break;
		case 0:
			Intent intent = new Intent();
			intent.setClass(this, About.class);
			startActivity(intent);
			break;
		case 1:
			finish();
			break;
		}
		return true;
	}

	/**
	 * Refreshes the cached dimensions, which can change while the activity is paused, for example
	 * after a rotation.
	 */
	@Override
	protected void onResume() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		QuestionManager.getInstance().widthPixels = metrics.widthPixels;
		QuestionManager.getInstance().heightPixels = metrics.heightPixels;
		super.onResume();
	}

	@Override
	public boolean onScroll(MotionEvent e1,
			MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Touches that no child view consumes land here, and the detector's result decides whether
	 * they count as handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return this.gestureDetector.onTouchEvent(event);
	}
}
