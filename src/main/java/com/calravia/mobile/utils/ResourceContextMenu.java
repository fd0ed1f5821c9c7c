/*
 * Builds a row's pop-up menu by inflating the menu layout into this vertical layout and routing
 * the four buttons' clicks through one onClick. The owner must call bindToItem before a click
 * matters: it sets the row id and the listener that each click is reported to.
 */
package com.calravia.mobile.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.calravia.mobile.R;

/**
 * The pop-up menu of a list row: share, report, navigate, cancel. Each item tells the listener
 * the row it was opened for.
 */
public class ResourceContextMenu extends LinearLayout implements View.OnClickListener {

    private int itemId;
    /**
     * Null until bindToItem runs; while null, clicks are ignored.
     */
    private OnFeedContextMenuItemClickListener listener;

    public ResourceContextMenu(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // attachToRoot is true, so the layout's views become children of this menu, and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_context_menu, this, true);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_report).setOnClickListener(this);
        findViewById(R.id.btn_navigate).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    /**
     * Later calls replace both values, so the menu reports the id it was last bound to.
     */
    public void bindToItem(int itemId, OnFeedContextMenuItemClickListener listener) {
        this.itemId = itemId;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // Maps the clicked button's id to the matching listener call. Clicks from any other view
        // fall through and do nothing.
        switch (v.getId()) {
            case R.id.btn_share:
                listener.onShareClick(itemId);
                break;
            case R.id.btn_report:
                listener.onReportClick(itemId);
                break;
            case R.id.btn_navigate:
                listener.onNavigationClick(itemId);
                break;
            case R.id.btn_cancel:
                listener.onCancelClick(itemId);
                break;
        }
    }

    public interface OnFeedContextMenuItemClickListener {
        void onShareClick(int itemId);

        void onReportClick(int itemId);

        void onCancelClick(int itemId);

        void onNavigationClick(int itemId);
    }
}
