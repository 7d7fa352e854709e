/*
 * Holds one ad's text fields parsed from a JSON object, plus up to three bitmaps attached later,
 * and decides whether the ad can be shown and clicked. parse copies each string key into a field,
 * and optString turns a missing key into an empty string rather than null. The bitmaps stay null
 * until a caller sets them, so they must be attached before isValidView or isValidClick runs for a
 * type code that needs an image. Both checks pick a rule by matching the view or click type code,
 * and return false for null content, an empty code or an unknown one.
 */
package com.brarelix.sdk.ad.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.brarelix.sdk.base.log.SdkLog;
import com.brarelix.sdk.tool.StringUtils;

import org.json.JSONObject;

public class AdContent {
    
    private static final String TAG = AdContent.class.getSimpleName();

    /**
     * Set only through the constructor; the class has no setter for it.
     */
    private String title;

    private String adId;

    /**
     * None of the three bitmaps is filled by parse; this one is required by view types 3, 4, 6.3,
     * 8 and 8.3 in isValidView.
     */
    private Bitmap imageBitmap;

    private Bitmap imageBitmap2;

    /**
     * Required by click types 3 and 4.2 in isValidClick.
     */
    private Bitmap imageBitmap3;

    /**
     * Selects the rule in isValidView by exact string match, so it is kept as text even though the
     * codes look numeric.
     */
    private String viewType;

    /**
     * Selects the rule in isValidClick, matched the same exact way.
     */
    private String clickType;

    private String viewUrl1;

    /**
     * clickUrl1 and clickUrl4 can stand in for each other under every click type: at least one
     * must pass StringUtils.isHttpUrl.
     */
    private String clickUrl1;

    private String viewUrl2;

    private String clickUrl2;

    /**
     * Checked by click types 2, 4, 4.1, 4.2 and 9; the 4 family only requires it to be non-empty.
     */
    private String clickUrl3;

    private String clickUrl4;

    private String clickSlogan;

    /**
     * The view URL checked by most view types; viewUrl1 and viewUrl2 are not read by either check.
     */
    private String viewUrl3;

    /**
     * viewParam1 and viewParam2 are only tested for being non-empty; params 3 to 5 are not read by
     * the checks.
     */
    private String viewParam1;

    private String viewParam2;

    private String viewParam3;

    private String viewParam4;

    private String viewParam5;

    /**
     * Not read by isValidView.
     */
    private String viewStatUrl1;

    /**
     * Can stand in for clickUrl3 under click type 2.
     */
    private String clickStatUrl1;

    /*
     * Creates an ad content with the given title.
     */
    public AdContent(String _title){
        // Only title is set here; every other field starts null until parse or a setter assigns
        // it.
        title = _title;
    }

    public final String getAdId() {
        return adId;
    }

    public final void setImageBitmap(final Bitmap _bitmap) {
        imageBitmap = _bitmap;
    }

    public final void setAdId(final String _adId) {
        adId = _adId;
    }

    public final String getTitle() {
        return title;
    }

    public final void setImageBitmap2(final Bitmap _bitmap) {
        imageBitmap2 = _bitmap;
    }

    public final void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public final String getViewType() {
        return viewType;
    }

    public final void setImageBitmap3(final Bitmap _bitmap) {
        imageBitmap3 = _bitmap;
    }

    public final void setClickType(String clickType) {
        this.clickType = clickType;
    }

    public final String getViewUrl1() {
        return viewUrl1;
    }

    public final void setClickUrl1(String clickUrl1) {
        this.clickUrl1 = clickUrl1;
    }

    public final String getViewUrl2() {
        return viewUrl2;
    }

    public final void setClickUrl2(String clickUrl2) {
        this.clickUrl2 = clickUrl2;
    }

    public final String getViewParam1() {
        return viewParam1;
    }

    public final void setClickUrl3(String clickUrl3) {
        this.clickUrl3 = clickUrl3;
    }

    public final String getViewParam2() {
        return viewParam2;
    }

    public final void setViewParam4(String viewParam4) {
        this.viewParam4 = viewParam4;
    }

    public final String getClickType() {
        return clickType;
    }

