/*
 * Shows a catalog's children as a strip of tabs. The selected child's content is hosted below the
 * strip. The catalog must be passed as the "catalog" argument and have at least one child, since
 * the first child is selected when the view is built.
 */
package com.ixnevex.newsmodule.fragment.navigate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hqy.nav2.fragment.HqySBFragment;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;

public class HammerNavigateSub extends Fragment {
    private LinearLayout strip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.hammer_navigate_sub, container, false);
        // The root view is tagged with this fragment so the fragment can be found from the view.
        root.setTag(R.id.thirdNavTag, this);
        strip = root.findViewById(R.id.subStrip);
        CatalogItem catalog = (CatalogItem) requireArguments().getSerializable("catalog");
        for (CatalogItem child : catalog.children) {
            TextView tab = (TextView) inflater.inflate(R.layout.nav_tab, strip, false);
            tab.setText(child.name);
            tab.setOnClickListener(v -> select(tab, child));
            strip.addView(tab);
        }
        select(strip.getChildAt(0), catalog.children.get(0));
        return root;
    }

    private void select(View tab, CatalogItem child) {
        // The tapped tab is found by identity, and all other tabs are deselected.
        for (int i = 0; i < strip.getChildCount(); i++) strip.getChildAt(i).setSelected(strip.getChildAt(i) == tab);
        // Each selection replaces the content fragment, and the commit is allowed even after state
        // has been saved.
        getChildFragmentManager().beginTransaction().replace(R.id.subContent, HqySBFragment.newInstance(new HqySBFragment(), child)).commitAllowingStateLoss();
    }

    public void setNavigateBgColor(int color) {
        // Only valid after onCreateView, since strip is set there.
        strip.setBackgroundColor(color);
    }
}
