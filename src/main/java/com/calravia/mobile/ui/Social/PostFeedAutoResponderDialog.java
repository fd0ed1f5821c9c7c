/*
 * Shows a dialog built from a PostFeedResponseDataModel given to newInstance. It has a message
 * where the partToClick text dismisses the dialog, a share button that makes a dynamic link for
 * the response's feed and passes it to the app share action, and a close card. The arguments are
 * read in onCreate, so instances must come from newInstance before onCreateDialog runs. Any
 * dismissal, whichever control causes it, ends in onDismiss, which asks the PostFeedFragment
 * instance to remove itself.
 */
package com.calravia.mobile.ui.Social;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.GoogleMap;
import com.calravia.mobile.R;
import com.calravia.mobile.common.BaseDialogFragment;
import com.calravia.mobile.models.PostFeedResponseDataModel;
import com.calravia.mobile.ui.HomeActivity;
import com.calravia.mobile.utils.AppTextUtils;
import com.calravia.mobile.utils.DynamicLinkUtils;
import com.calravia.mobile.utils.SharingUtils;
import com.calravia.mobile.utils.TypeFaceUtils;

public class PostFeedAutoResponderDialog extends BaseDialogFragment {

    static final String TAG = "PostFeedAutoResponderDialog";
    static final String ARG_TAG_ID = "tag_id";
    static final String ARG_RESPONSE_DATA = "response_data";
    String tagId;
    double lat;
    double lng;
    PostFeedResponseDataModel responseDataModel;
    GoogleMap mMap;

    @BindView(R.id.tv_message)
    TextView tvMessgae;

    @BindView(R.id.btn_shareapp)
    Button btnShareApp;

    @BindView(R.id.card_close)
    CardView cardClose;

    HomeActivity homeActivity;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the dialog is attached to any activity other than
        // HomeActivity.
        homeActivity = (HomeActivity) getActivity();
    }

    @Override
    @TargetApi(23)
    public void onAttach(Context context) {
        super.onAttach(context);
        homeActivity = (HomeActivity) getActivity();
    }

    public static PostFeedAutoResponderDialog newInstance(String tagId, PostFeedResponseDataModel responseData) {
        PostFeedAutoResponderDialog fragment = new PostFeedAutoResponderDialog();
        // Values in the arguments bundle are restored by the fragment framework when the dialog is
        // recreated, unlike constructor fields.
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TAG_ID, tagId);
        bundle.putParcelable(ARG_RESPONSE_DATA, responseData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tagId = getArguments().getString(ARG_TAG_ID);
            // Without arguments responseDataModel stays null, and onCreateDialog then fails when
            // it reads the suggestion.
            responseDataModel = getArguments().getParcelable(ARG_RESPONSE_DATA);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with a null parent because the AlertDialog supplies the container when setView
        // is called.
        View view = inflater.inflate(R.layout.fragment_postfeed_auto_responder, null);

        // Must come before any of the bound fields are used below.
        ButterKnife.bind(this, view);

        tvMessgae.setTypeface(TypeFaceUtils.getFontCircularStdBook(getActivity()));

        String sentence = responseDataModel.getSuggestion();
        String partToClick = responseDataModel.getParttoclick();

        // The span is applied to partToClick inside the sentence, and tapping it only closes the
        // dialog.
        AppTextUtils.createLink(tvMessgae, sentence, partToClick, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                dismiss();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(getActivity(), R.color.v2_baseGreen));
                ds.setUnderlineText(false);    // set to false to remove underline
            }
        });

        btnShareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link is made asynchronously, and sharing happens only in the success
                // callback.
                DynamicLinkUtils dynamicLinkFeed = new DynamicLinkUtils.Builder(getActivity())
                        .setListner(new DynamicLinkUtils.OnCreateLinkListner() {
                            @Override
                            public void onLinkCreated(String link) {
                                SharingUtils.shareAppAction(getActivity(), link);
                            }

                            @Override
                            public void onLinkError(String error) {
                                // A failed link is only logged, so the share sheet does not open.
                                Log.i(TAG, error);
                            }
                        })
                        .build();
                dynamicLinkFeed.createFeedLink(responseDataModel.getFeed(), "android_app", "dynamic_link", "share_feed");
            }
        });

        cardClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public int getTitle() {
        return 0;
    }

    @Override
    public String getFragmentTag() {
        return null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for the close card, the clickable span, back press and outside taps alike.
        super.onDismiss(dialog);
        ((PostFeedFragment) PostFeedFragment.getInstance()).removeFeedPostFragment();
    }
}
