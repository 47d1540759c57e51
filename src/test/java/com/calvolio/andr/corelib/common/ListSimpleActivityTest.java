/*
 * Exercises ListSimpleActivity's paging through a minimal subclass that records requested page
 * numbers instead of calling a server. Tests feed results back with postOnSuccess and
 * postOnFailure, then idle the main looper so the adapter updates. The list's extra row shows the
 * load state, whether loading, no more data, empty, or failed with a retry link. Only the main
 * looper is idled, since the subclass starts no background work.
 */
package com.calvolio.andr.corelib.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.calvolio.andr.corelib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListSimpleActivityTest {

    /** A paged list screen as the app's list screens build it: a title, a row layout and a page request. */
    public static class WordListActivity extends ListSimpleActivity<String, String> {
        /**
         * Every page number passed to apiMethod, in order, so tests can assert exactly when the
         * base class asks for a page.
         */
        final List<Integer> requestedPages = new ArrayList<>();

        @Override
        protected String toolbarTitle() {
            return "Words";
        }

        @Override
        protected int itemLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void adapterItemView(SuperRecyclerHolder holder, String item, int position, int itemLayoutId) {
            TextView text = holder.getViewById(android.R.id.text1);
            text.setText(item);
        }

        @Override
        protected void apiMethod(int pageNum) {
            requestedPages.add(pageNum);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> words(int from, int to) {
        List<String> words = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            words.add("Word " + i);
        }
        return words;
    }

    private static String textAt(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        idle();
        // Throws a NullPointerException if the position is still unbound after scrolling.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String latestToast() {
        View toast = ShadowToast.getLatestToast().getView();
        return ((TextView) toast.findViewById(R.id.tips_msg)).getText().toString();
    }

    private static void scrollToEnd(RecyclerView list) {
        // Scrolls far past the last row, so the footer is bound and the base class sees the end of
        // the list.
        list.scrollBy(0, 100000);
        idle();
    }

    @Test
    public void showsPagesAndLoadsTheNextOneAtTheEnd() {
        WordListActivity activity = Robolectric.buildActivity(WordListActivity.class).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals("Words", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // setup() alone asks for page 1.
        assertEquals(Arrays.asList(1), activity.requestedPages);

        // Twenty words with a not-last flag give 21 adapter items: the words plus one footer row
        // at position 20.
        activity.postOnSuccess(40, false, words(1, 20));
        idle();
        assertEquals(21, list.getAdapter().getItemCount());
        assertEquals("Word 1", textAt(list, 0, android.R.id.text1));

        scrollToEnd(list);
        // Reaching the footer asks for page 2 and shows "Loading…" there.
        assertEquals(Arrays.asList(1, 2), activity.requestedPages);
        assertEquals("Loading…", textAt(list, 20, R.id.tv_load_title));

        // With the last flag set, reaching the end asks for nothing more, and the footer at 40
        // reads "No more data".
        activity.postOnSuccess(40, true, words(21, 40));
        idle();
        assertEquals("Word 40", textAt(list, 39, android.R.id.text1));
        scrollToEnd(list);
        assertEquals(Arrays.asList(1, 2), activity.requestedPages);
        assertEquals("No more data", textAt(list, 40, R.id.tv_load_title));
    }

    @Test
    public void emptyAndFailedLoadsShowTheirRowAndRetryAsksAgain() {
        WordListActivity activity = Robolectric.buildActivity(WordListActivity.class).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);

        // An empty first page leaves a single row, which shows tv_empty.
        activity.postOnSuccess(0, true, Collections.<String>emptyList());
        idle();
        assertEquals("Nothing here yet", textAt(list, 0, R.id.tv_empty));

        // onRefresh asks for page 1 again, and the failure then shows the message both as a toast
        // and in the row at position 0.
        activity.onRefresh();
        activity.postOnFailure(500, "Server busy");
        idle();
        assertEquals("Server busy", latestToast());
        assertEquals("Server busy", textAt(list, 0, R.id.tv_no_network_tip));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_connect).performClick();
        // Page 1 has been asked for three times: by setup, by onRefresh and by the retry tap.
        assertEquals(Arrays.asList(1, 1, 1), activity.requestedPages);
    }

    @Test
    public void aFailedPullKeepsThePagesAndTheEndAsksForTheNextOne() {
        WordListActivity activity = Robolectric.buildActivity(WordListActivity.class).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        activity.postOnSuccess(60, false, words(1, 20));
        idle();
        scrollToEnd(list);
        activity.postOnSuccess(60, false, words(21, 40));
        idle();

        activity.onRefresh();
        activity.postOnFailure(500, "Server busy");
        idle();
        // The failed refresh keeps all 40 words plus the footer. The next end scroll asks for page
        // 3, giving 1, 2, 1, 3, so the failure did not reset the page counter.
        assertEquals(41, list.getAdapter().getItemCount());
        scrollToEnd(list);
        assertEquals(Arrays.asList(1, 2, 1, 3), activity.requestedPages);
    }
}
