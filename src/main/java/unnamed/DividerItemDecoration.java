/*
 * Decorates RecyclerView items with the theme's list divider, drawn twice for every visible child:
 * a horizontal strip under it and a vertical strip at its right edge. getItemOffsets reserves that
 * space on the right and bottom, and onDraw paints both strips.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable mDivider;

    /**
     * Default divider will be used
     */
    public DividerItemDecoration(Context context) {
        // The theme must define android:listDivider, because mDivider is used later without a null
        // check.
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        mDivider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
    }

    public void drawDividers(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft();
            final int right = child.getRight();
            // The horizontal strip starts below the bottom margin and spans the child's width; the
            // vertical strip starts past the right margin and spans its height. Both use the
            // intrinsic height as thickness, so with height 2, right 100 and rightMargin 0 the
            // vertical strip covers x 100 to 102.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
            final int topV = child.getTop();
            final int bottomV = child.getBottom();
            final int leftV = child.getRight();
            final int rightV = leftV + params.rightMargin;
            final int rightV2 = rightV + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
            mDivider.setBounds(rightV, topV, rightV2, bottomV);
            mDivider.draw(canvas);

        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, mDivider.getIntrinsicHeight(), mDivider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        drawDividers(canvas, parent);
    }
}
