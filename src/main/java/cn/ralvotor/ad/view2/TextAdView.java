/*
 * Text ad creative. load reads the text, size and style flags from vars, and createView builds a
 * RelativeLayout holding the centred text, a small italic label at the bottom right, and a
 * translucent white-to-gray gradient. The static textColor is set from AdManager on each load and
 * used by both text views.
 */
package cn.ralvotor.ad.view2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvotor.ad.core.AdManager;

import java.util.Map;

/**
 * 文字广告
 */
public final class TextAdView extends AdCreative {

    private int textSize;

    public static int textColor = Color.WHITE;
    
    private String text;

    private boolean bold;

    private boolean italic;

    public TextAdView() {
    }

    @Override
    public final void load(final Context context,
            final Map<String, String> vars) {
        // Text from "c" is trimmed and cut to 20 characters; a missing "c" gives empty text. E.g.
        // a 25-character text keeps its first 20.
        text = vars.get("c") == null ? "" : vars.get("c").trim().length() <= 20 ? vars.get("c").trim() : vars.get("c").trim()
                .substring(0, 20);

        final String sizeText = vars.get("fs");
        if (sizeText != null) {
            // "fs" must be a decimal integer or parseInt throws; 0 or a missing value means 14.
            textSize = Integer.parseInt(sizeText);
            if (textSize == 0) textSize = 14;
        } else {
            textSize = 14;
        }
        // textColor is static, so all TextAdViews share the color set last. A nonzero
        // AdManager.textColor is used directly as the color.
        if(AdManager.textColor == 0)
        	textColor = Color.WHITE;
        else
        	textColor = AdManager.textColor;
        
        // "fa" holds style letters: "b" for bold, "i" for italic, so "bi" gives both. A missing or
        // empty "fa" leaves the previous flags.
        final String fa = vars.get("fa");
        if (fa != null && fa.length() > 0) {
            bold = fa.indexOf("b") >= 0;
            italic = fa.indexOf("i") >= 0;
        }
    }

    @Override
    public final View createView(final Context context) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        final TextView tv = new TextView(context);
        // The two flags map to one of the four Typeface styles, bold plus italic taking
        // BOLD_ITALIC.
        int style = Typeface.NORMAL;
        if (bold && italic) {
            style = Typeface.BOLD_ITALIC;
        } else if (bold) {
            style = Typeface.BOLD;
        } else if (italic) {
            style = Typeface.ITALIC;
        }
        tv.setTypeface(tv.getTypeface(), style);
        tv.setTextColor(textColor);
        // setTextSize with one argument uses scaled pixels.
        tv.setTextSize(textSize);
        tv.setText(text);
        // Padding is in raw pixels, 10 on each side.
        tv.setPadding(10, 0, 10, 0);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv.setGravity(Gravity.LEFT);
        tv.setLayoutParams(textParams);
        relativeLayout.addView(tv);
        
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        final TextView logoTv = new TextView(context);
        logoTv.setTextColor(textColor);
        logoTv.setTextSize(10);
		logoTv.setTypeface(logoTv.getTypeface(), Typeface.ITALIC);
		logoTv.setText("Ads by ExampleAds");
		logoTv.setPadding(0, 0, 3, 3);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logoTv.setLayoutParams(logoParams);
        relativeLayout.addView(logoTv);
		
        int[] colors = {Color.WHITE,Color.GRAY};
        GradientDrawable shap = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,colors);
        shap.setBounds(0, 0, 320, 50);
        shap.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        relativeLayout.setBackgroundDrawable(shap);
        // Alpha 80 out of 255 makes the gradient about a third opaque.
        relativeLayout.getBackground().setAlpha(80);  
        return relativeLayout;
    }

}
