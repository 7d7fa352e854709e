/*
 * Lists the question chapters read from the chapter database. Before showing them, it relabels the
 * first chapter for the region passed in through the "area" and "location" extras. Tapping a
 * chapter opens QuestionActivity with the mode, the region codes, the chapter's label taken from
 * the row's view holder, and its title. When started with "isRemembered" set to 1, it also
 * launches QuestionActivity at once at a saved question index. The database helper lives from
 * onCreate to onDestroy.
 */
package com.valnetix.exam.kemu3;

import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.valnetix.exam.kemu3.db.ChapterDatabase;
import com.valnetix.exam.kemu3.model.ChapterItem;

import java.util.List;

public class ChapterActivity extends ListActivity {
	private ChapterDatabase dbHelper;
	private ChapterAdapter adapter;
	/**
	 * Holds the rows from the database. The first item's title may be overwritten in onCreate, and
	 * clicks look items up here by list position.
	 */
	private List chapters = null;
	Resources resources;
	int mode = 0;
	int area = 0;
	int location = 0;
	/**
	 * These labels are static but are reloaded from resources on every onCreate, so they match the
	 * resources in use each time the list is built.
	 */
	private static String cityNanjing;
	private static String cityTianjin;
	private static String cityWuhan;
	private static String cityHeilongjiang;
	private static String cityLiaoning;
	private static String cityHenan;
	private static String cityNeimenggu;
	private static String cityBeijing;
	private static String cityShanghai;
	private static String cityGuangdong;
	private static String cityZhejiang;
	private static String citySichuan;
	private static String cityChongqing;
	private static String cityJiangsu;
	private static String cityShandong;
	private static String cityShanxiAlt;
	private static String cityHebei;
	private static String cityAnhui;
	private static String cityNingxia;
	private static String cityShanxi;
	private static String cityGuangzhou;
	private static String cityShenzhen;
	private static String cityHangzhou;
	private static String cityChengdu;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chapterlist);
		resources = getResources();
		cityNanjing = resources.getString(R.string.chapter_nanjing);
		cityTianjin = resources.getString(R.string.chapter_tianjin);
		cityWuhan = resources.getString(R.string.chapter_wuhan);
		cityHeilongjiang = resources.getString(R.string.chapter_heilongjiang);
		cityLiaoning = resources.getString(R.string.chapter_liaoning);
		cityHenan = resources.getString(R.string.chapter_henan);
		cityNeimenggu = resources.getString(R.string.chapter_neimenggu);
		cityBeijing = resources.getString(R.string.chapter_beijing);
		cityShanghai = resources.getString(R.string.chapter_shanghai);
		cityGuangdong = resources.getString(R.string.chapter_guangdong);
		cityZhejiang = resources.getString(R.string.chapter_zhejiang);
		citySichuan = resources.getString(R.string.chapter_sichuan);
		cityChongqing = resources.getString(R.string.chapter_chongqing);
		cityJiangsu = resources.getString(R.string.chapter_jiangsu);
		cityShandong = resources.getString(R.string.chapter_shandong);
		cityShanxiAlt = resources.getString(R.string.chapter_shanxi2);
		cityHebei = resources.getString(R.string.chapter_hebei);
		cityAnhui = resources.getString(R.string.chapter_anhui);
		cityNingxia = resources.getString(R.string.chapter_ningxia);
		cityShanxi = resources.getString(R.string.chapter_shanxi);
		cityGuangzhou = resources.getString(R.string.chapter_guangzhou);
		cityShenzhen = resources.getString(R.string.chapter_shenzhen);
		cityHangzhou = resources.getString(R.string.chapter_hangzhou);
		cityChengdu = resources.getString(R.string.chapter_chengdu);
		
		dbHelper = new ChapterDatabase(this);
		dbHelper.open();
		
		// Each extra falls back to 0 when absent, which selects the area 0 branch below; with
		// location 0 it leaves every title unchanged.
		mode = getIntent().getIntExtra("mode", 0);
		area = getIntent().getIntExtra("area", 0);
		location = getIntent().getIntExtra("location", 0);
		chapters = dbHelper.getChapters();
		
		// The pair of codes picks the label for the first chapter. For example, area 3 with
		// location 2 gives the Guangzhou string, and area 1 gives Beijing whatever the location.
		// Any pair with no matching case, such as area 0 with location 1 or area 14, keeps the
		// database title. Any match needs the list to hold at least one chapter.
		if (area == 0) {
			switch (location) {
			case 2:
				((ChapterItem)chapters.get(0)).title = cityNanjing;
				break;
			case 3:
				((ChapterItem)chapters.get(0)).title = cityTianjin;
				break;
			case 4:
				((ChapterItem)chapters.get(0)).title = cityWuhan;
				break;
			case 5:
				((ChapterItem)chapters.get(0)).title = cityHeilongjiang;
				break;
			case 6:
				((ChapterItem)chapters.get(0)).title = cityLiaoning;
				break;
			case 7:
				((ChapterItem)chapters.get(0)).title = cityHenan;
				break;
			case 8:
				((ChapterItem)chapters.get(0)).title = cityNeimenggu;
				break;
			}
		} else if (area == 1){
			((ChapterItem)chapters.get(0)).title = cityBeijing;
		} else if (area == 2){
			((ChapterItem)chapters.get(0)).title = cityShanghai;
		} else if (area == 3){
			switch (location) {
			case 1:
				((ChapterItem)chapters.get(0)).title = cityGuangdong;
				break;
			case 2:
				((ChapterItem)chapters.get(0)).title = cityGuangzhou;
				break;
			case 3:
				((ChapterItem)chapters.get(0)).title = cityShenzhen;
				break;
			}
		} else if (area == 4){
			switch (location) {
			case 1:
				((ChapterItem)chapters.get(0)).title = cityZhejiang;
				break;
			case 2:
				((ChapterItem)chapters.get(0)).title = cityHangzhou;
				break;
			}
		} else if (area == 5){
			switch (location) {
			case 1:
				((ChapterItem)chapters.get(0)).title = citySichuan;
				break;
			case 2:
				((ChapterItem)chapters.get(0)).title = cityChengdu;
				break;
			}
		} else if (area == 6){
			((ChapterItem)chapters.get(0)).title = cityChongqing;
		} else if (area == 7){
			((ChapterItem)chapters.get(0)).title = cityJiangsu;
		} else if (area == 8){
			((ChapterItem)chapters.get(0)).title = cityShandong;
		} else if (area == 9){
			((ChapterItem)chapters.get(0)).title = cityShanxiAlt;
		} else if (area == 10){
			((ChapterItem)chapters.get(0)).title = cityHebei;
		} else if (area == 11){
			((ChapterItem)chapters.get(0)).title = cityAnhui;
		} else if (area == 12){
			((ChapterItem)chapters.get(0)).title = cityNingxia;
		} else if (area == 13){
			((ChapterItem)chapters.get(0)).title = cityShanxi;
		}

		// Built after the relabel, so the first row already shows the region title.
		adapter = new ChapterAdapter(this, this, chapters);
		setListAdapter(adapter);
		// When isRemembered is 1, this goes straight to the saved question index, and this list
		// stays beneath it for Back (only on the first start, not when the list is re-created).
		if (savedInstanceState == null && getIntent().getIntExtra("isRemembered", 0) == 1) {
			String currChapter = getIntent().getStringExtra("questionlabel");
			String title = getIntent().getStringExtra("title");
			int current_question_index = getIntent().getIntExtra("current_question_index", 0);
			// The resumed screen gets the same mode and region codes as a normal click, plus the
			// saved index that onListItemClick never sends.
			Intent intent = new Intent();
            intent.setClass(this, QuestionActivity.class);
            intent.putExtra("mode", mode);
            intent.putExtra("area", area);
            intent.putExtra("location", location);
            intent.putExtra("questionlabel", currChapter);
            intent.putExtra("title", title);
            intent.putExtra("current_question_index", current_question_index);
            startActivity(intent);
            Toast.makeText(this, resources.getString(R.string.remember_hint), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
        dbHelper.close();
		super.onDestroy();
	}

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        
        // The position indexes chapters directly, which holds only while the adapter shows this
        // same list in the same order.
        ChapterItem chapterItem = (ChapterItem)chapters.get(position);
        String title = chapterItem.title;
        // The activity title becomes the chapter's title, which for the first row may be the
        // region label set in onCreate.
        setTitle(title);

        Intent intent = new Intent();
        intent.setClass(this, QuestionActivity.class);
        
        // The label sent as questionlabel comes from the tapped row's holder tag, not from the
        // chapter item, so the adapter must set that tag on each row.
        String currChapter = ((ChapterViewHolder)v.getTag()).subtitle;
        intent.putExtra("mode", mode);
        intent.putExtra("area", area); 
        intent.putExtra("location", location);
        intent.putExtra("questionlabel", currChapter);
        intent.putExtra("title", title);
        startActivity(intent);
    }
}
