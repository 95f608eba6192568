/*
 * Tests two live-room widgets: ClipEditText's cut and paste through the system clipboard, and
 * CSlidingTabStrip bound to a ViewPager. The first test checks that a cut widens a selection
 * ending inside an image span to cover the whole span, that pasted [emts] tags become # text, and
 * that the set maximum length stops the paste. The second checks that the strip builds one tab per
 * page with the page titles, and that a tap on a tab turns the pager. It also checks that a tab
 * creator named in layout attributes changes the tabs made.
 */
package com.netease.cc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.netease.cc.cui.R;
import com.netease.cc.cui.slidingbar.CSlidingTabStrip;
import com.netease.cc.cui.slidingbar.CTitleTab;
import com.netease.cc.services.ServiceLocator;
import com.netease.cc.services.global.EmojiService;
import com.netease.ccdsroomsdk.activity.chat.view.ClipEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoomWidgetsTest {

    @Test
    public void clipEditTextKeepsAnEmojiWholeOnCutTurnsPastedTagsIntoEmojiAndStopsAtItsMaximum() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClipEditText edit = new ClipEditText(activity, null);
        SpannableStringBuilder text = new SpannableStringBuilder("ab#123cd");
        // The image span covers characters 2 to 6, the text #123, so that text is treated as one
        // unit.
        text.setSpan(new ImageSpan(new ColorDrawable()), 2, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        edit.setText(text);
        edit.requestFocus();
        // The selection 0..4 ends inside the span, and the cut is expected to take 0..6, ab#123,
        // which leaves cd.
        edit.setSelection(0, 4);

        edit.onTextContextMenuItem(android.R.id.cut);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ab#123", clipboard.getText().toString());
        assertEquals("cd", edit.getText().toString());

        // The paste below runs with an EmojiService registered in ServiceLocator.
        ServiceLocator.register(EmojiService.class, new EmojiService());
        clipboard.setText("[emts]456[/emts][emts]xx[/emts]");
        edit.setSelection(0);
        // With cd already in the field, a maximum of 12 leaves room for 10 pasted characters. #456
        // takes 4, and of the second tag only the 6 characters [emts] fit, giving #456[emts]cd
        // with the cursor at 0.
        edit.setMaxLength(12);
        edit.onTextContextMenuItem(android.R.id.paste);
        assertEquals("#456[emts]cd", edit.getText().toString());
    }

    @Test
    public void slidingTabStripShowsThePagerTitlesAndATapTurnsThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // A three-page adapter with the titles 页0 to 页2, where each page is a plain view added to
        // the pager.
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return 3; }
            @Override public CharSequence getPageTitle(int position) { return "页" + position; }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
            @Override public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
        });
        CSlidingTabStrip strip = new CSlidingTabStrip(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(pager);
        root.addView(strip);
        activity.setContentView(root);
        strip.setViewPager(pager);

        // The tabs sit two levels down: the strip's first child holds a container whose children
        // are the tabs, one per page.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) strip.getChildAt(0)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("页2", ((TextView) tabs.getChildAt(2)).getText().toString());
        // A tap on the third tab must move the pager to item 2.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(CTitleTab.class, tabs.getChildAt(0).getClass());

        // a layout may name the second-title creator: smaller tabs, not bold
        CSlidingTabStrip second = new CSlidingTabStrip(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.c_slidingTabStrip_tabCreator, "CSecondTitleTabCreator").build());
        // The second strip is added to the same root and bound to the same pager.
        root.addView(second);
        second.setViewPager(pager);
        // The creator is named by its simple class name in c_slidingTabStrip_tabCreator; its tabs
        // are still CTitleTab, but with bold text for the chosen tab turned off.
        CTitleTab secondTab = (CTitleTab) ((ViewGroup) ((ViewGroup) second.getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertFalse(secondTab.getTextChooseBold());
    }
}
