/*
 * Shows the user's reported cases, with case id, date, assignee, location, comment and picture.
 * setData replaces the list and rebinds. getItemCount treats a null list as empty. Tapping a row
 * opens CaseDetailsActivity for that case's id.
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

public class ReportedCasesAdapter extends RecyclerView.Adapter<ReportedCasesAdapter.MyViewHolder> {

    private List<SimpleResponseModel.MyCasesModel> resultList;
    private Context context;

    public ReportedCasesAdapter(Context mcontext) {
        context=mcontext;
    }

    /**
     * The list is stored by reference, so later changes to it show only after another notify call.
     */
    public void setData(List<SimpleResponseModel.MyCasesModel> resultList){
       this.resultList=resultList;
       notifyDataSetChanged();
    }

    @Override
    public ReportedCasesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mycase_row, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReportedCasesAdapter.MyViewHolder holder,
                                 final int position) {
        final SimpleResponseModel.MyCasesModel result = resultList.get(position);
        if (holder != null) {
            holder.comments.setText(result.getComment());
            // The case id is inserted into the str_case_id format string. That string's
            // placeholders must fit the type returned by getId.
            holder.txtCaseId.setText(String.format(context.getString(R.string.str_case_id),result.getId()));
            // getDateTime must hold a decimal long string, or Long.parseLong throws
            // NumberFormatException during binding.
            holder.txtCaseDate.setText(TimeUtils.getDDMMMYY12HrsDate(context,Long.parseLong(result.getDateTime())));

            // Typefaces are set on every bind, so recycled rows always get the same fonts.
            holder.txtCaseId.setTypeface(TypeFaceUtils.getFontCircularStdMedium(context));
            holder.txtCaseDate.setTypeface(TypeFaceUtils.getFontCircularStdBook(context));
            holder.txtNameLable.setTypeface(TypeFaceUtils.getFontCircularStdBook(context));
            holder.txtAssigneeValue.setTypeface(TypeFaceUtils.getFontCircularStdMedium(context));
            holder.txtMobileNum.setTypeface(TypeFaceUtils.getFontCircularStdBook(context));
            holder.txtLableLocation.setTypeface(TypeFaceUtils.getFontCircularStdBook(context));
            holder.txtLocationValue.setTypeface(TypeFaceUtils.getFontCircularStdMedium(context));

            holder.txtAssigneeValue.setText(result.getAssigneeName());
            holder.txtMobileNum.setText(result.getAssigneeMobileNumber());
            holder.txtLocationValue.setText(result.getLocation());
            // Picasso loads the picture into the row's ImageView and loads it again each time the
            // row is rebound.
            Picasso.with(context).load(result.getImageUrl()).into(holder.pic);

            // The case captured here belongs to this bind, so a recycled row opens the case it
            // currently shows. The id is sent as the "caseId" extra that CaseDetailsActivity
            // reads.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent i = new Intent(context,CaseDetailsActivity.class);
                    i.putExtra("caseId", result.getId());
                    context.startActivity(i);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list before setData counts as zero rows, so the list draws empty instead of
        // failing.
        if (resultList != null) {
            return resultList.size();
        } else {
            return 0;
        }
    }

        /**
         * Resolves the row's views once by id so onBindViewHolder uses the stored references.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
        public View view;
            public TextView txtCaseId;
            public TextView txtCaseDate;
            public TextView txtNameLable;
            public TextView txtAssigneeValue;
            public TextView txtMobileNum;
            public TextView txtLableLocation;
            public TextView txtLocationValue;
            public TextView comments;
            public ImageView pic;
            public TextView status;

            public MyViewHolder(View view) {
            super(view);
            this.view=view;
            txtCaseId = (TextView) view.findViewById(R.id.txt_case_id);

            txtCaseDate = (TextView) view.findViewById(R.id.txt_case_date);
            txtNameLable = (TextView) view.findViewById(R.id.txt_lable_assigne);
            txtAssigneeValue = (TextView) view.findViewById(R.id.txt_assignee_value);

            txtMobileNum = (TextView) view.findViewById(R.id.txt_mobile_num);
            txtLableLocation = (TextView) view.findViewById(R.id.txt_lable_location);
            txtLocationValue = (TextView) view.findViewById(R.id.txt_location_value);
            comments = (TextView) view.findViewById(R.id.txt_comment);
            pic = (ImageView) view
                    .findViewById(R.id.img_pic);
        }
    }

}
