/*
 * Lists vets in a RecyclerView. Each row shows the doctor's name, clinic address, distance in km
 * and a two-letter badge built from the name, plus call and more buttons. setData swaps in the
 * list and redraws everything. onBindViewHolder fills a recycled row and wires four callbacks that
 * report the row's position to the listener from setOnClickListner. That listener must be set
 * before the user taps, since every callback calls it unchecked.
 */
package com.calravia.mobile.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calravia.mobile.R;
import com.calravia.mobile.models.VetModel;
import com.calravia.mobile.utils.TypeFaceUtils;

import java.util.List;

public class VetAdapter extends RecyclerView.Adapter<VetAdapter.MyViewHolder> {
    private Context context;
    private List<VetModel> resultList;
    OnClickListner onClickListner;

    public VetAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<VetModel> resultslist) {
        this.resultList = resultslist;
        this.notifyDataSetChanged();
    }

    public interface OnClickListner {
        void onItemClicked(int position);

        void onCallClicked(int position);

        void onMoreClicked(View view, int position);

        void onLongPressed(int position);
    }

    public void setOnClickListner(OnClickListner onClickListner) {
        this.onClickListner = onClickListner;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_vet_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Each callback captures this bind's position. A recycled holder gets new listeners on
        // every bind, and these replace the old ones.
        final VetModel result = resultList.get(position);
        if (holder != null) {
            // Badge letters: for "Anna Maria Lee", splitting on runs of whitespace gives three
            // words and the badge takes "AM" from the first two. A single word gives only its
            // first letter, and the second char stays 0.
            char iconFirstLetter = 0;
            char iconSecondLetter = 0;
            if (!TextUtils.isEmpty(result.getDocName())) {
                String[] splitStr = result.getDocName().trim().split("\\s+");
                // name
                if (splitStr.length > 1) {
                    iconFirstLetter = splitStr[0].trim().charAt(0);
                    iconSecondLetter = splitStr[1].trim().charAt(0);
                } else if (splitStr.length != 0) {
                    iconFirstLetter = splitStr[0].trim().charAt(0);
                }
            }
            holder.tv_doc_name.setText(result.getDocName());
            holder.tv_doc_name.setTypeface(TypeFaceUtils.getFontCircularStdMedium(this.context));
            holder.tv_clinic.setText(result.getClinicAdd());
            holder.tv_clinic.setTypeface(TypeFaceUtils.getFontCircularStdMedium(this.context));
            // getDist must parse as a double. Math.round of the value times 100, divided by 100.0,
            // keeps two decimals: "3.14159" gives 314.159, which rounds to 314 and shows as "3.14
            // km".
            holder.tv_dist.setText((Math.round(Double.parseDouble(result.getDist()) * 100.0) / 100.0) + " km");
            holder.tv_dist.setTypeface(TypeFaceUtils.getFontCircularStdBook(context));
            holder.tvResource.setTypeface(TypeFaceUtils.getFontCircularStdMedium(this.context));
            // Starting from an empty string makes the two chars join as text rather than add up as
            // numbers.
            holder.tvResource.setText("" + iconFirstLetter + iconSecondLetter);
            holder.ivMobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListner.onCallClicked(position);
                }
            });
            // The call button is hidden, not just disabled, when the vet has no contact number.
            holder.ivMobile.setVisibility(TextUtils.isEmpty(result.getContactNum()) ? View.GONE : View.VISIBLE);
            holder.view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning true consumes the long press, so the plain click listener below
                    // does not also fire.
                    onClickListner.onLongPressed(position);
                    return true;
                }
            });
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListner.onItemClicked(position);
                }
            });
            holder.ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListner.onMoreClicked(holder.ivMore, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (resultList != null)
            return resultList.size();
        return 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public View view;
        public ImageView ivMobile, ivMore, ivResource;
        public TextView tv_doc_name, tv_clinic, tv_dist, tv_resi, tvResource;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            tv_doc_name = (TextView) view.findViewById(R.id.txt_doc_name);
            tv_clinic = (TextView) view.findViewById(R.id.txt_doc_clinic);
            ivMobile = (ImageView) view.findViewById(R.id.img_call);
            tv_dist = (TextView) view.findViewById(R.id.txt_dist);
            ivResource = (ImageView) view.findViewById(R.id.iv_resource);
            tvResource = (TextView) view.findViewById(R.id.tv_resource);
            ivMore = (ImageView) view.findViewById(R.id.img_more);
        }
    }
}
