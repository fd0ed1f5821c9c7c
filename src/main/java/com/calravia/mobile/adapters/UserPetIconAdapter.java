/*
 * Shows the user's pets as name-and-photo tiles in one of two layouts, chosen by the orientation
 * passed to the constructor. It tracks selected positions in a SparseBooleanArray, starting with
 * position 0. A tap reports the pet to OnItemClickListner, makes that position the only selected
 * one and rebinds every tile, so each tile's activated state follows the selection.
 * getDefaultSelected turns the selection back into a pet id.
 */
package com.calravia.mobile.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calravia.mobile.R;
import com.calravia.mobile.models.PetModel;
import com.calravia.mobile.utils.CircularTransform;
import com.calravia.mobile.utils.TypeFaceUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Adapter for showing selectable pet images.
 */

public class UserPetIconAdapter extends RecyclerView.Adapter<UserPetIconAdapter.MyViewHolder> {


    private List<PetModel> resultList;

    private Activity activity;
    /**
     * Maps position to selected; positions absent from it count as unselected when tiles are
     * bound.
     */
    private SparseBooleanArray selectedItems;
    /**
     * Compared with RecyclerView.VERTICAL; any other value picks the horizontal tile layout.
     */
    private int orientation;
    UserPetIconAdapter.OnItemClickListner itemClickListner;

    public UserPetIconAdapter(Activity activity, int orientation) {
        this.activity = activity;
        this.orientation = orientation;
        selectedItems = new SparseBooleanArray();
        selectedItems.put(0,true);
    }

    /**
     * Adds the position to the selection without clearing earlier entries, then rebinds all tiles.
     */
    public void setDefaultSelected(int position) {
        selectedItems.put(position, true);
        notifyDataSetChanged();
    }

    /**
     * Scans positions from 0 and returns the id of the first selected pet, or an empty string if
     * none is selected; setData must have been called first, because the list is read directly.
     */
    public String getDefaultSelected() {
        for (int i = 0; i < resultList.size(); i++) {
            if (selectedItems.get(i)) {
                return resultList.get(i).getId();
            }
        }
        return "";
    }

    public void setData(List<PetModel> list) {
        this.resultList = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (orientation == RecyclerView.VERTICAL) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_pet_icon, parent, false);
            return new MyViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_pet_horizontal, parent, false);
            return new MyViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final PetModel result = resultList.get(position);
        if (holder != null) {
            // Set on every bind because holders are recycled and would otherwise keep another
            // tile's activated state.
            holder.itemView.setActivated(selectedItems.get(position, false));
            holder.txtPetName.setTypeface(TypeFaceUtils.getFontCircularStdBook(activity));
            holder.txtPetName.setText(result.getPetName());
            holder.imgPet.setVisibility(View.VISIBLE);
            Picasso.with(activity).load(result.getPetPic())
                    .error(R.drawable.ph_user)
                    .transform(new CircularTransform())
                    .into(holder.imgPet);
            // The listener must be set before any tap, and position is the one captured at bind
            // time. Clearing the map and putting that position back leaves exactly one selected
            // entry, and notifyDataSetChanged rebinds every tile with the new state.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListner.onItemClicked(result, position);
                    selectedItems.clear();
                    selectedItems.put(position, true);
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return resultList != null
                ? resultList.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtPetName;
        public ImageView imgPet;
        public TextView txtPetBreed;
        public View view;

        /**
         * Only the name and image views are looked up, so the layouts for both orientations must
         * contain these ids.
         */
        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            txtPetName = (TextView) view.findViewById(R.id.txt_pet_name);
            imgPet = (ImageView) view.findViewById(R.id.img_pet);
        }
    }

    public interface OnItemClickListner {
        void onItemClicked(PetModel model, int position);
    }

    public void setOnClickListner(UserPetIconAdapter.OnItemClickListner itemClickListner) {
        this.itemClickListner = itemClickListner;
    }
}
