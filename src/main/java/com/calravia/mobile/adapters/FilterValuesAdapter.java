/*
 * Shows the values of one filter parameter as single-select rows with a check icon and writes each
 * row's selected state back into its FilterDataModel. setData passes a parameter key, a map from
 * parameter keys to chosen value ids, and the list of values. When the map holds the key, binding
 * sets each row's state by comparing the row's id with the stored value, overriding any earlier
 * selection. Without a stored value, the state comes from the initial position 0,
 * setDefaultSelected, or the last tap.
 */
package com.calravia.mobile.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calravia.mobile.R;
import com.calravia.mobile.models.FilterDataModel;
import com.calravia.mobile.utils.TypeFaceUtils;

import java.util.HashMap;
import java.util.List;

public class FilterValuesAdapter extends RecyclerView.Adapter<FilterValuesAdapter.MyViewHolder> {

    private Context context;
    private List<FilterDataModel> resultList;
    OnItemClickListner itemClickListner;

    private SparseBooleanArray selectedItems;
    private String selectedParamKey;
    /**
     * Only the entry for selectedParamKey is read, and only to choose which row is selected.
     */
    HashMap<String, String> selectionHashMap;

    public FilterValuesAdapter(Context context) {
        this.context = context;
        selectedItems = new SparseBooleanArray();
        // Position 0 starts out selected until resetSelection runs, a row is tapped or a row is
        // bound while a choice is stored for the parameter.
        selectedItems.put(0, true);
    }

    /**
     * Unlike a tap, this adds the position without clearing the ones already selected.
     */
    public void setDefaultSelected(int position) {
        selectedItems.put(position, true);
        notifyDataSetChanged();
    }

    /**
     * Returns the id of the lowest selected index below the list size, or "" when none is
     * selected.
     */
    public String getDefaultSelected() {

        for (int i = 0; i < resultList.size(); i++) {
            if (selectedItems.get(i)) {
                return resultList.get(i).getId();
            }
        }

        return "";
    }

    /**
     * Clears every position, including the initial 0. A stored map entry for the current key still
     * selects its row again on the next bind.
     */
    public void resetSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public void setData(String selectedParamKey, HashMap<String, String> hashMap, List<FilterDataModel> list) {
        this.selectedParamKey = selectedParamKey;
        this.selectionHashMap = hashMap;
        this.resultList = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_filter_vals, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final FilterDataModel result = resultList.get(position);

        if (holder != null) {

            // A stored choice for the parameter sets this row's state, so another row, such as the
            // initial position 0, does not stay selected beside it.
            if (selectionHashMap.containsKey(selectedParamKey)){
                // Example: with key "breed", map {"breed":"12"} and row ids "10" and "12",
                // position 0 is stored false and position 1 true.
                selectedItems.put(position, selectionHashMap.get(selectedParamKey).equals(result.getId()));
            }

            holder.itemView.setActivated(selectedItems.get(position, false));
            // Copies the bound state into the model so code holding the list can see which value
            // is selected. Only rows that have been bound are updated this way.
            result.setSelected(selectedItems.get(position, false));

            holder.txtPetName.setText(result.getName());
            holder.txtPetName.setTypeface(TypeFaceUtils.getFontCircularStdMedium(context));

            if (holder.itemView.isActivated()) {
                holder.txtPetName.setTextColor(context.getResources().getColor(R.color.v2_baseGreen));
                holder.ivSelected.setVisibility(View.VISIBLE);

            } else {
                holder.txtPetName.setTextColor(context.getResources().getColor(R.color.v2_black));
                // INVISIBLE rather than GONE keeps the icon's space, so row layout stays the same
                // whether or not the row is selected.
                holder.ivSelected.setVisibility(View.INVISIBLE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // When the map holds a value for selectedParamKey, the rebind after this tap
                    // sets rows from the map again. The tapped row stays selected only if the
                    // map's entry for that key equals the tapped id by then.
                    itemClickListner.onItemClicked(result);

                    // Clearing before the put leaves only the tapped position selected for rows
                    // without a stored map value.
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
        public ImageView ivSelected;


        public TextView txtPetBreed;
        public View view;


        public MyViewHolder(View view) {
            super(view);

            this.view = view;

            txtPetName = view.findViewById(R.id.txt_params_name);
            ivSelected = view.findViewById(R.id.iv_check_selected);

        }
    }

    public interface OnItemClickListner {
        void onItemClicked(FilterDataModel model);
    }

}
