/*
 * Supplies ViewPager pages for an onboarding walkthrough, each page one image with a title and
 * subtitle taken from parallel arrays at the same index. instantiateItem inflates and adds a page
 * and returns the page view itself as its key. isViewFromObject compares against that key, and
 * destroyItem removes it.
 */
package com.calravia.mobile.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calravia.mobile.R;
import com.calravia.mobile.utils.TypeFaceUtils;

import java.util.ArrayList;

public class OnboardingViewpagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<Integer> IMAGES;
    private LayoutInflater inflater;
    private String[] title;
    private String[] subTitle;


    public OnboardingViewpagerAdapter(Context context, ArrayList<Integer> IMAGES, String[] title, String[] subTitle) {
        this.context = context;
        this.IMAGES = IMAGES;
        inflater = LayoutInflater.from(context);
        this.title = title;
        this.subTitle = subTitle;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The page count comes from IMAGES alone, so title and subTitle need at least that many
        // entries or instantiateItem throws ArrayIndexOutOfBoundsException.
        return IMAGES.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.viewpager_onboarding_layout, view, false);

        ImageView imageView = (ImageView) imageLayout
                .findViewById(R.id.image);

        TextView tv_title = (TextView) imageLayout
                .findViewById(R.id.tv_title);

        TextView tv_subtitle = (TextView) imageLayout
                .findViewById(R.id.tv_subtitle);

        tv_title.setText(title[position]);
        tv_subtitle.setText(subTitle[position]);
        TypeFaceUtils.setFontCircularStdBold(context, tv_title);
        TypeFaceUtils.setFontCircularStdBook(context, tv_subtitle);


        imageView.setImageResource(IMAGES.get(position));

        // The page view is added to the container at index 0 and is then returned as the page's
        // key.
        view.addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    /**
     * restoreState does nothing, matching saveState returning null, so no pager state is kept.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

}
