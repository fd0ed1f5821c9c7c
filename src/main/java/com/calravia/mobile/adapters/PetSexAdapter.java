/*
 * Shows pet sex choices in a RecyclerView as a single-choice list, marking the chosen row through
 * the item view's activated state. selectedItems holds the chosen position and starts at 0. A tap
 * or setDefaultSelected clears it, stores the new position and redraws every row.
 * getDefaultSelected then turns that position back into the model's id.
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
import com.calravia.mobile.models.PetSexModel;
import com.calravia.mobile.models.PetTypeModel;

import java.util.List;

public class PetSexAdapter extends RecyclerView.Adapter<PetSexAdapter.MyViewHolder> {
    private Context context;
    private List<PetSexModel> resultList;
    /**
     * Holds at most one true entry, since each update clears it first.
     */
    private SparseBooleanArray selectedItems;

    OnItemClickListner itemClickListner;

    public PetSexAdapter(Context context) {
        this.context = context;

        selectedItems = new SparseBooleanArray();

        selectedItems.put(0, true);

    }

    /**
     * Replaces the current selection, so position 0 or earlier picks are no longer set.
     */
    public void setDefaultSelected(int pos) {
        selectedItems.clear();
        selectedItems.put(pos, true);
        notifyDataSetChanged();
    }

    /**
     * Returns the id at the first selected position, or an empty string when no position inside
     * the list is selected, for example after setDefaultSelected(5) on a 3-item list; setData must
     * have run first.
     */
    public String getDefaultSelected() {
        for (int i = 0; i < resultList.size(); i++) {
            if (selectedItems.get(i))
                return resultList.get(i).getId();
        }
        return "";
    }

    public void setData(List<PetSexModel> resultList) {
        this.resultList = resultList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pet_sex, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        PetSexModel petSexModel = resultList.get(position);
        if (holder != null) {

            // The activated state is set on every bind, true or false, so a recycled row drops an
            // earlier highlight.
            holder.itemView.setActivated(selectedItems.get(position, false));

            holder.txtPetSex.setText(petSexModel.getName());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedItems.clear();
                    // Clearing first keeps the choice single, and notifyDataSetChanged then
                    // rebinds the rows so only this one is activated.
                    selectedItems.put(position, true);
                    notifyDataSetChanged();
                }
            });
        }

    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView txtPetSex;

        public ImageView imgPetType;


        public MyViewHolder(View view) {
            super(view);
            this.view = view;

            txtPetSex = (TextView) view.findViewById(R.id.txt_pet_sex);
        }


    }

    @Override
    public int getItemCount() {

        // Returns 0 until setData supplies a list.
        if (resultList != null)
            return resultList.size();
        else
            return 0;
    }

    public void setOnClickListner(OnItemClickListner itemClickListner) {

        this.itemClickListner = itemClickListner;
    }

    public interface OnItemClickListner {
        void onItemClicked(PetTypeModel petSexModel, int flag);
    }

}
