/*
 * Pages through a fixed list of already built views, handing each view to the pager as its own
 * page key.
 */
package com.pellatro.yunhai.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class NoScrollPagerAdapter extends PagerAdapter {
    private ArrayList<View> mListViews;

    public NoScrollPagerAdapter(ArrayList<View> mListViews) {
        this.mListViews = mListViews;// 构造方法，参数是要显示的一组View
    }

    @Override
    public int getCount() {// 返回数量
        // A null list is treated as no pages.
        return mListViews!=null?mListViews.size():0;
    }

    /**
     * The view is inserted at child index 0 and returned itself, so isViewFromObject can match by
     * identity.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 滑到第position个位置时，将该View添加到ViewPager中
        container.addView(mListViews.get(position), 0);
        return mListViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {// 移除该位置的View
        // Removes the same view instance that instantiateItem added, while the list keeps it for
        // later reuse.
        container.removeView(mListViews.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
