/*
 * Lists the user's past walks in a paged RecyclerView fed by WalkerPresenter, which answers
 * through the WalkerView callbacks. Pages are requested with a direction and a cursor id: DIR_DOWN
 * with bottomId appends rows, and runs when the adapter asks for more and hasMore is set; DIR_UP
 * with topId prepends rows, and runs on swipe refresh and on resume. onWalkFetched merges each
 * page into walkDataList and moves both cursors to the list's ends. The floating button opens
 * WalkerActivity only when fine location is granted; otherwise it asks for the permission, and
 * after a denial a dialog lets the user ask again.
 */
package com.calravia.mobile.ui.walker;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v13.app.FragmentCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import carbon.widget.RecyclerView;

import com.calravia.mobile.R;
import com.calravia.mobile.common.BaseFragment;
import com.calravia.mobile.interfaces.AlertDialogClickListner;
import com.calravia.mobile.models.ImageUploadResponseModel;
import com.calravia.mobile.models.WalkResponseDataModel;
import com.calravia.mobile.models.WalkResponseModel;
import com.calravia.mobile.presenter.WalkerPresenter;
import com.calravia.mobile.ui.walker.dummy.DummyContent;
import com.calravia.mobile.utils.AppPreferences;
import com.calravia.mobile.utils.Constants;
import com.calravia.mobile.utils.UiConstants;
import com.calravia.mobile.utils.ViewHelpers;
import com.calravia.mobile.views.WalkerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of walks.
 */
public class WalkerHistoryFragment extends BaseFragment implements WalkerView, SwipeRefreshLayout.OnRefreshListener,AlertDialogClickListner {

    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Read from the arguments in onCreate; 1 or less gives a single-column list, and anything
     * larger gives a grid with that many columns.
     */
    private int mColumnCount = 1;
    private OnListFragmentInteractionListener mListener;
    private WalkerPresenter presenter;

