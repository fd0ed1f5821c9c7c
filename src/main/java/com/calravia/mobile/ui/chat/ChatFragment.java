/*
 * Shows the chat of one case from the local database and sends new messages. onCreate reads the
 * case and user ids from the arguments. onCreateView builds a cursor-backed list and the send
 * button. Each send stores the message locally, hands it to the presenter for delivery, then
 * reloads the cursor and scrolls to the last row. refreshChats also runs on every resume, so the
 * list is rebuilt from the database whenever the fragment returns to the screen.
 */
package com.calravia.mobile.ui.chat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.calravia.mobile.App;
import com.calravia.mobile.R;
import com.calravia.mobile.adapters.ChatAdapter;
import com.calravia.mobile.common.BaseFragment;
import com.calravia.mobile.db.DbHandler;
import com.calravia.mobile.presenter.ChatPresenter;
import com.calravia.mobile.utils.AppPreferences;
import com.calravia.mobile.utils.TimeUtils;
import com.calravia.mobile.views.ChatView;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ChatFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ChatFragment extends BaseFragment implements ChatView, ChatAdapter.MyClickListener {

    /**
     * Argument keys read in onCreate. Their string values match the intent extras the case screen
     * puts on its chat intent. Only a bundle passed to newInstance(Bundle) can carry
     * ARG_PARTNER_ID, because the four-argument factory does not write that key.
     */
    public static final String ARG_CASE_ID = "case_id";
    public static final String ARG_CREATER_ID = "sender_id";
    public static final String ARG_NAME = "sender_name";
    public static final String ARG_ASSIGNEE_ID = "assignee_id";
    public static final String ARG_PARTNER_ID = "partner_id";

    String caseId;
    String createrId;
    String assigneeId;
    String chatPartnerId;

    public ChatFragment() {
        // Required empty public constructor
    }


    RecyclerView mMessagesView;
    ImageView btnSend;
    EditText etMsg;
    DbHandler db;

    String caseTitle;

    Context context;
    ChatAdapter chatAdapter;
    ChatPresenter presenter;

    /**
     * Older platforms call this overload and API 23 and later call the Context one. Both store the
     * host activity, so context is set whichever runs.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = getActivity();
    }

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = getActivity();
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param caseId     Parameter 1.
     * @param senderId   Parameter 2.
     * @param assigneeId Parameter 3.
     * @param senderName Parameter 4.
     * @return A new instance of fragment ChatFragment.
     */
    public static ChatFragment newInstance(String caseId, String senderId, String assigneeId
            , String senderName) {
        ChatFragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CASE_ID, caseId);
        args.putString(ARG_CREATER_ID, senderId);
        args.putString(ARG_ASSIGNEE_ID, assigneeId);
        args.putString(ARG_NAME, senderName);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The bundle is used as given, so it must use the ARG_ keys above for onCreate to find the
     * ids.
     */
    public static ChatFragment newInstance(Bundle args) {
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every id stays null, and the chat query then runs with a null case id.
        if (getArguments() != null) {
            caseId = getArguments().getString(ARG_CASE_ID);
            caseTitle = getArguments().getString(ARG_NAME);
            createrId = getArguments().getString(ARG_CREATER_ID);
            assigneeId = getArguments().getString(ARG_ASSIGNEE_ID);
            chatPartnerId = getArguments().getString(ARG_PARTNER_ID);
        }

        context = getActivity();
        presenter = new ChatPresenter(this);
        // The database helper is built on the application object rather than the activity.
        db = new DbHandler(App.getInstance());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chat, container, false);
        // The adapter must exist before refreshChats, whose null check would otherwise skip the
        // query. On this first call mMessagesView is still null, so nothing scrolls yet.
        chatAdapter = new ChatAdapter(context);

        etMsg = rootView.findViewById(R.id.et_cmnt);

        // Refresh the chat
        refreshChats();

        chatAdapter.setOnItemClickListener(this);
        mMessagesView = rootView.findViewById(R.id.rv_messages);
        mMessagesView.setHasFixedSize(true);
        mMessagesView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mMessagesView.setAdapter(chatAdapter);

        btnSend = rootView.findViewById(R.id.btn_post_cmnt);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String msg = etMsg.getText().toString();
                // The message is written to the local table before the network send, so the
                // refreshChats call below shows it at once. Empty text is neither stored nor sent,
                // and the field is not cleared.
                if (!TextUtils.isEmpty(msg)) {
                    // The row is stored with the current user's id and first name and the current
                    // time in milliseconds.
                    db.insertMsg(AppPreferences.getInstance().getUserId(), msg, caseId,
                            AppPreferences.getInstance().getFName(), TimeUtils.getCurrentSystemTimeMillis());
                    etMsg.setText("");
                    presenter.sendChatMsg(caseId,
                            AppPreferences.getInstance().getUserId(),
                            msg,
                            chatPartnerId);
                }
                refreshChats();
            }
        });

        return rootView;
    }

    /**
     * Does nothing before onCreateView has created the adapter. Otherwise it queries the rows for
     * caseId and swaps the new cursor into the adapter on every call.
     */
    public void refreshChats() {
        if (chatAdapter != null) {
            Cursor cursor = db.getChatCursor(caseId);
            chatAdapter.swapCursor(cursor);
            scrollToBottom();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshChats();
    }

    private void scrollToBottom() {
        // Scrolls to the last index. For example, 5 messages give position 4.
        if (mMessagesView != null)
            mMessagesView.scrollToPosition(chatAdapter.getItemCount() - 1);
    }


    @Override
    public void onItemClicked(int position, Cursor cursor) {

    }

    @Override
    public int getTitle() {
        return 0;
    }

    @Override
    public void setTitle() {
    }

    @Override
    public String getFragmentTag() {
        return null;
    }


    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void onCurrentLocation(double lat, double lng) {

    }

    /**
     * The send result is not acted on, and the local copy stored before sending stays in the list
     * either way.
     */
    @Override
    public void onMsgSentSuccess() {

    }

    @Override
    public void onMsgSentFailed() {

    }
}
