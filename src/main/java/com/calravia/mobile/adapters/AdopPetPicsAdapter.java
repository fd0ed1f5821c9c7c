/*
 * Shows a list of pet pictures in a RecyclerView, one image per row inflated from item_pet_grid.
 * The list arrives through setData, which redraws every row. Until then getItemCount reports zero,
 * so no row is bound. onBindViewHolder loads each row's URL into the holder's ImageView with
 * Picasso.
 */
package com.calravia.mobile.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calravia.mobile.R;
import com.calravia.mobile.models.PetPicsDataModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdopPetPicsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PetPicsDataModel> dataList;
    private Context context;

    public AdopPetPicsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list itself rather than a copy, and redraws all rows because no finer
     * change information is given.
     */
    public void setData(List<PetPicsDataModel> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pet_grid, parent, false);
        return new AdopPetPicsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position always comes from getItemCount's range, so dataList is non-null here.
        PetPicsDataModel petData = dataList.get(position);
        if (holder instanceof AdopPetPicsViewHolder) {
            AdopPetPicsViewHolder adopPetPicsViewHolder = (AdopPetPicsViewHolder)holder;
            // A null or empty URL is not loaded, so Picasso is never handed an empty path; the
            // row's earlier picture is cleared instead.
            if (!TextUtils.isEmpty(petData.getImageUrl()))
            Picasso.with(context).load(petData.getImageUrl()).into(adopPetPicsViewHolder.imageView);
            else {
                // Holders are reused, so cancelling matters: a load still pending for an earlier
                // row would otherwise land in this row after it was cleared.
                Picasso.with(context).cancelRequest(adopPetPicsViewHolder.imageView);
                adopPetPicsViewHolder.imageView.setImageDrawable(null);
            }
        }

    }

    @Override
    public int getItemCount() {
        // Zero before setData is called, which keeps onBindViewHolder from reading a null list.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Inner rather than static, though it uses nothing from the adapter; it only caches the row's
     * ImageView lookup.
     */
    private class AdopPetPicsViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public AdopPetPicsViewHolder(View itemView) {
            super(itemView);
           imageView = (ImageView) itemView.findViewById(R.id.imageView);

        }
    }
}
