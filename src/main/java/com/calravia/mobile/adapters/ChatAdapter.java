/*
 * Shows chat messages from a database cursor as bubbles, with RecyclerViewCursorAdapter handing
 * each row's cursor to onBindViewHolder. ViewHolder.bindData reads the sender name, message,
 * timestamp and sender id columns by name. It compares the sender id with the signed-in user id
 * from AppPreferences, and that comparison decides alignment, colours, background and which spacer
 * view shows. The context and the click listener are static, so they are shared by every
 * ChatAdapter and by the static ViewHolder.
 */
package com.calravia.mobile.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravia.mobile.R;
import com.calravia.mobile.db.DbConstants;
import com.calravia.mobile.utils.AppPreferences;
import com.calravia.mobile.utils.TimeUtils;
import com.calravia.mobile.utils.TypeFaceUtils;

public class ChatAdapter extends RecyclerViewCursorAdapter<ChatAdapter.ViewHolder> {
    /**
     * Static so the static ViewHolder can reach it for fonts and resources. Each new adapter
     * overwrites it for all.
     */
    static Context context;

    public ChatAdapter(Context context) {
        this.context = context;
    }

    /**
     * Static, so the listener set on one adapter instance is the one every instance calls.
     */
    private static MyClickListener myClickListener;


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_row, parent, false);

        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final Cursor cursor, final int position) {
        holder.bindData(cursor);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the listener the same Cursor object the row was bound with, together with
                // the adapter position.
                myClickListener.onItemClicked(position,cursor);
            }
        });
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public interface MyClickListener {
        void onItemClicked(int position,Cursor cursor);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView chatMsg;
        public final TextView mUsrName;
        public final TextView chatTime;
        public final View mView;
        public final LinearLayout llMsgContainer;
        public final View viewLeft;
        public final View viewRight;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            // Every row view starts with tag 0.
            this.mView.setTag(0);
            mUsrName = (TextView) view.findViewById(R.id.tv_user_name);
            chatMsg = (TextView) view.findViewById(R.id.tv_msg);
            chatTime = (TextView) view.findViewById(R.id.tv_time);
            llMsgContainer = (LinearLayout) view.findViewById(R.id.ll_msgContainer);
            viewLeft = view.findViewById(R.id.view_left);
            viewRight = view.findViewById(R.id.view_right);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + chatMsg.getText() + "'";
        }

        /**
         * Reads the row the cursor currently points at, so the cursor must already be positioned
         * on this row's record.
         */
        public void bindData(Cursor cursor) {

            String uName = cursor.getString(cursor.getColumnIndex(DbConstants.KEY_USR_NAME));
            String msg = cursor.getString(cursor.getColumnIndex(DbConstants.KEY_MSG));
            chatMsg.setText(msg);
            Linkify.addLinks(chatMsg, Linkify.ALL);
            chatMsg.setTypeface(TypeFaceUtils.getFontCircularStdBook(context));

            // The timestamp column holds a number as text. Long.parseLong throws
            // NumberFormatException if the text is not a whole number.
            long chatSentTimeStamp = Long.parseLong(cursor.getString(cursor.getColumnIndex(DbConstants.KEY_TIMESTAMP)));

            chatTime.setText(TimeUtils.getDDMMM(chatSentTimeStamp) + ", "
                    + TimeUtils.getTime12FormatFromTimestamp(chatSentTimeStamp));

            chatTime.setTypeface(TypeFaceUtils.getFontCircularStdBook(context));


            String userId = cursor.getString(cursor.getColumnIndex(DbConstants.KEY_USR_ID));
            AppPreferences appPreferences = AppPreferences.getInstance();
            // Messages whose sender id matches the signed-in user are shown as "You", with text
            // aligned right and the mine bubble. All others show the sender's name with the other
            // bubble. Both branches set every property, so a reused holder never keeps the other
            // side's styling.
            if (userId.equals(appPreferences.getUserId())) {

                mUsrName.setText("You ");
                viewLeft.setVisibility(View.VISIBLE);
                viewRight.setVisibility(View.GONE);
                mUsrName.setGravity(Gravity.RIGHT);
                chatTime.setGravity(Gravity.LEFT);
                chatMsg.setGravity(Gravity.RIGHT);
                chatMsg.setTextColor(context.getResources().getColor(R.color.v2_white));
                llMsgContainer.setBackground(context.getResources().getDrawable(R.drawable.rect_msg_mine));

            } else {

                mUsrName.setText(uName);
                viewLeft.setVisibility(View.GONE);
                viewRight.setVisibility(View.VISIBLE);
                mUsrName.setGravity(Gravity.LEFT);
                chatTime.setGravity(Gravity.RIGHT);
                chatMsg.setGravity(Gravity.LEFT);
                chatMsg.setTextColor(context.getResources().getColor(R.color.v2_black70opcty));
                llMsgContainer.setBackground(context.getResources().getDrawable(R.drawable.rect_msg_other));

            }

        }
    }
}
