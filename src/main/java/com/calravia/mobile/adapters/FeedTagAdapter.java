/*
 * Shows feed tags as selectable chips and tracks selected rows in a SparseBooleanArray keyed by
 * adapter position. setData supplies the list and a tag id to preselect. The first bind of a row
 * whose id matches that pending id marks the row selected and clears the pending id. A tap tells
 * the listener, then makes the tapped row the only selected one and rebinds every row, so the
 * activated state and pink shadow follow the last tap. getDefaultSelected reads the selection back
 * as a tag id.
 */
package com.calravia.mobile.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import carbon.widget.LinearLayout;
import carbon.widget.TextView;

import com.calravia.mobile.R;
import com.calravia.mobile.models.FeedTagDataModel;
import com.calravia.mobile.utils.TypeFaceUtils;

import java.util.List;

public class FeedTagAdapter extends RecyclerView.Adapter<FeedTagAdapter.MyViewHolder> {

    private Context context;
    private List<FeedTagDataModel> resultList;
    OnItemClickListner itemClickListner;

    /**
     * Selection is keyed by position, not by tag id, so after setData replaces the list it points
     * at whatever item now sits at that index.
     */
    private SparseBooleanArray selectedItems;
    /**
     * Holds the tag id still waiting to be selected; it becomes empty once a bound row matches it.
     */
    private String lastSelectedTag;

    public FeedTagAdapter(Context context) {
        this.context = context;
        selectedItems = new SparseBooleanArray();
    }

    /**
     * Adds this position to the current selection without clearing the others.
     */
    public void setDefaultSelected(int position) {
        selectedItems.put(position, true);
        notifyDataSetChanged();
    }


    /**
     * Scans from index 0 and returns the id of the lowest selected position, or an empty string
     * when no position below the list size is selected.
     */
    public String getDefaultSelected() {

        for (int i = 0; i < resultList.size(); i++) {
            if (selectedItems.get(i)) {
                return resultList.get(i).getId();
            }
        }

        return "";
    }


    public void setData(List<FeedTagDataModel> list, String lastTag) {
        this.resultList = list;
        // Only take the given tag while no earlier one is still pending selection
        if (TextUtils.isEmpty(this.lastSelectedTag)) {
            this.lastSelectedTag = lastTag;
        }
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_feed_tag, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final FeedTagDataModel result = resultList.get(position);

        if (holder != null) {

            // Matching happens at bind time, so the pending id is used up only when its row is
            // actually bound. After it is reset to "", later binds of the same row take their
            // state from selectedItems alone.
            if (result.getId().equals(lastSelectedTag)) {
                selectedItems.put(position, true);
                lastSelectedTag = "";
            }

            // Views are recycled, so the activated state is set on every bind from the selection,
            // with false as the default for positions never stored.
            holder.itemView.setActivated(selectedItems.get(position, false));

            if (holder.itemView.isActivated()) {
                holder.txtTagName.setElevationShadowColor(context.getResources().getColor(R.color.v2_pink));
            } else {
                holder.txtTagName.setElevationShadowColor(0);
                // The touch margin is set only in this unselected branch; a selected row keeps
                // whatever margin its view already has.
                holder.txtTagName.setTouchMargin(10, 10, 10, 10);
            }

            holder.txtTagName.setTypeface(TypeFaceUtils.getFontCircularStdBlack(context));


            holder.txtTagName.setText(result.getName());
            holder.txtTagName.setAllCaps(true);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The listener is optional, and the selection still changes when none is set.
                    if (itemClickListner != null) {
                        itemClickListner.onItemClicked(result, position);
                    }

                    // Clearing before the put leaves exactly one selected position after a tap,
                    // and the full rebind removes the highlight from the row selected before.
                    selectedItems.clear();
                    selectedItems.put(position, true);
                    notifyDataSetChanged();

                }
            });
        }

    }


    @Override
    public int getItemCount() {

        if (resultList != null) {
            return resultList.size();
        } else {
            return 0;
        }
    }

    public void setOnClickListner(OnItemClickListner listner) {
        this.itemClickListner = listner;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txtTagName;


        public TextView txtPetBreed;
        private LinearLayout shadowView;
        public View view;


        public MyViewHolder(View view) {
            super(view);

            this.view = view;

            txtTagName = view.findViewById(R.id.txt_tag);
            shadowView = view.findViewById(R.id.shadow_view);


        }
    }

    public interface OnItemClickListner {
        void onItemClicked(FeedTagDataModel model, int position);
    }

}