    public final void setViewParam5(String viewParam5) {
        this.viewParam5 = viewParam5;
    }

    public final String getClickUrl1() {
        return clickUrl1;
    }

    public final void setClickStatUrl1(String clickStatUrl1) {
        this.clickStatUrl1 = clickStatUrl1;
    }

    public final String getClickUrl2() {
        return clickUrl2;
    }

    public final String getClickUrl3() {
        return clickUrl3;
    }

    public final String getClickUrl4() {
        return clickUrl4;
    }

    public final String getClickSlogan() {
        return clickSlogan;
    }

    public final String getViewUrl3() {
        return viewUrl3;
    }

    public final String getViewParam3() {
        return viewParam3;
    }

    public final String getViewParam4() {
        return viewParam4;
    }

    public final String getViewParam5() {
        return viewParam5;
    }

    public final Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public final Bitmap getImageBitmap2() {
        return imageBitmap2;
    }

    public final Bitmap getImageBitmap3() {
        return imageBitmap3;
    }

    public final String getViewStatUrl1() {
        return viewStatUrl1;
    }

    public final String getClickStatUrl1() {
        return clickStatUrl1;
    }

    /**
     * parse from json
     */
    public static final AdContent parse(final JSONObject _json) {
        // Returns null only when _json is null; otherwise an instance is always built, even from
        // an empty object, in which case every string field holds the empty string that optString
        // returns for a missing key. Whether the result is usable is decided later by isValidView
        // and isValidClick.
        AdContent result = null;
        if (null != _json) {
            String aoid = _json.optString("aoid");
            String adTitle = _json.optString("adtitle");
            String adViewType = _json.optString("adviewtype");
            String adViewUrl1 = _json.optString("adviewurl1");
            String adViewUrl2 = _json.optString("adviewurl2");
            String adViewUrl3 = _json.optString("adviewurl3");
            String adViewStatUrl1 = _json.optString("adviewstaturl1");
            String adViewParam1 = _json.optString("adviewparam1");
            String adViewParam2 = _json.optString("adviewparam2");
            String adViewParam3 = _json.optString("adviewparam3");
            String adViewParam4 = _json.optString("adviewparam4");
            String adViewParam5 = _json.optString("adviewparam5");
            String adClickType = _json.optString("adclicktype");
            String adClickUrl1 = _json.optString("adclickurl1");
            String adClickUrl2 = _json.optString("adclickurl2");
            String adClickUrl3 = _json.optString("adclickurl3");
            String adClickUrl4 = _json.optString("adclickurl4");
            String adClickSlogan = _json.optString("adclickslogan");
            String adClickStatUrl1 = _json.optString("adclickstaturl1");

            // The title goes through the constructor, and the rest are written straight to the
            // private fields, which also covers fields that have no setter.
            result = new AdContent(adTitle);
            result.adId = aoid;
            result.viewType = adViewType;
            result.viewUrl1 = adViewUrl1;
            result.viewUrl2 = adViewUrl2;
            result.viewUrl3 = adViewUrl3;
            result.viewParam1 = adViewParam1;
            result.viewParam2 = adViewParam2;
            result.viewParam3 = adViewParam3;
            result.viewParam4 = adViewParam4;
            result.viewParam5 = adViewParam5;
            result.viewStatUrl1 = adViewStatUrl1;
            result.clickType = adClickType;
            result.clickUrl1 = adClickUrl1;
            result.clickUrl2 = adClickUrl2;
            result.clickUrl3 = adClickUrl3;
            result.clickUrl4 = adClickUrl4;
            result.clickSlogan = adClickSlogan;
            result.clickStatUrl1 = adClickStatUrl1;
            
            // debug output: the arguments are collected, only the log hook is invoked
            if (!TextUtils.isEmpty(aoid)) {
                Object[] logArgs = {"aoid:", aoid, ";"};
                SdkLog.v();
            }
            if (!TextUtils.isEmpty(adViewType)) {
                Object[] logArgs = {"adViewType:", adViewType};
                SdkLog.v();
            }
            if (!TextUtils.isEmpty(adViewUrl1)) {
                Object[] logArgs = {"adViewUrl1:", adViewUrl1};
                SdkLog.v();
            }
            if (!TextUtils.isEmpty(adViewUrl2)) {
                Object[] logArgs = {"adViewUrl2:", adViewUrl2};
                SdkLog.v();
            }
            if (!TextUtils.isEmpty(adViewUrl3)) {
                Object[] logArgs = {"adViewUrl3:", adViewUrl3};
                SdkLog.v();
            }
            if (!TextUtils.isEmpty(adViewParam1)) {
                Object[] logArgs = {"adViewParam1:", adViewParam1};
                SdkLog.v();
            }
            if (!TextUtils.isEmpty(adViewParam2)) {
                Object[] logArgs = {"adViewParam2:", adViewParam2};
                SdkLog.v();
            }
            if (!TextUtils.isEmpty(adViewParam3)) {
                Object[] logArgs = {"adViewParam3:", adViewParam3};
                SdkLog.v();
            }
            if (!TextUtils.isEmpty(adViewParam4)) {
                Object[] logArgs = {"adViewParam4:", adViewParam4};
                SdkLog.v();
            }
            if (!TextUtils.isEmpty(adViewParam5)) {
                Object[] logArgs = {"adViewParam5:", adViewParam5};
                SdkLog.v();
            }
            if (!TextUtils.isEmpty(adViewStatUrl1)) {
                Object[] logArgs = {"adViewStatUrl1:", adViewStatUrl1};
                SdkLog.v();
            }
            if (!TextUtils.isEmpty(adClickType)) {
                Object[] logArgs = {"adClickType:", adClickType};
                SdkLog.v();
            }
            if (!TextUtils.isEmpty(adClickUrl1)) {
                Object[] logArgs = {"adClickUrl1:", adClickUrl1};
                SdkLog.v();
            }
            if (!TextUtils.isEmpty(adClickUrl2)) {
                Object[] logArgs = {"adClickUrl2:", adClickUrl2};
                SdkLog.v();
            }
            if (!TextUtils.isEmpty(adClickUrl3)) {
                Object[] logArgs = {"adClickUrl3:", adClickUrl3};
                SdkLog.v();
            }
            if (!TextUtils.isEmpty(adClickUrl4)) {
                Object[] logArgs = {"adClickUrl4:", adClickUrl4};
                SdkLog.v();
            }
            if (!TextUtils.isEmpty(adClickSlogan)) {
                Object[] logArgs = {"adClickSlogan:", adClickSlogan};
                SdkLog.v();
            }
            if (!TextUtils.isEmpty(adClickStatUrl1)) {
                Object[] logArgs = {"adClickStatUrl1:", adClickStatUrl1};
                SdkLog.v();
            }
        }
        // The bitmaps are still null here, so an ad whose type codes need images fails the checks
        // until they are attached.
        return result;
    }

