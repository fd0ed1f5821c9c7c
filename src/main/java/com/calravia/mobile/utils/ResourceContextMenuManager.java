/*
 * Keeps at most one menu open through a single shared instance whose contextMenuView field is the
 * open menu or null. The toggle opens a menu or closes the open one, and hideContextMenu and
 * onScrolled close it. The attach listener clears the field if the menu leaves the window some
 * other way.
 */
package com.calravia.mobile.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows one {@link ResourceContextMenu} at a time, over the activity's content just below the
 * view that opened it. A second toggle, scrolling the list or hideContextMenu closes it.
 */
public class ResourceContextMenuManager implements View.OnAttachStateChangeListener {

    /**
     * Created lazily on first getInstance, then reused.
     */
    private static ResourceContextMenuManager instance;
    private ResourceContextMenu contextMenuView;

    public static ResourceContextMenuManager getInstance() {
        if (instance == null) {
            instance = new ResourceContextMenuManager();
        }
        return instance;
    }

    public void toggleContextMenuFromView(View openingView, int itemId,
                                          ResourceContextMenu.OnFeedContextMenuItemClickListener listener) {
        // If any menu is open, even one for another row, the toggle only closes it and opens
        // nothing.
        if (contextMenuView != null) {
            hideContextMenu();
            return;
        }
        ViewGroup root = openingView.getRootView().findViewById(android.R.id.content);
        if (root == null) {
            return;
        }
        contextMenuView = new ResourceContextMenu(openingView.getContext());
        contextMenuView.bindToItem(itemId, listener);
        contextMenuView.addOnAttachStateChangeListener(this);
        // The menu is measured before it is added, so its width is known for right-aligning it.
        contextMenuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        int[] anchor = new int[2];
        int[] origin = new int[2];
        openingView.getLocationInWindow(anchor);
        root.getLocationInWindow(origin);
        // Lines up the menu's right edge with the anchor's right edge, clamped at 0. Example:
        // anchor at x 600 in the window, content at 0, anchor width 80, menu width 300, giving 600
        // + 80 - 300 = 380.
        contextMenuView.setTranslationX(Math.max(0, anchor[0] - origin[0] + openingView.getWidth()
                - contextMenuView.getMeasuredWidth()));
        // Places the top of the menu just below the anchor's bottom edge.
        contextMenuView.setTranslationY(anchor[1] - origin[1] + openingView.getHeight());
        root.addView(contextMenuView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void hideContextMenu() {
        if (contextMenuView != null && contextMenuView.getParent() != null) {
            ((ViewGroup) contextMenuView.getParent()).removeView(contextMenuView);
        }
        contextMenuView = null;
    }

    /**
     * Callers forward list scrolls here; any movement on either axis closes the menu.
     */
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dx != 0 || dy != 0) {
            hideContextMenu();
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Clears the field when the menu is detached, for example with its window, so the next
        // toggle opens a menu instead of trying to hide a gone one.
        if (v == contextMenuView) {
            contextMenuView = null;
        }
    }
}
