/*
 * Robolectric tests of WDFlowLayout inside a started Activity. Each test gets a fresh layout set
 * as the content view. selected() turns getSelectFlowTags into a list string such as "[Travel,
 * Food]". The tests cover multi-select and single-select taps, showOnly, the OnClickItemListener
 * overload, replacing the tags, and icons set through setListsByFlowTag. taps records every
 * position a callback reports.
 */
package com.calvolio.andr.corelib.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calvolio.andr.corelib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WDFlowLayoutTest {

    private WDFlowLayout flow;
    /**
     * Shared by both setLists calls in one test, so it holds the reports of both.
     */
    private final List<Integer> taps = new ArrayList<>();
    private final List<String> tags = Arrays.asList("Travel", "Music", "Food");

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        flow = new WDFlowLayout(activity, null);
        // Attaching the layout lets it be measured and laid out, so tap() can hit the tags' real
        // positions.
        activity.setContentView(flow);
    }

    private String selected() {
        List<String> result = new ArrayList<>();
        for (WDHorizentalTagLayout.FlowTag tag : flow.getSelectFlowTags()) {
            result.add(tag.getText());
        }
        return result.toString();
    }

    @Test
    public void tapsToggleTagsInMultiSelectAndMoveTheSelectionInSingleSelect() {
        // Per the test name, setCanChange(true) makes taps toggle tags.
        flow.setCanChange(true);
        flow.setLists(tags, new WDFlowLayout.ISelectionChangedCallback() {
            @Override
            public void callBack(int position) {
                taps.add(position);
            }
        });
        // performClick calls the tag's listener directly and skips onInterceptTouchEvent; the
        // showOnly test uses tap() for that reason.
        flow.getChildAt(0).performClick();
        flow.getChildAt(2).performClick();
        assertEquals("[Travel, Food]", selected());
        flow.getChildAt(0).performClick();
        assertEquals("[Food]", selected());
        assertEquals("[0, 2, 0]", taps.toString());

        // In single-select mode, tapping Music drops Food and leaves only Music selected.
        flow.setCanChange(false);
        flow.getChildAt(1).performClick();
        assertEquals("[Music]", selected());
    }

    @Test
    public void showOnlyIgnoresTapsAndClickItemListenerSelectsNothing() {
        flow.setCanChange(true);
        flow.setLists(tags, new WDFlowLayout.ISelectionChangedCallback() {
            @Override
            public void callBack(int position) {
                taps.add(position);
            }
        });
        // With showOnly on, the layout intercepts the tap, so Music stays unselected and taps gets
        // nothing.
        flow.setShowOnly(true);
        tap(1);
        assertFalse(flow.getFlowTagByIndex(1).isSelect());
        flow.setShowOnly(false);
        tap(1);
        assertEquals("[Music]", selected());

        // Clears the old tags before the overload that reports taps without selecting.
        flow.removeAllViews();
        flow.setLists(tags, new WDFlowLayout.OnClickItemListener() {
            @Override
            public void onClickItem(int position) {
                taps.add(position);
            }
        });
        tap(2);
        assertEquals("[]", selected());
        // 1 comes from the selection callback's second tap and 2 from the click listener; the
        // showOnly tap reported nothing.
        assertEquals("[1, 2]", taps.toString());
    }

    @Test
    public void settingTheTagsAgainReplacesTheOldOnes() {
        // The cast picks the overload when passing null.
        flow.setLists(tags, (WDFlowLayout.ISelectionChangedCallback) null);
        flow.setLists(Arrays.asList("Art", "Sport"), (WDFlowLayout.ISelectionChangedCallback) null);
        // Two children show that the three earlier tags were replaced, not kept.
        assertEquals(2, flow.getChildCount());
        flow.getChildAt(1).performClick();
        assertEquals("[Sport]", selected());
    }

    @Test
    public void tagsCopiedFromFlowTagsKeepTheirIcon() {
        WDHorizentalTagLayout.FlowTag tag = new WDHorizentalTagLayout.FlowTag(0, "Travel");
        tag.setPadDrawable(R.drawable.wd_default_empty);
        // The test expects direction 1 to fill the first compound drawable slot, the left one.
        tag.setPadDirection(1);
        flow.setListsByFlowTag(Arrays.asList(tag));
        assertNotNull(((TextView) flow.getChildAt(0)).getCompoundDrawables()[0]);
    }

    private void tap(int index) {
        // Idling runs pending layout so the child has real bounds; after DOWN and UP at its
        // center, idling again runs the posted click.
        shadowOf(Looper.getMainLooper()).idle();
        View child = flow.getChildAt(index);
        // getLeft and getTop are relative to the layout, which is the space dispatchTouchEvent
        // works in.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        flow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        flow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
