/*
 * Sets only the left offset of each grid item, so the fixed-width columns spread across the given
 * container width.
 */
package jp.normelio.common.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Recycleviewの余白調整
 *
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int containerWidth;

    public GridSpacingItemDecoration(int containerWidth) {
        this.containerWidth = containerWidth;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int spanCount = 0;
        if (layoutManager != null) {
            spanCount = layoutManager.getSpanCount();
        }
        int position = parent.getChildAdapterPosition(view); // item position

        int itemCount = 0;
        if(parent.getAdapter() != null) {
            itemCount = parent.getAdapter().getItemCount();
        }

        // Uses the item's declared layout width, so items are expected to have a fixed pixel
        // width.
        int columnWidth = view.getLayoutParams().width;

        int allItemsWidth = columnWidth * spanCount;
        int spacing = containerWidth - allItemsWidth;

        // Leftover width is divided into two parts per column; a 1000 px container with three 300
        // px columns leaves 100 px, giving each item 16 px on the left.
        outRect.left = spacing / (spanCount * 2);

        // With four columns and seven items the remainder is 3, so positions 4 to 6 get a further
        // 1000 / 8 = 125 px on the left.
        if (itemCount % spanCount == 3 && position > 3) {
            outRect.left = containerWidth / (spanCount * 2) + outRect.left;
        }
    }

}
