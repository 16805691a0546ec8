/*
 * A linear layout manager that pages a RecyclerView one item at a time through a PagerSnapHelper
 * and reports the settled page to a PageSelectedListener. When the RecyclerView is attached to a
 * window, it binds the snap helper, keeps a reference to the RecyclerView and registers
 * childAttachStateListener. When scrolling goes idle, it asks the snap helper for the view closest
 * to the center and tells the listener its position and whether it is the last item. Both scroll
 * overrides store the latest requested offset in scrollDistance. snapHelper is used without a null
 * check, so it has to be assigned before the view is attached.
 */
package com.dalvotix.fun.libraryfuyabase.widget.viewpagerlayoutmanager;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import listener.PageSelectedListener;

public class FuYaViewPagerLayoutManager extends LinearLayoutManager {

    public PagerSnapHelper snapHelper;
    public PageSelectedListener pageSelectedListener;

    protected FuYaViewPagerLayoutManager() {
        super(null);
    }


    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        recyclerView = view;
        // Removing the listener before adding it keeps it from being registered twice when the
        // view is attached again.
        view.removeOnChildAttachStateChangeListener(childAttachStateListener);
        view.addOnChildAttachStateChangeListener(childAttachStateListener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        View view;
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE: {
                // The snap view can be null, for example when there are no children, and then
                // nothing is reported.
                view = snapHelper.findSnapView(this);
                if (view == null) {
                    return;
                }
                int position = getPosition(view);
                // The listener fires only when the manager holds a single child view, so it stays
                // quiet while a neighbouring page is still partly laid out.
                if (pageSelectedListener != null && getChildCount() == 1) {
                    pageSelectedListener.onPageSelected(position, position == getItemCount() - 1);
                }
                break;
            }
            case RecyclerView.SCROLL_STATE_DRAGGING: {
                view = snapHelper.findSnapView(this);
                if (view != null) {
                    int position = getPosition(view);
                }
                break;
            }
            case RecyclerView.SCROLL_STATE_SETTLING:
                view = snapHelper.findSnapView(this);
                if (view != null) {
                    int position = getPosition(view);
                }
                break;


        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // dx is the distance that was requested. The distance actually consumed is what super
        // returns, and it can be smaller at the ends of the list.
        scrollDistance = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollDistance = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }


    public RecyclerView recyclerView;
    public int scrollDistance;
    public RecyclerView.OnChildAttachStateChangeListener childAttachStateListener;
}
