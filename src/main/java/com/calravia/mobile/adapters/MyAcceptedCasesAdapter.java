/*
 * Lists cases in a RecyclerView, one card per MyCasesModel, showing case id, date, creator, phone,
 * location, comment, status and a picture. setData hands in the list and refreshes, and until then
 * getItemCount reports 0. Binding fills the text, applies fonts and loads the image with Picasso.
 * Tapping a card opens CaseDetailsActivity with that case's id as the caseId extra.
 */
package com.calravia.mobile.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calravia.mobile.R;
import com.calravia.mobile.models.SimpleResponseModel;
import com.calravia.mobile.ui.help.CaseDetailsActivity;
import com.calravia.mobile.utils.TimeUtils;
import com.calravia.mobile.utils.TypeFaceUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyAcceptedCasesAdapter extends RecyclerView.Adapter<MyAcceptedCasesAdapter.MyViewHolder> {
    private Context context;
    /**
     * Null until setData is called.
     */
    private List<SimpleResponseModel.MyCasesModel> resultList;


    public MyAcceptedCasesAdapter(Context context) {
        this.context = context;

    }

    public void setData(List<SimpleResponseModel.MyCasesModel> resultList) {
        this.resultList = resultList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_accepted_rejected_cases, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final SimpleResponseModel.MyCasesModel result = resultList.get(position);

        if (holder != null) {

            holder.comments.setText(result.getComment());
            // The str_case_id string is used as a format pattern, with the case id as its
            // argument.
            holder.txtCaseId.setText(String.format(context.getString(R.string.str_case_id), result.getId()));
            // getDateTime must hold a whole number as text, since Long.parseLong throws
            // NumberFormatException for anything else, including null.
            holder.txtCaseDate.setText(TimeUtils.getDDMMMYY12HrsDate(context, Long.parseLong(result.getDateTime())));

            holder.txtCaseId.setTypeface(TypeFaceUtils.getFontCircularStdMedium(context));
            holder.txtCaseDate.setTypeface(TypeFaceUtils.getFontCircularStdBook(context));
            holder.txtNameLable.setTypeface(TypeFaceUtils.getFontCircularStdBook(context));
            holder.txtAssigneeValue.setTypeface(TypeFaceUtils.getFontCircularStdMedium(context));
            holder.txtMobileNum.setTypeface(TypeFaceUtils.getFontCircularStdBook(context));
            holder.txtLableLocation.setTypeface(TypeFaceUtils.getFontCircularStdBook(context));
            holder.txtLocationValue.setTypeface(TypeFaceUtils.getFontCircularStdMedium(context));

            // The label is fixed here, so this row always names the case creator.
            holder.txtNameLable.setText("Created By");
            holder.txtAssigneeValue.setText(result.getCreatedByName());
            holder.txtMobileNum.setText(result.getCreatedByMob());
            holder.txtLocationValue.setText(result.getLocation());

            // A status of "0" shows Rejected, and any other value, such as "1", shows Accepted;
            // getStatus must not be null.
            if (result.getStatus().equals("0"))
                holder.status.setText("Rejected");
            else
                holder.status.setText("Accepted");

            // Picasso loads the picture asynchronously into the holder's ImageView, and a new
            // request for the same ImageView replaces any earlier one still pending on a recycled
            // card.
            Picasso.with(context)
                    .load(result.getImageUrl())
                    .into(holder.pic);


            // The listener is set again on every bind, so a recycled card opens the case it now
            // shows rather than the one it showed before.
            holder.view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CaseDetailsActivity.class);
                    intent.putExtra("caseId", result.getId());

                    context.startActivity(intent);
                }
            });


        }

    }


    /**
     * Holds the card's views, looked up once when the holder is created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView txtCaseId, txtCaseDate, txtNameLable, txtAssigneeValue, txtMobileNum,
                txtLableLocation, txtLocationValue, status, comments;
        public ImageView pic;


        public MyViewHolder(View view) {
            super(view);
            this.view = view;

            txtCaseId = (TextView) view.findViewById(R.id.txt_case_id);
            txtCaseDate = (TextView) view.findViewById(R.id.txt_case_date);
            txtNameLable = (TextView) view.findViewById(R.id.txt_lable_assigne);
            txtAssigneeValue = (TextView) view.findViewById(R.id.txt_assignee_value);
            txtMobileNum = (TextView) view.findViewById(R.id.txt_mobile_num);
            txtLableLocation = (TextView) view.findViewById(R.id.txt_lable_location);
            txtLocationValue = (TextView) view.findViewById(R.id.txt_location_value);
            status = (TextView) view.findViewById(R.id.txt_status);
            comments = (TextView) view.findViewById(R.id.txt_comment);
            pic = (ImageView) view.findViewById(R.id.img_pic);

        }


    }

    @Override
    public int getItemCount() {

        // Returns 0 before the first setData, so the list renders empty instead of reading a null
        // list.
        if (resultList != null)
            return resultList.size();
        else
            return 0;
    }

}