    /**
     * 判断广告是否可以正常点击。
     */
    public static final boolean isValidClick(AdContent content) {
        // Starts false, so null content, an empty clickType or a code not listed below all give
        // false.
        boolean valid = false;
        if (null != content) {
            String clickType = content.clickType;
            if ( !TextUtils.isEmpty(clickType) ) {
                // Every branch requires clickUrl1 or clickUrl4 to pass isHttpUrl and differs only
                // in its extra condition. Example: clickUrl1 fails isHttpUrl, clickUrl4 passes,
                // and clickUrl3 is a non-empty string that is not an HTTP URL. Type "4" yields
                // true because it only checks clickUrl3 for emptiness, while type "9" yields false
                // because it runs isHttpUrl on clickUrl3.
                if ( clickType.equals("1") ) {
                    // (url1||url4)
                    valid = (StringUtils.isHttpUrl(content.clickUrl1)
                            || StringUtils.isHttpUrl(content.clickUrl4) );
                } else if ( clickType.equals("2") ) {
                    // (url1||url4) && (url3||staturl1)
                    valid = (( StringUtils.isHttpUrl(content.clickUrl1) || StringUtils.isHttpUrl(content.clickUrl4) )
                            && ( StringUtils.isHttpUrl(content.clickUrl3) || StringUtils.isHttpUrl(content.clickStatUrl1) ) );
                } else if ( clickType.equals("3") ) {
                    // (url1||url4) && (image3)
                    valid = (( StringUtils.isHttpUrl(content.clickUrl1) || StringUtils.isHttpUrl(content.clickUrl4) )
                            && null != content.imageBitmap3 );
                } else if ( clickType.equals("4") || clickType.equals("4.1") ) {
                    // (url1||url4) && url3
                    valid = (( StringUtils.isHttpUrl(content.clickUrl1) || StringUtils.isHttpUrl(content.clickUrl4) )
                            && !TextUtils.isEmpty(content.clickUrl3) );
                } else if ( clickType.equals("4.2") ) {
                    // (url1||url4) && url3 && image3
                    valid = (( StringUtils.isHttpUrl(content.clickUrl1) || StringUtils.isHttpUrl(content.clickUrl4) )
                            && !TextUtils.isEmpty(content.clickUrl3)
                            && null != content.imageBitmap3 );
                } else if ( clickType.equals("9") ) {
                    // (url1||url4) && url3
                    valid = (( StringUtils.isHttpUrl(content.clickUrl1) || StringUtils.isHttpUrl(content.clickUrl4) )
                            && StringUtils.isHttpUrl(content.clickUrl3) );
                }
            }
        }
        return valid;
    }
    
