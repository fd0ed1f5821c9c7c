/*
 * Shows a dialog after a case is created, reporting the reach rating and suggestion from the
 * CreateCaseResponseModel given to newInstance. The model travels in the fragment arguments and is
 * read back in onCreate. onCreateDialog then inflates the layout, binds its views, colours the
 * rating by its numeric value, and wires up a clickable suggestion link, a share button and a
 * close card. Tapping the link records the near-me navigation id, which onDismiss passes to
 * PostResqueAlertFragment.removeFragment; closing the dialog any other way passes the default 0.
 */
package com.calravia.mobile.ui.help;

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
import com.calravia.mobile.models.CreateCaseResponseModel;
import com.calravia.mobile.ui.HomeActivity;
import com.calravia.mobile.ui.PostResqueAlertFragment;
import com.calravia.mobile.utils.AppTextUtils;
import com.calravia.mobile.utils.DynamicLinkUtils;
import com.calravia.mobile.utils.SharingUtils;
import com.calravia.mobile.utils.TypeFaceUtils;

public class PostCaseAutoResponderDialog extends BaseDialogFragment {

    /**
     * Log tag used when creating the share link fails.
     */
    static final String TAG = PostCaseAutoResponderDialog.class.getSimpleName();
    static final String ARG_RESPONSE_DATA = "response_data";
    static final String ARG_TAG_ID = "tag_id";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_reach_value)
    TextView tvReachValue;
    @BindView(R.id.tv_reach_lable)
    TextView tvReachLable;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.btn_shareapp)
    Button btnShareApp;
    @BindView(R.id.card_close)
    CardView cardClose;

    HomeActivity homeActivity;
    CreateCaseResponseModel responseDataModel;
    GoogleMap mMap;
    double lat,lng;
    /**
     * Navigation id handed on when the dialog closes; it stays 0 unless the suggestion link was
     * tapped.
     */
    int frgToLaunchId = 0;

    @Override
    public int getTitle() {
        return 0;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        homeActivity = (HomeActivity) getActivity();
    }

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        homeActivity = (HomeActivity) getActivity();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of PostCaseAutoResponderDialog.
     */
    public static PostCaseAutoResponderDialog newInstance(CreateCaseResponseModel responseDataModel) {
        // The model goes into the arguments Bundle rather than a field, so it survives the
        // fragment being recreated by the system.
        PostCaseAutoResponderDialog fragment = new PostCaseAutoResponderDialog();
        Bundle args = new Bundle();
        args.putParcelable(ARG_RESPONSE_DATA, responseDataModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, responseDataModel stays null, and onCreateDialog would then fail on
        // its first use of the model.
        if (getArguments() != null) {
            responseDataModel = getArguments().getParcelable(ARG_RESPONSE_DATA);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view is inflated and bound here rather than in onCreateView, because the AlertDialog
        // owns the content view.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.fragment_postcase_auto_responder, null);
        // Binds the @BindView fields; they are used right below, so this call must come first.
        ButterKnife.bind(this, view);
        tvTitle.setTypeface(TypeFaceUtils.getFontCircularStdBook(getActivity()));
        tvReachLable.setTypeface(TypeFaceUtils.getFontCircularStdBook(getActivity()));
        tvReachValue.setTypeface(TypeFaceUtils.getFontCircularStdBook(getActivity()));
        tvMessage.setTypeface(TypeFaceUtils.getFontCircularStdBook(getActivity()));
        tvTitle.setText(responseDataModel.getMessage());
        // Maps the rating value to a colour: 0 very low, 1 low, 2 average, 3 good, and anything
        // else, including negatives or 4+, excellent. For example, a value of 2 selects
        // v2_average.
        int colorCode = R.color.v2_very_low;
        if (responseDataModel.getResponse().getValue() == 0) {
            colorCode = R.color.v2_very_low;
        } else if (responseDataModel.getResponse().getValue() == 1) {
            colorCode = R.color.v2_low;
        } else if (responseDataModel.getResponse().getValue() == 2) {
            colorCode = R.color.v2_average;
        } else if (responseDataModel.getResponse().getValue() == 3) {
            colorCode = R.color.v2_good;
        } else {
            colorCode = R.color.v2_excellent;
        }
        tvReachValue.setText(responseDataModel.getResponse().getTitle());
        tvReachValue.setTextColor(ContextCompat.getColor(getActivity(), colorCode));
        String msg = responseDataModel.getResponse().getSuggestion();
        // AppTextUtils.createLink makes only the parttoclick portion of msg clickable, using the
        // span below.
        String parttoclick = responseDataModel.getResponse().getParttoclick();
        AppTextUtils.createLink(tvMessage, msg, parttoclick, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Dismisses first, then records the near-me id for onDismiss to forward.
                dismiss();
                frgToLaunchId = R.id.navigation_near_me;
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in the base green with no underline, in place of the default link
                // styling.
                ds.setColor(ContextCompat.getColor(getActivity(), R.color.v2_baseGreen));
                ds.setUnderlineText(false);
            }
        });
        btnShareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a dynamic link for this case; on success the URI goes to the system share
                // flow, and on failure the error is only logged, so the user sees nothing.
                DynamicLinkUtils.Builder builder1 = new DynamicLinkUtils.Builder(getActivity()).setListner(new DynamicLinkUtils.OnCreateLinkListner() {
                    @Override
                    public void onLinkCreated(String uri) {
                        SharingUtils.shareAppAction(getActivity(), uri);
                    }

                    @Override
                    public void onLinkError(String errorMessage) {
                        Log.i(TAG, errorMessage);

                    }
                });
                DynamicLinkUtils dynamicLinkUtils = builder1.build();
                // The three string arguments are passed to createCaseLink unchanged along with the
                // case details.
                dynamicLinkUtils.createCaseLink(responseDataModel.getResponse().getCaseDetails(), "android_app", "dynamic_link", "share_case");
            }
        });
        cardClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog without setting frgToLaunchId, so onDismiss forwards 0.
                dismiss();
            }
        });
        // Set the layout for the dialog
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every close, including after the link tap, and passes either the near-me id or
        // 0.
        PostResqueAlertFragment.getInstance().removeFragment(frgToLaunchId);
    }

    @Override
    public String getFragmentTag() {
        return null;
    }

}
