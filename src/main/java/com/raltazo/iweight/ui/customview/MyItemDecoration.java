/*
 * A RecyclerView divider decoration whose drawable comes from the theme's listDivider or from a
 * given resource. getItemOffsets reserves the divider's intrinsic height below each item, or its
 * intrinsic width to the right of it. onDraw paints the divider into that space beneath the items.
 * Horizontal or vertical lines are chosen by the orientation set at construction.
 */
package com.raltazo.iweight.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

public class MyItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Holds the theme attribute listDivider; the first constructor reads its drawable from it.
     */
    public static final int[] ATRRS = new int[]{android.R.attr.listDivider};

    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;

    private Drawable mDivider;

    /**
     * When true, a divider is also drawn above the first child and below the last child; only the
     * third constructor sets it.
     */
    private boolean drawTopAndBottom = false;

    private int mOrientation;

    public MyItemDecoration(Context context, int orientation) {
        final TypedArray typedArray = context.obtainStyledAttributes(ATRRS);
        mDivider = typedArray.getDrawable(0); //保存在这个资源里面的
        typedArray.recycle();//要回收它
        setOrientation(orientation);
    }

    public MyItemDecoration(Context context, int orientation, @DrawableRes int drawableId) {
        mDivider = context.getResources().getDrawable(drawableId);
        setOrientation(orientation);
    }

    public MyItemDecoration(Context context,@DrawableRes int drawableId, boolean drawTopAndBottom) {
        mDivider = context.getResources().getDrawable(drawableId);
        setOrientation(HORIZONTAL_LIST); //默认是水平排列的
        this.drawTopAndBottom = drawTopAndBottom;
    }

    public void setOrientation(int orientation) {
        // Any value other than the two constants throws, and every constructor goes through here,
        // so mOrientation is always one of them.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    /**
     * 默认除了最后一个之外，每个ItemView下方都画线
     */
    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == HORIZONTAL_LIST) {
            drawHorizontalLine(canvas, parent, state);
        } else {
            drawVerticalLine(canvas, parent, state);
        }
    }

    private void drawHorizontalLine(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();//分割线的起始坐标（x）
        final int right = parent.getWidth() - parent.getPaddingRight();//分割线的水平最大坐标（x）
        // getChildCount counts only the attached children, so "first" and "last" below refer to
        // the first and last item on screen, not in the adapter.
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            //获取每个子View
            final View child = parent.getChildAt(i);
            //将分割线画在每个子View的下方，不是居中
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if(drawTopAndBottom) {
                //第一个子View上方也画分割线
                if (i == 0) {
                    // The top line starts at the child's top plus its top margin and extends
                    // downward by the divider's height.
                    final int top = child.getTop() + params.topMargin;
                    final int bottom = top + mDivider.getIntrinsicHeight();
                    drawDivider(left, top, right, bottom, canvas);
                }
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + mDivider.getIntrinsicHeight();//获取微标的实际高度，而不是自己想的
                drawDivider(left, top, right, bottom, canvas);
            } else if(i < childCount-1) {
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + mDivider.getIntrinsicHeight();//获取微标的实际高度，而不是自己想的
                drawDivider(left, top, right, bottom, canvas);
            }
        }
    }

    private void drawDivider(int left, int top, int right, int bottom, Canvas canvas) {
        mDivider.setBounds(left, top, right, bottom);
        mDivider.draw(canvas);//Drawable有draw(canvas)方法
    }

    private void drawVerticalLine(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        // The loop stops before the last child, so no line follows the final attached item. Each
        // line spans the parent's height inside its top and bottom padding.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;//分割线的开始位置
            final int right = left + mDivider.getIntrinsicWidth();//分割线的结束位置
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == HORIZONTAL_LIST) {//根据列表是垂直还是水平，区别对待
            // The offset is the same for every item, including the last, whatever drawTopAndBottom
            // is set to.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }

}
