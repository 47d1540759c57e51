/*
 * Opens WDAlbumActivity over a fake image content provider and taps grid cells. It checks which
 * images are offered, how the pick limit from extra_max_image_num is kept, the Done label, and the
 * paths returned in the result intent. Each test gets fresh files in a TemporaryFolder, and the
 * provider lists their paths plus one that does not exist.
 */
package com.calvolio.andr.corelib.weixinselectimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.base.WDBaseActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WDAlbumActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The device's image store: one DATA column, newest first. */
    public static class FakeMediaProvider extends ContentProvider {
        /**
         * Static so the provider instance Robolectric creates reads what seedImages put here; it
         * is cleared before every test.
         */
        static final List<String> PATHS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : PATHS) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private String a;
    private String b;
    private String c;

    @Before
    public void seedImages() throws Exception {
        a = tmp.newFile("a.jpg").getPath();
        b = tmp.newFile("b.jpg").getPath();
        c = tmp.newFile("c.jpg").getPath();
        FakeMediaProvider.PATHS.clear();
        // a file the store lists but that is gone is not offered
        FakeMediaProvider.PATHS.addAll(Arrays.asList(a, b, new File(tmp.getRoot(), "gone.jpg").getPath(), c));
        // "media" is MediaStore's authority, so the activity's image queries reach this provider.
        Robolectric.buildContentProvider(FakeMediaProvider.class).create("media");
    }

    private WDAlbumActivity open(int max) {
        Intent intent = new Intent().putExtra("extra_max_image_num", max);
        return Robolectric.buildActivity(WDAlbumActivity.class, intent).setup().get();
    }

    private static void tap(GridView grid, int position) {
        // getView with no recycled view builds the cell, and performItemClick passes the cell, its
        // position and an id equal to the position to the grid's item click listener.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void picksImagesAndReturnsThemInPickOrder() {
        WDAlbumActivity activity = open(2);
        GridView grid = activity.findViewById(R.id.gv_images);
        TextView done = activity.findViewById(R.id.tv_confirm);
        // Four paths are listed but gone.jpg is missing, so three cells remain: a, b and c at
        // positions 0, 1 and 2.
        assertEquals(3, grid.getAdapter().getCount());

        // Tapping c before a returns them as [c, a]: the result follows tap order, not grid order.
        tap(grid, 2);
        tap(grid, 0);
        // The label shows picked over maximum, 2 of 2.
        assertEquals("Done (2/2)", done.getText().toString());
        done.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList(c, a), shadowOf(activity).getResultIntent()
                .getStringArrayListExtra(WDBaseActivity.EXTRA_CHOOSE_PHONE));
    }

    @Test
    public void limitIsKeptAndUntappingFreesASlot() {
        WDAlbumActivity activity = open(1);
        GridView grid = activity.findViewById(R.id.gv_images);
        TextView done = activity.findViewById(R.id.tv_confirm);
        // With nothing picked, Done is disabled.
        assertFalse(done.isEnabled());

        tap(grid, 0);
        // at the limit a second image is refused
        tap(grid, 1);
        assertEquals("Done (1/1)", done.getText().toString());
        // Tapping a again unpicks it and frees the only slot, so b can now be picked.
        tap(grid, 0);
        tap(grid, 1);
        done.performClick();

        // Only b comes back, because a was unpicked.
        assertEquals(Arrays.asList(b), shadowOf(activity).getResultIntent()
                .getStringArrayListExtra(WDBaseActivity.EXTRA_CHOOSE_PHONE));
    }
}
