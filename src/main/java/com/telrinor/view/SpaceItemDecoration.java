package com.telrinor.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrinor.until.DipPx;

/**
 * Adds spacing around RecyclerView items by adapter position. It treats position 0 as a separate
 * header and positions from 1 onward as a three-column grid.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    int mSpace;
    Context context;
    /**
     * The space is given in dp and stored in pixels.
     */
    public SpaceItemDecoration(Context context, int mSpace) {
        this.context=context;
        this.mSpace = DipPx.dip2px(context, mSpace);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position=parent.getChildAdapterPosition(view);
        // Java's remainder keeps the sign, so position 0 gives -1 and gets no side spacing.
        // Positions 1, 4 and 7 give 0; positions 3 and 6 give 2.
        int column=(position-1) % 3;
        outRect.top = 0;
        outRect.bottom = mSpace;
        // Only the first grid row, positions 1 to 3, gets top spacing.
        if (position==1 ||position==2||position==3){
            outRect.top=mSpace;
        }
        if (position==0){
            outRect.bottom=0;
        }
        // The outer columns 0 and 2 get space on both sides, while the middle column 1 gets none.
        if (column==0||column==2){
            outRect.left = mSpace;
            outRect.right = mSpace;
        }
    }
}
