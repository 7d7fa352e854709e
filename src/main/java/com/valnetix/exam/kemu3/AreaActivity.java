/*
 * Lets the user pick a region from a horizontal gallery, showing the highlighted region's image in
 * a large image switcher. Picking a region stores its position and builds a Region from the
 * entry's class name. That Region is handed to the application object, and the function chooser
 * opens with the region's id and group. The chapter database helper is opened in onCreate and
 * closed in onDestroy, and it restores the last chosen position on start. Screen height, cached in
 * ScreenInfo, sizes the gallery margin and the switcher images. Back and the exit menu item both
 * open the quit dialog.
 */
package com.valnetix.exam.kemu3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.valnetix.exam.kemu3.db.ChapterDatabase;
import com.valnetix.exam.kemu3.dialog.CustomDialogBuilder;
import com.valnetix.exam.kemu3.model.ScreenInfo;
import com.valnetix.exam.kemu3.region.China;
import com.valnetix.exam.kemu3.region.Region;
import com.valnetix.exam.kemu3.region.RegionEntry;
import com.valnetix.exam.kemu3.region.RegionFactory;

import java.io.File;
import java.util.List;
import java.util.Map;

public class AreaActivity extends MainActivity implements AdapterView.OnItemSelectedListener, ViewSwitcher.ViewFactory {
	private ChapterDatabase dbHelper;
	private ImageSwitcher switcher;
	/**
	 * Static, so the last highlighted position is shared by all instances and outlives the
	 * activity; onItemSelected keeps it current.
	 */
	static int selectedIndex = 0;
	Resources resources;
	private Region selectedArea;
	/**
	 * Entries are cast to RegionEntry by gallery position, so the gallery's positions must line up
	 * with this list.
	 */
	List areaItems = new GalleryItemList(this);
	
	public static void start(Context context) {
		Intent intent = new Intent(context, AreaActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * Built once when the class loads, from the external storage root plus a fixed subfolder.
	 */
	public static String examDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "valnetix/exam/";
	
    /**
     * Stores the current display size in the shared ScreenInfo so the sizing code below reads an
     * up-to-date height.
     */
    private void updateScreenMetrics() {
        DisplayMetrics dm;
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        ScreenInfo.getInstance().screenWidth = dm.widthPixels;
        ScreenInfo.getInstance().screenHeight = dm.heightPixels;
    }
	
    public final void selectArea(int position) {
		dbHelper.saveAreaPosition(position);
        RegionEntry regionEntry = (RegionEntry)areaItems.get(position);
        // The Region is chosen by the class name stored in the entry. The same object then drives
        // the application's database choice, the toast text and the intent extras below.
        selectedArea = RegionFactory.create(regionEntry.className);
        ExamApplication.getInstance().setDatabase(selectedArea);
        
        Region region = selectedArea;
        String msg = getString(region.getNameResId());
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        
        Intent intent = new Intent(this, FunctionChooseActivity.class);
        intent.putExtra("area", region.getId());
        intent.putExtra("location", region.getGroup());
        startActivity(intent);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.select_city);
        selectedArea = new China();
        resources = getResources();
        // Must run before setFactory below, because the switcher calls makeView at once to build
        // its views, and makeView reads the cached height.
        updateScreenMetrics();
        
        dbHelper = new ChapterDatabase(this);
        dbHelper.open();
        
        switcher = (ImageSwitcher)findViewById(R.id.switcher);
        switcher.setFactory(this);
        switcher.setOnClickListener(new AreaButtonClickListener(this));
        
        Gallery areaGallery = (Gallery)findViewById(R.id.gallery);
        areaGallery.setAdapter(new ImageGalleryAdapter(this, this));
        areaGallery.setOnItemSelectedListener(this);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)areaGallery.getLayoutParams();
        // Heights over 800 match no branch and keep 130; for example a 480-pixel-high screen
        // matches the second branch and gets 60.
        params.bottomMargin = 130;
        int metricsSize = ScreenInfo.getInstance().getScreenHeight();
        if (metricsSize > 480 && metricsSize <= 800) {
        	params.bottomMargin = 130;
        }
        else if (metricsSize > 320 && metricsSize <= 480) {
        	params.bottomMargin = 60;
        }
        else if (metricsSize <= 320) {
        	params.bottomMargin = 35;
        }
        areaGallery.setLayoutParams(params);
        areaGallery.setOnItemClickListener(new AreaItemClickListener(this));
        
        Map map = dbHelper.getAreaChoice();
        // The selection is restored only when the stored flag is the string "true". Setting it
        // fires onItemSelected, which shows that region's image.
        if (map.get("isChoose").equals("true")) {
        	areaGallery.setSelection(((Integer)map.get("position")).intValue());
        }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem aboutMenuItem = menu.add(0, 0, 0, R.string.about);
        aboutMenuItem.setIcon(R.drawable.pig_menu);
        
        MenuItem exitMenuItem = menu.add(0, 2, 2, R.string.exit);
        exitMenuItem.setIcon(R.drawable.icon_menu);
        return true;
    }

	@Override
	protected void onDestroy() {
        dbHelper.close();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Item 1 and unknown ids do nothing, and returning true still marks the event as handled.
        switch (menuItem.getItemId())
        {
        case 0:
            Intent intent = new Intent();
            intent.setClass(this, About.class);
            startActivity(intent);
            break;

        case 2:
            showDialog(0);
            break;

        case 1:
        default:
            return true;
        }
        return true;
    }

	@Override
	protected void onResume() {
		updateScreenMetrics();
		super.onResume();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 0 builds a dialog; any other id returns null. showDialog creates the dialog once
		// per id and reuses it afterwards.
		Dialog dialog = null;
		
		switch (id) {
		case 0:
			CustomDialogBuilder builder = new CustomDialogBuilder(this);
			builder.setTitle(resources.getString(R.string.openning)).setMessage(resources.getString(R.string.quit_application)).styleTitle().styleMessage().
				setPositiveButton(resources.getString(R.string.dialog_ok), new ExitConfirmListener(this)).
				setNegativeButton(resources.getString(R.string.dialog_cancel), new CancelDialogListener(this));
			dialog = builder.create();
			break;
		}
		
		return dialog;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		RegionEntry item = (RegionEntry)areaItems.get(position);
		switcher.setImageResource(item.imageResId);
		selectedIndex = position;
	}

	@Override
	public void onNothingSelected(AdapterView arg0) {
		
	}

	@Override
	public View makeView()
    {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
        
        // Square size in pixels by screen height: over 800 keeps 350, 481 to 800 gives 300, 321 to
        // 480 gives 190, and 320 or less gives 110. So a 320-high screen gets 110 by 110.
        int layoutParamSize = 350;
        int metricsSize = ScreenInfo.getInstance().getScreenHeight();
        if (metricsSize > 480 && metricsSize <= 800) {
        	layoutParamSize = 300;
        }
        else if (metricsSize > 320 && metricsSize <= 480) {
        	layoutParamSize = 190;
        }
        else if (metricsSize <= 320) {
        	layoutParamSize = 110;
        }
        
        android.widget.FrameLayout.LayoutParams imageViewLayoutParams = new android.widget.FrameLayout.LayoutParams(layoutParamSize, layoutParamSize);
        imageView.setLayoutParams(imageViewLayoutParams);
        return imageView;
    }

	@Override
	public void onBackPressed() {
		showDialog(0);
	}
}