    /**
     * 判断广告是否可以正常显示。
     */
    public static final boolean isValidView(AdContent content) {
        // Same shape as isValidClick: false for null content, an empty viewType or any unlisted
        // code such as "6" or "8.1".
        boolean valid = false;
        if (null != content) {
            String viewType = content.viewType;
            if ( !TextUtils.isEmpty(viewType) ) {
                if ( viewType.equals("2") ) {
                    // Type 2 needs only text, with no image or URL.
                    valid = !TextUtils.isEmpty(content.viewParam1);
                } else if ( viewType.equals("3") ) {
                    // Type 3 needs only the first bitmap, which must have been set through
                    // setImageBitmap beforehand.
                    valid = null != content.imageBitmap;
                } else if ( viewType.equals("4") ) {
                    // Type 4 is the only view rule that also reads a click field, requiring
                    // clickUrl1 to be an HTTP URL.
                    valid = (null != content.imageBitmap 
                            && !TextUtils.isEmpty(content.viewParam1)
                            && !TextUtils.isEmpty(content.viewParam2)
                            && StringUtils.isHttpUrl(content.clickUrl1)) ;
                } else if ( viewType.equals("5") ) {
                    valid = StringUtils.isHttpUrl(content.viewUrl3) 
                            && StringUtils.isHttpUrl(content.clickUrl1);
                } else if ( viewType.equals("6.2") ) {
                    // Types 6.2 and 8.2 share this rule, and types 6.3, 8 and 8.3 below apply it
                    // with the first bitmap in place of viewParam1.
                    valid = !TextUtils.isEmpty(content.viewParam1) && StringUtils.isHttpUrl(content.viewUrl3);
                } else if ( viewType.equals("6.3") ) {
                    valid = (null != content.imageBitmap) && StringUtils.isHttpUrl(content.viewUrl3);
                } else if ( viewType.equals("7") ) {
                    // Types 7 and 14 apply the same single check on viewUrl3.
                    valid = StringUtils.isHttpUrl(content.viewUrl3);
                } else if ( viewType.equals("8") ) {
                    valid = (null != content.imageBitmap) 
                            && StringUtils.isHttpUrl(content.viewUrl3);
                } else if ( viewType.equals("8.2") ) {
                    valid = (!TextUtils.isEmpty(content.viewParam1))
                            && StringUtils.isHttpUrl(content.viewUrl3);
                } else if ( viewType.equals("8.3") ) {
                    valid = (null != content.imageBitmap)
                            && StringUtils.isHttpUrl(content.viewUrl3);
                } else if ( viewType.equals("9") ) {
                    // Type 9 checks only the first two text params.
                    valid = !TextUtils.isEmpty(content.viewParam1)
                            && !TextUtils.isEmpty(content.viewParam2);
                } else if ( viewType.equals("14") ) {
                    valid = StringUtils.isHttpUrl(content.viewUrl3);
                }
            }
        }
        return valid;
    }
}
