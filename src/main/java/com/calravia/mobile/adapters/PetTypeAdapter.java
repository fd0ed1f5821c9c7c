/*
 * Shows a single-choice list of pet types, where each row has a name and a tinted icon. The host
 * passes the types through setData and registers an OnItemClickListner. selectedItems holds the
 * chosen position and is shared by binding, clicks and getDefaultSelected. A click only moves the
 * selection and rebinds every row. The listener is called from onBindViewHolder when the selected
 * row is bound, so it also fires for the constructor's preselected position 0.
 */
package com.calravia.mobile.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calravia.mobile.R;
import com.calravia.mobile.models.PetTypeModel;
import com.calravia.mobile.utils.ImageUtils;
import com.calravia.mobile.utils.TypeFaceUtils;

import java.util.List;

public class PetTypeAdapter extends RecyclerView.Adapter<PetTypeAdapter.MyViewHolder> {

    private List<PetTypeModel> resultList;
    private Context context;
    OnItemClickListner itemClickListner;
    /**
     * Maps an adapter position to true when that row is selected. The constructor,
     * setDefaultSelected and the row click each leave exactly one entry, so at most one row is
     * active.
     */
    private SparseBooleanArray selectedItems;

    public PetTypeAdapter(Context mcontext) {
        context=mcontext;
        selectedItems = new SparseBooleanArray();
        selectedItems.put(0,true);
    }

    /**
     * This replaces the selection, so position 0 from the constructor is no longer marked.
     */
    public void setDefaultSelected(int position){
        selectedItems.clear();
        selectedItems.put(position,true);
        notifyDataSetChanged();
    }

    /**
     * Scans positions 0 to size-1 and returns the id of the first selected one. It returns "" when
     * no selected position lies inside the list, for example position 5 in a three-item list.
     */
    public String getDefaultSelected(){
        for (int i = 0; i< resultList.size(); i++){
            if(selectedItems.get(i)){
                return resultList.get(i).getId();
            }
        }

        return "";
    }
    public void setData(List<PetTypeModel> resultList){
       this.resultList=resultList;
       notifyDataSetChanged();
    }

    @Override
    public PetTypeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pet_type, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PetTypeAdapter.MyViewHolder holder,
                                 final int position) {
        final PetTypeModel result = resultList.get(position);
        if (holder != null) {
            // The activated state comes from selectedItems and defaults to false, so it is reset
            // on every bind of a reused holder. The tint branch below reads it back.
            holder.itemView.setActivated(selectedItems.get(position, false));

            holder.txtPetType.setText(result.getPetType());
            holder.txtPetType.setTypeface(TypeFaceUtils.getFontCircularStdMedium(context));
            holder.imgPetType.setImageDrawable(ImageUtils.getDrawable(context,result.getTypeIcon()));

            // The listener fires each time the selected row is bound, not inside onClick. A click
            // on row 2 clears the selection, marks 2, rebinds, and only then calls onItemClicked
            // for position 2. Scrolling the row back into view fires it again.
            if (holder.itemView.isActivated()) {
                DrawableCompat.setTint(holder.imgPetType.getDrawable(), ContextCompat.getColor(context,R.color.v2_white));
                itemClickListner.onItemClicked(result, position);
            }else{
                DrawableCompat.setTint(holder.imgPetType.getDrawable(), ContextCompat.getColor(context,R.color.v2_black60opcty));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clearing first keeps the single-selection rule. notifyDataSetChanged then
                    // rebinds the old and the new row so their tint and activation follow.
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

        public class MyViewHolder extends RecyclerView.ViewHolder {
        public View view;
            public TextView txtPetType;
            public TextView txtPetBreed;
            public ImageView imgPetType;

            public MyViewHolder(View view) {
            super(view);
            this.view=view;
            txtPetType = (TextView) view
                    .findViewById(R.id.txt_pet_type);
            imgPetType = (ImageView) view
                    .findViewById(R.id.img_pet_type);
        }
    }

    /**
     * onBindViewHolder calls this listener without a null check whenever the selected row is
     * bound, so it must be set before data arrives.
     */
    public void setOnClickListner(OnItemClickListner listner){
        this.itemClickListner=listner;
    }
    public interface OnItemClickListner {
        public void onItemClicked(PetTypeModel resultModel,int position);
    }
}
