/*
 * Base adapter that reads rows from a single Cursor. Subclasses bind from that cursor after the
 * final onBindViewHolder moves it to the requested position.
 */
package com.calravia.mobile.adapters;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;

public abstract class RecyclerViewCursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

	private Cursor cursor;

	/**
	 * The previous cursor is not closed here, so closing it is the caller's job.
	 */
	public void swapCursor(Cursor cursor) {
		this.cursor = cursor;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return (cursor != null) ? cursor.getCount() : 0;
	}

	/**
	 * Returns the same shared cursor for every position. If the cursor is closed, it is returned
	 * without being moved, and null is returned as null.
	 */
	public Cursor getItem(int position) {

		if (cursor != null && !cursor.isClosed()) {
			cursor.moveToPosition(position);
		}
		return cursor;
	}

	public Cursor getCursor() {
		return cursor;
	}

	public abstract void onBindViewHolder(VH viewHolder, Cursor cursor, int i);

	@Override
	public final void onBindViewHolder(VH viewHolder, int i) {
		Cursor cursor = getItem(i);
		onBindViewHolder(viewHolder, cursor, i);
	}

}
