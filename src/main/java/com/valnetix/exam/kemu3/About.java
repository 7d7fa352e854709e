/*
 * Shows a three-tab screen whose tabs are switched by three image buttons, each with its own click
 * listener built around this activity. The first two tabs show views from the layout by id. The
 * third tab shows a view built by ShareActivity.createTabContent. The caller picks the starting
 * tab through the integer extra "tab", and only tab 2 also changes the button images.
 */
package com.valnetix.exam.kemu3;

import android.app.TabActivity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TabHost;

public class About extends TabActivity
{
    TabHost tabHost;
    ImageButton tabOneButton;
    ImageButton tabTwoButton;
    ImageButton tabThreeButton;
    Resources resources;

    public About()
    {
        tabHost = null;
        tabOneButton = null;
        tabTwoButton = null;
        tabThreeButton = null;
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The no-title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.about);
        resources = getResources();
        tabOneButton = (ImageButton)findViewById(R.id.tab_one_button);
        tabTwoButton = (ImageButton)findViewById(R.id.tab_two_button);
        tabThreeButton = (ImageButton)findViewById(R.id.tab_three_button);
        tabOneButton.setOnClickListener(new AboutTabOneListener(this));
        tabTwoButton.setOnClickListener(new AboutTabTwoListener(this));
        tabThreeButton.setOnClickListener(new AboutTabClickListener(this));
        // The tab indices used below follow the order of these addTab calls, so reordering them
        // changes what each "tab" value opens.
        tabHost = getTabHost();
        tabHost.addTab(tabHost.newTabSpec(resources.getString(R.string.tab_one_id)).setIndicator(resources.getString(R.string.tab_one_id), getResources().getDrawable(R.drawable.img1)).setContent(R.id.tab_one));
        tabHost.addTab(tabHost.newTabSpec(resources.getString(R.string.tab_two_id)).setIndicator(resources.getString(R.string.tab_two_id), getResources().getDrawable(R.drawable.img2)).setContent(R.id.tab_two));
        tabHost.addTab(tabHost.newTabSpec(resources.getString(R.string.tab_three_id)).setIndicator(resources.getString(R.string.tab_three_id), getResources().getDrawable(R.drawable.tab_about_on)).setContent(ShareActivity.createTabContent(this)));
        // A missing extra gives 0, the first tab; 2 is the third tab added above.
        int tab = getIntent().getIntExtra("tab", 0);
        tabHost.setCurrentTab(tab);
        // For tabs 0 and 1 the buttons keep their current images; only tab 2 sets a pressed image
        // on the third button and resets the other two.
        if (tab == 2)
        {
            tabThreeButton.setImageResource(R.drawable.tab_share_pressed);
            tabOneButton.setImageResource(R.drawable.tab_version_on);
            tabTwoButton.setImageResource(R.drawable.tab_about_on);
        }
    }
}