    @BindView(R.id.walk_list)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_walk)
    SwipeRefreshLayout swipeRefreshView;
    @BindView(R.id.iv_nav_back)
    ImageView ivNavBack;
    @BindView(R.id.fab_start_walk)
    FloatingActionButton fabStartWalk;
    @BindView(R.id.txt_message)
    TextView txtMessage;
    ViewHelpers viewHelper;
    /**
     * Copied from each fetched page; onLoadMore asks for another bottom page only while it is
     * true.
     */
    boolean hasMore;
    WalkerHistoryRecyclerViewAdapter adapter;
    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public WalkerHistoryFragment() {
    }

    @SuppressWarnings("unused")
    public static WalkerHistoryFragment newInstance(int columnCount) {
        WalkerHistoryFragment fragment = new WalkerHistoryFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Asks for rows before the current first row, using topId as the cursor and the last selected
     * tag as the filter.
     */
    public void getFeedOnTop() {
        presenter.getWalkHistory(DIR_UP, topId, AppPreferences.getInstance().getLastSelectedTag());
    }

    /**
     * The presenter's response must carry back one of these values, because onWalkFetched uses it
     * to decide whether to append or prepend.
     */
    final int DIR_UP = 1;
    final int DIR_DOWN = 0;
    String topId = "";
    /**
     * Asks for rows after the current last row, using bottomId as the cursor.
     */
    void getFeedOnBottom() {
        presenter.getWalkHistory(DIR_DOWN, bottomId, AppPreferences.getInstance().getLastSelectedTag());
    }

    String bottomId = "";
    List<WalkResponseDataModel> walkDataList = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new WalkerPresenter(this);
        // The first page is requested as soon as the presenter exists, using the still-empty
        // bottomId cursor.
        getFeedOnBottom();
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_walker_history, container, false);
        ButterKnife.bind(this, view);
        // Set the adapter
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), mColumnCount));
        }
        viewHelper = new ViewHelpers();
        ivNavBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        swipeRefreshView.setOnRefreshListener(this);

        swipeRefreshView.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryLightRed,
                R.color.colorPrimaryLightGreen);

        adapter = new WalkerHistoryRecyclerViewAdapter(getActivity(),mListener);
        // The adapter watches this list's scrolling to decide when to fire onLoadMore.
        adapter.setScrollListner(recyclerView);
        adapter.setOnLoadMoreListener(new WalkerHistoryRecyclerViewAdapter.LoadMoreListner() {
            @Override
            public void onLoadMore() {
                if (hasMore)
                    getFeedOnBottom();
            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onScrollUp() {

            }
        });
        recyclerView.setAdapter(adapter);

        fabStartWalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the walk screen only if fine location is already granted; otherwise the
                // permission request runs, and onRequestPermissionsResult clicks this button again
                // once it is granted.
                if(checkFineLocationPermission())
                {
                    Intent intent = new Intent(getActivity(), WalkerActivity.class);
                    startActivity(intent);
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only refreshes from the top once rows exist; an empty list means the first page from
        // onCreate has not filled it yet.
        if (walkDataList != null && walkDataList.size() > 0)
            getFeedOnTop();
    }

    /**
     * Returns true when fine location is granted. Otherwise it starts a location request and
     * returns false.
     */
    private boolean checkFineLocationPermission() {
        int fineLocLocationPermission = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION);

        // The list holds at most the one location permission, so a non-empty list means the
        // request is needed.
        List<String> listPermission = new ArrayList<>();

        if (fineLocLocationPermission != PackageManager.PERMISSION_GRANTED) {
            listPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (!listPermission.isEmpty()) {
            // The result comes back to onRequestPermissionsResult under
            // Constants.REQUEST_LOCATION_PERMISSION.
            FragmentCompat.requestPermissions(this,
                    listPermission.toArray(new String[listPermission.size()]), Constants.REQUEST_LOCATION_PERMISSION);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Constants.REQUEST_LOCATION_PERMISSION) {
            // The result arrays are empty when the request was interrupted
            if (permissions.length > 0 && grantResults.length > 0
                    && permissions[0].equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Re-runs the button's listener, which checks the permission again and now starts
                // WalkerActivity.
                fabStartWalk.performClick();
            } else {
                // This dialog sends a Yes tap to onPositiveClicked, which asks for the permission
                // again.
                viewHelper.showDialog(getActivity(), this, getString(R.string.title_createcase_permission_request),
                        getString(R.string.msg_createcase_permission_request),
                        "Yes", "No", true, UiConstants.ALERT_WALKER_LOCATION_PERMISSION);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The adapter was given mListener when the view was created, so nulling this field does
        // not change the adapter's copy.
        mListener = null;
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
    public void setTitle() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onActivityPosted(ImageUploadResponseModel imageUploadResponseModel) {

    }

    @Override
    public void onCurrentLocation(double lat, double lng) {

    }

    @Override
    public void onWalkFetched(WalkResponseModel walkResponseModel) {
        // Each of the three presenter callbacks stops the swipe spinner, whichever way the request
        // ends.
        swipeRefreshView.setRefreshing(false);
        hasMore = walkResponseModel.getHasmore();
        List<WalkResponseDataModel> responseData = walkResponseModel.getResponse();

        // Example: with rows [A, B], a DIR_DOWN page [C] gives [A, B, C], and a DIR_UP page [X]
        // gives [X, A, B]; in the second case the response's own list object becomes walkDataList.
        if (walkResponseModel.getDirection() == DIR_DOWN){
            walkDataList.addAll(responseData);
        } else {
            responseData.addAll(walkDataList);
            walkDataList = responseData;
        }
        // Cursors only move when there is at least one row; after the [X, A, B] example, topId is
        // X's id and bottomId is B's id.
        if (!walkDataList.isEmpty()) {
            topId = walkDataList.get(0).getId();
            bottomId = walkDataList.get(walkDataList.size() - 1).getId();
        }

        adapter.setData(walkDataList);

        // The server message is shown only when no rows exist at all; once any row exists, the
        // message view is hidden.
        if (walkDataList != null && walkDataList.size() == 0) {
            setMessage(walkResponseModel.getMessage());
        } else {
            setMessage("");
        }
    }

    @Override
    public void onWalkNotFound(WalkResponseModel walkResponseModel) {
        swipeRefreshView.setRefreshing(false);
        setMessage(walkResponseModel.getMessage());
    }
    private void setMessage(String message) {
        // A null or empty message hides the view, and any other text shows it.
        if (TextUtils.isEmpty(message))
            txtMessage.setVisibility(View.GONE);
        else
            txtMessage.setVisibility(View.VISIBLE);
        txtMessage.setText(message);
    }
    @Override
    public void onWalkHistoryFailure(String message) {
        swipeRefreshView.setRefreshing(false);
        setMessage(message);
    }


    @Override
    public void onRefresh() {
        getFeedOnTop();
    }

    @Override
    public void onPositiveClicked(int dialogId) {
        // Only the location-permission dialog reacts to Yes, by asking for the permission again.
        switch (dialogId) {

            case UiConstants.ALERT_WALKER_LOCATION_PERMISSION:
                checkFineLocationPermission();
                break;
        }
    }

    @Override
    public void onNegativeClicked(int dialogId) {

    }

    @Override
    public void onPositiveClicked(int dialogId, Object obj) {

    }

    @Override
    public void onNegativeClicked(int dialogId, Object obj) {

    }

    /**
     * Callback for interactions with items in this list.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(DummyContent.DummyItem item);
    }
}
