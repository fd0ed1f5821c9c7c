/*
 * Shows filter parameter names as single-select rows and colours the selected name green. Position
 * 0 is selected from construction, so the first parameter looks chosen before any tap.
 * setDefaultSelected and a tap each replace the selection with one position and rebind all rows.
 * The listener receives the tapped name, and getDefaultSelected returns the name at the selected
 * position.
 */
package com.calravia.mobile.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calravia.mobile.R;
import com.calravia.mobile.utils.TypeFaceUtils;

import java.util.List;

public class FilterParamsAdapter extends RecyclerView.Adapter<FilterParamsAdapter.MyViewHolder> {

    private Context context;
    private List<String> resultList;
    OnItemClickListner itemClickListner;

    private SparseBooleanArray selectedItems;

    public FilterParamsAdapter(Context context) {
        this.context = context;
        selectedItems = new SparseBooleanArray();
        // This is set before any data arrives. If the list given to setData is empty,
        // getDefaultSelected returns "" because its loop never reaches index 0.
        selectedItems.put(0, true);
    }

    /**
     * Replaces the selection, so position 0 or an earlier choice is no longer selected.
     */
    public void setDefaultSelected(int position) {
        selectedItems.clear();
        selectedItems.put(position, true);
        notifyDataSetChanged();
    }

    /**
     * Returns the name at the lowest selected index below the list size. For example, after
     * setDefaultSelected(2) on ["Age","Breed","Size"] it returns "Size".
     */
    public String getDefaultSelected() {

        for (int i = 0; i < resultList.size(); i++) {
            if (selectedItems.get(i)) {
                return resultList.get(i);
            }
        }

        return "";
    }


    public void setData(List<String> list) {
        this.resultList = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_filter_params, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final String result = resultList.get(position);

        if (holder != null) {


            // Recycled rows get their activated state and text colour set again on every bind, so
            // a reused view never keeps an old highlight.
            holder.itemView.setActivated(selectedItems.get(position, false));

            holder.txtPetName.setText(result);
            holder.txtPetName.setTypeface(TypeFaceUtils.getFontCircularStdMedium(context));

            if (holder.itemView.isActivated()) {
                holder.txtPetName.setTextColor(context.getResources().getColor(R.color.v2_baseGreen));
            } else {
                holder.txtPetName.setTextColor(context.getResources().getColor(R.color.v2_black));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The listener runs before the selection changes, so inside the callback
                    // getDefaultSelected still returns the name that was selected before.
                    itemClickListner.onItemClicked(result);

                    // Clearing first keeps the selection to the single tapped position.
                    // notifyDataSetChanged then rebinds every row so only that row is green.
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

        public TextView txtPetName;


        public TextView txtPetBreed;
        public View view;


        public MyViewHolder(View view) {
            super(view);

            this.view = view;

            // Only the name view is looked up; the holder's other fields keep their defaults.
            txtPetName = view.findViewById(R.id.txt_params_name);


        }
    }

    public interface OnItemClickListner {
        void onItemClicked(String name);
    }

}
