/*
 * Loads the CircularStd and CircularSpotifyText fonts from the app's assets and applies them to
 * text views, tab labels and menu titles. Each call goes through Typeface.createFromAsset, so
 * every use reads the font file again and nothing is cached here. The get methods and
 * applyFontToBottomMenuItem return early on a null context, while the set methods and
 * setTypeFaceOnTabLayout use it without a check.
 */
package com.calravia.mobile.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TypeFaceUtils {

    /**
     * The path is relative to the assets folder; if the file is missing, createFromAsset throws at
     * runtime.
     */
    public static void setFontCircularStdBold(Context context, TextView mRefFontTV) {

        Typeface mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/CircularStd-Bold.ttf");
        mRefFontTV.setTypeface(mTypeface);
    }

    public static void setFontCircularStdBook(Context context, TextView tv) {

        Typeface mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/CircularStd-Book.ttf");
        tv.setTypeface(mTypeface);
    }

    public static void setFontCircularStdMedium(Context context, TextView tv) {

        Typeface mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/CircularStd-Medium.ttf");
        tv.setTypeface(mTypeface);
    }

    /**
     * Walks the TabLayout's internal views. Child 0 must be a ViewGroup holding one ViewGroup per
     * tab, or the casts throw ClassCastException. Each TextView found inside a tab gets the bold
     * font, and a new Typeface is created for every one.
     */
    public static void setTypeFaceOnTabLayout(Context context, TabLayout mTabLayout){

        ViewGroup vg = (ViewGroup) mTabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(getFontCircularStdBold(context));
                }
            }
        }
    }

    /**
     * A null context yields null, so callers must handle a null Typeface.
     */
    public static Typeface getFontCircularStdBold(Context context) {
        if (context == null) {
            return null;
        }
        return Typeface.createFromAsset(context.getAssets(), "fonts/CircularStd-Bold.ttf");
    }

    public static Typeface getFontCircularStdMedium(Context context) {
        if (context == null) {
            return null;
        }
        return Typeface.createFromAsset(context.getAssets(), "fonts/CircularStd-Medium.ttf");
    }

    public static Typeface getFontCircularStdBook(Context context) {
        if (context == null) {
            return null;
        }
        return Typeface.createFromAsset(context.getAssets(), "fonts/CircularStd-Book.ttf");
    }

    public static Typeface getFontCircularStdBlack(Context context) {
        if (context == null) {
            return null;
        }
        return Typeface.createFromAsset(context.getAssets(), "fonts/CircularStd-Black.ttf");
    }
    public static Typeface getCircularSpotifyLight(Context context) {
        if (context == null) {
            return null;
        }
        return Typeface.createFromAsset(context.getAssets(), "fonts/CircularSpotifyText-Light.ttf");
    }

    /**
     * Wraps the whole title, from index 0 to its length, in a CustomTypefaceSpan carrying the Book
     * font and sets it back as the title. The inclusive-inclusive flag makes the span cover text
     * inserted at either edge. A null context leaves the item unchanged.
     */
    public static void applyFontToBottomMenuItem(Context context, MenuItem menuItem) {
        if (context == null) {
            return;
        }

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/CircularStd-Book.ttf");
        SpannableString spannableString = new SpannableString(menuItem.getTitle());
        spannableString.setSpan(new CustomTypefaceSpan("", typeface), 0, spannableString.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        menuItem.setTitle(spannableString);
    }
}
