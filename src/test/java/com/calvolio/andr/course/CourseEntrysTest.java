/*
 * Drives the course-entry tag editor end to end under Robolectric. Each test puts a learning
 * language and chosen tags on the app-wide user info and registers replies for the tag-list and
 * profile endpoints on the shared api. It then opens the screen through its ARouter path and works
 * its two grids: the user's tags on top and the offered tags below. Replies are registered before
 * navigation, so the screen's first request already finds them. Each test then reads back both the
 * grids and the form fields the screen sent.
 */
package com.calvolio.andr.course;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CourseEntrysTest extends CourseAppTest {

    /**
     * Endpoint paths are the keys both for registering replies with api.setResponse and for
     * reading recorded requests with api.requests.
     */
    private static final String TAGS = "calvolio_uaas_api/v1/tag/biz/tags";
    private static final String PROFILE = "calvolio_uaas_api/v1/account/upd_profile";

    /**
     * Returns the view of one row in the given RecyclerView, calling frame() before the lookup;
     * findViewHolderForAdapterPosition returns null for a position with no bound holder, and this
     * line would then throw NullPointerException.
     */
    private static View row(CourseEntrysActivity screen, int list, int position) {
        frame();
        return ((RecyclerView) screen.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void addsAQuickEntryAndSavesThem() throws Exception {
        // The user object is shared app-wide and changed in place; the screen sends
        // learningLanguage.id as the supportLanguage form field and shows entryTags in the top
        // grid.
        WDUserBasicDetailInfo user = WDApplication.getInstance().getUserInfo();
        user.learningLanguage = new WDIdentify();
        user.learningLanguage.id = "Spanish";
        WDTagBean mine = new WDTagBean();
        mine.id = "t1";
        mine.display = "Travel";
        user.entryTags = new ArrayList<>();
        user.entryTags.add(mine);
        // One group whose extra list offers t2 Business and t3 Food, which fill the bottom grid in
        // that order.
        api.setResponse(TAGS, "{\"code\":200,\"result\":[{\"id\":\"g1\",\"extra\":[{\"id\":\"t2\",\"display\":\"Business\"},"
                + "{\"id\":\"t3\",\"display\":\"Food\"}]}]}");
        api.setResponse(PROFILE, "{\"code\":200,\"result\":{\"acct\":{\"id\":\"u1\"}}}");

        ARouter.getInstance().build("/course/entry").navigation(launcher());
        CourseEntrysActivity screen = startedActivity(CourseEntrysActivity.class);
        awaitRequest(TAGS);
        assertEquals("Spanish", api.requests(TAGS).get(0).form().get("supportLanguage"));
        assertEquals("Travel", text(row(screen, R.id.recycler_view_top, 0), R.id.tv_tag));
        assertEquals("Business", text(row(screen, R.id.recycler_view_bottom, 0), R.id.tv_tag));

        // tv_btn enters edit mode, and the hint text changes to the sorting instructions.
        screen.findViewById(R.id.tv_btn).performClick();
        assertEquals("Drag to sort, tap to remove", text(screen, R.id.tv_hint));
        // Adding moves Business from bottom position 0 to the end of the top grid, so Food shifts
        // up to bottom position 0.
        row(screen, R.id.recycler_view_bottom, 0).findViewById(R.id.img_add).performClick();
        assertEquals("Business", text(row(screen, R.id.recycler_view_top, 1), R.id.tv_tag));
        assertEquals("Food", text(row(screen, R.id.recycler_view_bottom, 0), R.id.tv_tag));

        // The menu action saves: the entryTags field puts each top id followed by one space, so t1
        // and t2 give "t1 t2 " with a trailing space.
        shadowOf(screen).clickMenuItem(com.calvolio.andr.corelib.R.id.action_text);
        awaitRequest(PROFILE);
        assertEquals("t1 t2 ", api.requests(PROFILE).get(0).form().get("entryTags"));
        // The shared user list changes only after the profile reply arrives, hence await rather
        // than a direct assert; after saving, tv_btn is visible again.
        await(() -> user.entryTags.size() == 2 && "t2".equals(user.entryTags.get(1).id));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_btn).getVisibility());
    }

    @Test
    public void tappingDeleteOfTheLastTagTwiceRemovesItOnce() throws Exception {
        WDUserBasicDetailInfo user = WDApplication.getInstance().getUserInfo();
        user.learningLanguage = new WDIdentify();
        user.learningLanguage.id = "Spanish";
        WDTagBean travel = new WDTagBean();
        travel.id = "t1";
        travel.display = "Travel";
        WDTagBean business = new WDTagBean();
        business.id = "t2";
        business.display = "Business";
        user.entryTags = new ArrayList<>();
        user.entryTags.add(travel);
        user.entryTags.add(business);
        // Only Food is offered here, so after Business is removed the bottom grid holds Food, then
        // Business.
        api.setResponse(TAGS, "{\"code\":200,\"result\":[{\"id\":\"g1\",\"extra\":[{\"id\":\"t3\",\"display\":\"Food\"}]}]}");

        ARouter.getInstance().build("/course/entry").navigation(launcher());
        CourseEntrysActivity screen = startedActivity(CourseEntrysActivity.class);
        awaitRequest(TAGS);
        screen.findViewById(R.id.tv_btn).performClick();
        View delete = row(screen, R.id.recycler_view_top, 1).findViewById(R.id.img_delete);
        // the second tap lands before the grid rebinds the row
        delete.performClick();
        delete.performClick();

        // A second removal would empty the top grid; a single removal leaves Travel alone on top
        // and appends Business after Food at bottom position 1.
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.recycler_view_top)).getAdapter().getItemCount());
        assertEquals("Travel", text(row(screen, R.id.recycler_view_top, 0), R.id.tv_tag));
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.recycler_view_bottom)).getAdapter().getItemCount());
        assertEquals("Business", text(row(screen, R.id.recycler_view_bottom, 1), R.id.tv_tag));
    }
}
