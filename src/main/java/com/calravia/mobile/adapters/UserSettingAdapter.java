/*
 * Shows a list of on/off settings in a RecyclerView, with one row per UserSettingDataModel holding
 * a switch and an HTML message. setData swaps in the list and redraws every row. Each bind sets
 * the switch from the model's value, picks the matching message, and wires the switch so that a
 * toggle hands the row's model to the listener from setOnClickListner. That listener must be set
 * before any row is toggled, because the switch callback calls it without a check.
 */
package com.calravia.mobile.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.calravia.mobile.R;
import com.calravia.mobile.models.UserSettingDataModel;
import com.calravia.mobile.utils.TypeFaceUtils;

import java.util.List;

public class UserSettingAdapter extends RecyclerView.Adapter<UserSettingAdapter.MyViewHolder> {
    private Context context;
    private List<UserSettingDataModel> resultList;
    OnClickListner onClickListner;

    public UserSettingAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference and redraws all rows. Passing null empties the view
     * through getItemCount.
     */
    public void setData(List<UserSettingDataModel> resultslist) {
        this.resultList = resultslist;
        this.notifyDataSetChanged();
    }

    public interface OnClickListner {
        void onItemClicked(int position);

        void onCheckChangeListner(UserSettingDataModel userSettingDataModel);
    }

    public void setOnClickListner(OnClickListner onClickListner) {
        this.onClickListner = onClickListner;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_user_setting, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final UserSettingDataModel result = resultList.get(position);
        if (holder != null) {
            // The listener of a recycled holder is cleared first, so the setChecked below does not
            // fire the previous row's callback with the old model.
            holder.switchCompat.setOnCheckedChangeListener(null);
            holder.switchCompat.setChecked(result.getValue());
            // The message follows the value: true shows getTrueMessage and false shows
            // getFalseMessage, and both are parsed as HTML.
            holder.tvSettingMsg.setText(Html.fromHtml(result.getValue() ? result.getTrueMessage() : result.getFalseMessage()));
            holder.tvSettingMsg.setTypeface(TypeFaceUtils.getFontCircularStdBook(context));

            holder.switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Passes the bound model, not the new checked state in b.
                    onClickListner.onCheckChangeListner(result);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // Returns zero rows until setData runs, so binding never reads a null list.
        if (resultList != null)
            return resultList.size();
        return 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvSettingMsg;
        public SwitchCompat switchCompat;
        public View view;


        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            tvSettingMsg = (TextView) view.findViewById(R.id.tv_setting_msg);
            switchCompat = (SwitchCompat) view.findViewById(R.id.switch_compat);
        }
    }
}
