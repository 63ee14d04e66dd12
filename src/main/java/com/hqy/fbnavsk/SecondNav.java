/*
 * Shows a row of tabs above a ViewPager, with one page per catalog of the navigate model. Catalogs
 * without children get a plain HqySBFragment and the others a HammerNavigateSub, each carrying its
 * catalog as an argument. Tapping a tab moves the pager, and every page change repaints the tabs:
 * the current one in the selected colour, the rest in the normal colour, and the tab line in the
 * line colour. The colour setters only store values; refreshColor applies them.
 */
package com.hqy.fbnavsk;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hqy.nav2.fragment.HqySBFragment;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.utils.DefaultBgUtil;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.navigate.HammerNavigateSub;

import java.util.ArrayList;
import java.util.List;

public class SecondNav extends Fragment {
    public View mRootView;
    public ViewPager viewPager;
    public ImageView top_back_ground;
    /**
     * Must be assigned before the view is created, because onCreateView walks its catalogs
     * straight away.
     */
    public Navigate navigate;
    public ContentFragmentAdapter contentFragmentAdapter;
    private LinearLayout tabs;
    private int selectedColor, normalColor, lineColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.second_nav, container, false);
        // Lets code that holds only the root view reach this fragment through the view tag.
        mRootView.setTag(R.id.secondNavTag, this);
        viewPager = mRootView.findViewById(R.id.viewPager);
        top_back_ground = mRootView.findViewById(R.id.top_back_ground);
        tabs = mRootView.findViewById(R.id.tabs);
        List<Fragment> pages = new ArrayList<>();
        for (CatalogItem catalog : navigate.catalogs) {
            pages.add(HqySBFragment.newInstance(catalog.children.isEmpty() ? new HqySBFragment() : new HammerNavigateSub(), catalog));
            TextView tab = (TextView) inflater.inflate(R.layout.nav_tab, tabs, false);
            tab.setText(catalog.name);
            // Captured per tab, so each listener jumps to the page added in the same pass; the
            // third catalog's tab selects page 2.
            int index = pages.size() - 1;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(index));
            tabs.addView(tab);
        }
        // Uses the child fragment manager so the pages belong to this fragment rather than to the
        // activity.
        contentFragmentAdapter = new ContentFragmentAdapter(getChildFragmentManager(), pages);
        viewPager.setAdapter(contentFragmentAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refreshColor();
            }
        });
        // Stores the colours before applying them, so the tab at the pager's current item is
        // highlighted before any page change happens.
        setTableColor();
        refreshColor();
        return mRootView;
    }

    public void setTableBottomDivideVisible(boolean visible) {
        mRootView.findViewById(R.id.table_divider).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTableColor() {
        int tint = DefaultBgUtil.getTintColor(getContext());
        setSecondTabColors(Pair.create(tint, Color.DKGRAY));
        setLineColor(tint);
    }

    public void setSecondTabColors(Pair<Integer, Integer> selectedAndNormal) {
        selectedColor = selectedAndNormal.first;
        normalColor = selectedAndNormal.second;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public void updateEditColor() {
        ((TextView) mRootView.findViewById(R.id.search)).setTextColor(normalColor);
    }

    /**
     * Tab i gets the selected colour only when i equals the pager's current item. With three tabs
     * on page 1, tabs 0 and 2 get the normal colour.
     */
    public void refreshColor() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == viewPager.getCurrentItem() ? selectedColor : normalColor);
        }
        mRootView.findViewById(R.id.tab_line).setBackgroundColor(lineColor);
    }

    /**
     * Copies the measured height of the tab layout, which reads 0 until layout has run, onto the
     * top background and paints it white.
     */
    public void resetTopBackGroundHeight() {
        ViewGroup.LayoutParams params = top_back_ground.getLayoutParams();
        params.height = mRootView.findViewById(R.id.table_layout).getHeight();
        top_back_ground.setLayoutParams(params);
        top_back_ground.setBackgroundColor(Color.WHITE);
    }

    public static class ContentFragmentAdapter extends FragmentPagerAdapter {
        public final List<Fragment> list;

        ContentFragmentAdapter(FragmentManager fm, List<Fragment> list) {
            // With this behaviour only the page on screen reaches the resumed state; the other
            // pages stay at started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) { return list.get(position); }

        @Override
        public int getCount() { return list.size(); }
    }
}
