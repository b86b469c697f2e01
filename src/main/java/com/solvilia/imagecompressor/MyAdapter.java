/*
 * Builds pager pages on demand: instantiateItem creates a fresh ImageView, lets Glide load the
 * path into it and adds it to the container, and destroyItem removes it again. The view itself
 * serves as the page key. The context is tested against postionclick on every event, so a context
 * that does not implement it simply gets no callbacks.
 */
package com.solvilia.imagecompressor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * One ImageView page per image path. When the context is a postionclick, page taps and the given
 * ViewPager's page changes are forwarded to it; the caller sets this adapter on the ViewPager.
 */
public class MyAdapter extends PagerAdapter {
    Context context;
    ArrayList<String> arrayList;

    public interface postionclick {
        void onPositionClick(int position);

        void onPageScrolled2(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected2(int position);
    }

    public MyAdapter(Context context, ViewPager viewPager, ArrayList<String> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        // The listener is added here and this class never removes it, so each adapter built on the
        // same pager adds its own forwarding.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (context instanceof postionclick) {
                    ((postionclick) context).onPageScrolled2(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (context instanceof postionclick) {
                    ((postionclick) context).onPageSelected2(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This works because instantiateItem returns the page view itself as its key object.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context).load(arrayList.get(position)).into(imageView);
        // position is fixed when the page is created, so a tap reports the page's index at that
        // time.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof postionclick) {
                    ((postionclick) context).onPositionClick(position);
                }
            }
        });
        // The page must be in the container before it is returned, or ViewPager would have nothing
        // to show.
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
