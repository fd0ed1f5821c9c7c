/*
 * Lists the user's pets as rows with a name, a breed and a photo passed through CircularTransform,
 * bound from a list supplied by setData.
 */
package com.calravia.mobile.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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

public class UserPetAdapter extends RecyclerView.Adapter<UserPetAdapter.MyViewHolder> {


    /**
     * Null until setData is called; getItemCount then reports zero, so no row is bound without a
     * list.
     */
    private List<PetModel> resultList;

    private Context homeActivity;

    public UserPetAdapter(Context homeActivity) {
        this.homeActivity = homeActivity;
    }

    /**
     * Keeps the given list reference and redraws every row; passing null empties the list.
     */
    public void setData(List<PetModel> list) {
        this.resultList = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pet_user_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        PetModel result = resultList.get(position);
        if (holder != null) {
            holder.txtPetName.setText(result.getPetName());
            holder.txtPetName.setTypeface(TypeFaceUtils.getCircularSpotifyLight(homeActivity));
            holder.txtPetBreed.setText(result.getBreedName());
            holder.txtPetBreed.setTypeface(TypeFaceUtils.getFontCircularStdMedium(homeActivity));
            // A failed image load shows the ph_user drawable instead, and each loaded image goes
            // through CircularTransform before display.
            Picasso.with(homeActivity).load(result.getPetPic())
                    .error(R.drawable.ph_user)
                    .transform(new CircularTransform())
                    .into(holder.imgPet);

        }
    }

    @Override
    public int getItemCount() {
        return resultList != null
                ? resultList.size() : 0;
    }

    /**
     * Caches the three views looked up from item_pet_user_row, so binding does not search the
     * layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtPetName;
        public ImageView imgPet;
        public TextView txtPetBreed;
        public View view;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            txtPetName = (TextView) view.findViewById(R.id.txt_pet_name);
            txtPetBreed = (TextView) view.findViewById(R.id.txt_pet_breed);
            imgPet = (ImageView) view.findViewById(R.id.img_pet);
        }
    }
}
