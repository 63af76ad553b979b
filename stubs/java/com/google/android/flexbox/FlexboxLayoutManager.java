/*
 * Stand-in for flexbox's FlexboxLayoutManager (com.google.android.flexbox), written for this
 * project on the android.support RecyclerView (the served flexbox is androidx only). It lays the
 * items out in rows from the left, starting a new row when the next item does not fit
 * (FlexWrap.WRAP; otherwise one row), each item at the top of its row or centred in it
 * (AlignItems.CENTER), and scrolls vertically. Every item is laid out, so the list can wrap its
 * content; it suits short lists such as tags.
 */
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private int flexDirection = FlexDirection.ROW;
    private int flexWrap = FlexWrap.WRAP;
    private int alignItems = AlignItems.CENTER;
    private int justifyContent = JustifyContent.FLEX_START;
    private int scrollY;
    private int contentHeight;

    public FlexboxLayoutManager(Context context) {
    }

    public void setFlexDirection(int flexDirection) {
        this.flexDirection = flexDirection;
        requestLayout();
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
        requestLayout();
    }

    public void setAlignItems(int alignItems) {
        this.alignItems = alignItems;
        requestLayout();
    }

    public void setJustifyContent(int justifyContent) {
        this.justifyContent = justifyContent;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        int left = getPaddingLeft();
        int right = getWidth() > 0 ? getWidth() - getPaddingRight() : Integer.MAX_VALUE;
        boolean wrap = flexWrap == FlexWrap.WRAP;
        List<View> row = new ArrayList<>();
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < count; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = outerWidth(child);
            if (wrap && !row.isEmpty() && x + width > right) {
                placeRow(row, y, rowHeight);
                y += rowHeight;
                row.clear();
                x = left;
                rowHeight = 0;
            }
            row.add(child);
            x += width;
            rowHeight = Math.max(rowHeight, outerHeight(child));
        }
        placeRow(row, y, rowHeight);
        contentHeight = y + rowHeight + getPaddingBottom();
        int maxScroll = Math.max(0, contentHeight - getHeight());
        int clamped = Math.min(Math.max(0, scrollY), maxScroll);
        if (getHeight() > 0 && clamped != scrollY) {
            offsetChildrenVertical(scrollY - clamped);
            scrollY = clamped;
        }
    }

    /** Lays one row out from the left at y (content coordinates), each item placed in the row. */
    private void placeRow(List<View> row, int y, int rowHeight) {
        int x = getPaddingLeft();
        for (View child : row) {
            int width = outerWidth(child);
            int height = outerHeight(child);
            int top = y + (alignItems == AlignItems.CENTER ? (rowHeight - height) / 2 : 0) - scrollY;
            layoutDecoratedWithMargins(child, x, top, x + width, top + height);
            x += width;
        }
    }

    private int outerWidth(View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredWidth(child) + params.leftMargin + params.rightMargin;
    }

    private int outerHeight(View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredHeight(child) + params.topMargin + params.bottomMargin;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxScroll = Math.max(0, contentHeight - getHeight());
        int target = Math.min(Math.max(0, scrollY + dy), maxScroll);
        int moved = target - scrollY;
        if (moved != 0) {
            offsetChildrenVertical(-moved);
            scrollY = target;
        }
        return moved;
    }
}
