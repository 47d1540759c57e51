/*
 * Item decoration that splits the spacing across columns so the cells have equal width.
 */
package com.calvolio.andr.shortvd.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the cells of a grid: the spacing is shared so every column gets the same width,
 * and every row but the first has the spacing above it.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final int spanCount;

    public GridSpacingDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Example with spacing 12 and 3 columns: column 0 gets left 0 and right 8, column 1 left 4
        // and right 4, column 2 left 8 and right 0. Each cell loses 8 px in total, and adjacent
        // cells add up to 12 between them.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        // Positions below spanCount form the first row, so only the rows after it get a top gap.
        if (position >= spanCount) {
            outRect.top = spacing;
        }
    }
}
