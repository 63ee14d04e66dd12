/*
 * Robolectric tests for the type-26 banner component shown inside NavigateActivity's SecondNav
 * fragment. setUp starts the host, builds the activity, waits until the banner's position text is
 * filled in, then takes the SecondNav fragment from navContent. The tests check the banner's size,
 * its titles after its row is recycled and rebound, what a banner click opens, and how the first
 * tab's banner colour tints the nav bar and is cleared on another tab.
 */
package com.ixnevex.newsmodule.adaptor.component;

import static cms.Launcher.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.hqy.fbnavsk.SecondNav;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.NavigateActivity;
import com.ixnevex.newsmodule.view.LoopPager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Component26HolderTest {
    FragmentActivity nav;
    SecondNav second;

    /**
     * Waiting for a non-empty position text ensures the banner data has been bound before any test
     * reads it.
     */
    @Before
    public void setUp() throws Exception {
        host();
        nav = Robolectric.buildActivity(NavigateActivity.class).setup().get();
        assertTrue(waitFor(() -> nav.findViewById(R.id.position) != null && text(nav, R.id.position).length() > 0));
        second = (SecondNav) nav.getSupportFragmentManager().findFragmentById(R.id.navContent);
    }

    /**
     * Assumes the background is a ColorDrawable; any other drawable throws ClassCastException.
     */
    static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * The banner height is the screen width divided by 2.2130694 and truncated to an int, so a
     * 320-pixel width gives 144. Shrinking the list and turning off the item cache forces the
     * banner row to be recycled while 3000 ms pass, and it rebinds on page 2/2. With a cache of 2
     * the row is kept and the test expects 1/2. A click must open an item whose id plus
     * fromComponent is 1002. A holder bound to an item with no banner data gets an adapter with 0
     * pages.
     */
    @Test
    public void bannerShowsSwitchesAndOpensItsItem() throws Exception {
        assertEquals("新闻 2", text(nav, R.id.navTitle) + " " + ((ViewGroup) nav.findViewById(R.id.tabs)).getChildCount());
        assertEquals((int) (nav.getResources().getDisplayMetrics().widthPixels / 2.2130694F), nav.findViewById(R.id.contentLayout).getHeight());
        assertEquals("早间新闻直播 1/2", text(nav, R.id.tv_banner_title) + " " + text(nav, R.id.position));
        RecyclerView list = nav.findViewById(R.id.componentList);
        list.getLayoutParams().height = 10;
        list.setItemViewCacheSize(0);
        list.scrollBy(0, 500);
        advance(3000);
        list.scrollBy(0, -500);
        advance(10);
        assertEquals("付费 付费音频 2/2", text(nav, R.id.tv_banner_title) + " " + text(nav, R.id.position));
        list.setItemViewCacheSize(2);
        list.scrollBy(0, 500);
        advance(3000);
        list.scrollBy(0, -500);
        advance(10);
        assertEquals("1/2", text(nav, R.id.position));
        ((LoopPager) nav.findViewById(R.id.banner)).getViewPager().getChildAt(0).performClick();
        ArticleItem item = shadowOf(nav).getNextStartedActivity().getParcelableExtra("data");
        assertEquals(1001 + 1, item.getId() + item.getFromComponent());
        Component26Holder empty = new Component26Holder(LayoutInflater.from(nav).inflate(R.layout.component26, null));
        empty.bindViewHolder(new ComponentItem(0, new JSONObject("{\"type\":26}")));
        assertEquals(0, empty.getBanner().getViewPager().getAdapter().getCount());
    }

    /**
     * The first tab's banner colour is applied to the top background, the table layout and the
     * title bar. It hides the divider and turns the tab text white. Moving to tab 1 brings back
     * white and the divider, and returning to tab 0 applies the tint again.
     */
    @Test
    public void firstBannerTintsTheNavAndAnotherTabRestoresIt() throws Exception {
        assertTrue(waitFor(() -> color(second.top_back_ground) != Color.WHITE));
        int tint = color(second.top_back_ground);
        View tableLayout = nav.findViewById(R.id.table_layout), divider = nav.findViewById(R.id.table_divider);
        assertEquals(tint, color(tableLayout));
        assertEquals(tint, color(nav.findViewById(R.id.navTitleBar)));
        assertEquals(View.GONE, divider.getVisibility());
        assertEquals(Color.WHITE, ((TextView) ((ViewGroup) nav.findViewById(R.id.tabs)).getChildAt(0)).getCurrentTextColor());
        second.viewPager.setCurrentItem(1);
        advance(10);
        assertEquals(Color.WHITE, color(tableLayout));
        assertEquals(View.VISIBLE, divider.getVisibility());
        assertTrue(waitFor(() -> nav.findViewById(R.id.subStrip).getBackground() != null));
        assertEquals(Color.WHITE, color(second.top_back_ground));
        second.viewPager.setCurrentItem(0);
        assertTrue(waitFor(() -> color(second.top_back_ground) != Color.WHITE));
    }

    /**
     * With special_effect set to 1 the top background must stay white. This relies on waitFor
     * returning false once its time runs out, so the test waits the full period.
     */
    @Test
    public void specialEffectTintsOnlyTheStrip() throws Exception {
        second.navigate.special_effect = 1;
        second.viewPager.setCurrentItem(1);
        assertTrue(waitFor(() -> nav.findViewById(R.id.subStrip).getBackground() != null));
        second.viewPager.setCurrentItem(0);
        assertFalse(waitFor(() -> color(second.top_back_ground) != Color.WHITE));
    }
}
