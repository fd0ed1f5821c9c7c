/*
 * Binds a list of walk records into rows that show date, duration, pace, distance, name, a pet
 * photo and a map of the walk's path, and reports scrolling to a LoadMoreListner so the caller can
 * page in more walks. setData swaps in the list and clears the loading flag. The scroll listener
 * from setScrollListner sets that flag after asking for more, so one load request goes out per
 * list delivered. Each row's MapView is started on bind and paused on recycle, and the path is
 * drawn later, once the map is ready.
 */
package com.calravia.mobile.ui.walker;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.calravia.mobile.R;
import com.calravia.mobile.adapters.SocialOnClickListner;
import com.calravia.mobile.models.WalkResponseDataModel;
import com.calravia.mobile.utils.CircularTransform;
import com.calravia.mobile.utils.LocationUtils;
import com.calravia.mobile.utils.TimeUtils;
import com.calravia.mobile.utils.TypeFaceUtils;
import com.calravia.mobile.utils.UnitConversions;
import com.calravia.mobile.utils.ViewUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class WalkerHistoryRecyclerViewAdapter extends RecyclerView.Adapter<WalkerHistoryRecyclerViewAdapter.ViewHolder> {
    public interface LoadMoreListner {
        void onLoadMore();
        void onScrollDown();
        void onScrollUp();
    }
    /**
     * True from the moment onLoadMore is requested until setData delivers the next list, which
     * stops repeat requests while the user keeps scrolling near the end.
     */
    private boolean loading;
    /**
     * How close to the end the last visible row must be before more data is asked for.
     */
    private final int visibleThreshold = 9;
    private int lastVisibleItem, totalItemCount;

    private final WalkerHistoryFragment.OnListFragmentInteractionListener mListener;
    private List<WalkResponseDataModel> walkData;
    private final Context context;
    SocialOnClickListner onClickListner;
    LoadMoreListner loadMoreListener;
    /**
     * Passed to every unit conversion below; it is private with no setter, so the conversions
     * always receive true.
     */
    private boolean metricUnits = true;

    public WalkerHistoryRecyclerViewAdapter(Context context, WalkerHistoryFragment.OnListFragmentInteractionListener listener) {
        mListener = listener;
        this.context = context;
    }

    /**
     * Keeps the caller's list reference and clears loading, so the next scroll near the end may
     * request another page.
     */
    public void setData(List<WalkResponseDataModel> walkData) {
        this.walkData = walkData;
        loading = false;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_walkhistory, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Distance and walk time are parsed as doubles and the start time as a long, so a
        // non-numeric string throws NumberFormatException while the row binds.
        holder.mItem = walkData.get(position);
        holder.txtWalkTime.setTypeface(TypeFaceUtils.getFontCircularStdMedium(context));
        holder.txtWalkDuration.setTypeface(TypeFaceUtils.getFontCircularStdMedium(context));
        holder.txtPace.setTypeface(TypeFaceUtils.getFontCircularStdMedium(context));
        holder.txtWalkDistnace.setTypeface(TypeFaceUtils.getFontCircularStdMedium(context));
        // Only the first element of the returned pace parts is shown.
        String[] walkPace = UnitConversions.getSpeedPartsGsr(context, Double.parseDouble(walkData.get(position).getDistance()), Double.parseDouble(walkData.get(position).getWalktime()), metricUnits, false, false);
        holder.txtPace.setText(walkPace[0] +" /km");
        holder.txtWalkTime.setText(TimeUtils.getDDMMMYY12HrsDate(context, Long.parseLong(walkData.get(position).getStarttime())));
        holder.txtWalkDuration.setText(UnitConversions.formatTime(Long.parseLong(walkData.get(position).getWalktime())));
        holder.txtWalkName.setText(walkData.get(position).getName());
        String formattedWalkDistance = UnitConversions.formatDistanceForRunningActivity(context, Double.parseDouble(walkData.get(position).getDistance()), metricUnits);
        holder.txtWalkDistnace.setText(formattedWalkDistance + " km ");
        if (holder.walkPathmapImageView != null) {
            // A MapView draws only when lifecycle calls are forwarded to it; onCreate and onResume
            // run on every bind, and the onResume pairs with the onPause in onViewRecycled.
            holder.walkPathmapImageView.onCreate(null);
            holder.walkPathmapImageView.onResume();
            holder.walkPathmapImageView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    // A row recycled or rebound since this bind, or a list changed since, leaves
                    // the drawing to the row's latest bind.
                    if (holder.getAdapterPosition() != position)
                        return;
                    holder.gMap = googleMap;
                    holder.gMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    // The walk's path points are turned into LatLng values and drawn on this row's
                    // map with the v2_carol colour.
                    ViewUtils.drawMap(context, holder.gMap, LocationUtils.getLatLngFromPathpoints(walkData.get(position).getWalkPoints()), 6.0F, context.getResources().getColor(R.color.v2_carol));
                    // Taps on the map do nothing, and the map toolbar stays hidden.
                    holder.gMap.setOnMapClickListener(null);
                    holder.gMap.getUiSettings().setMapToolbarEnabled(false);
                }
            });
        }
        // The pet picture goes through CircularTransform; if the load fails, ic_launcher is shown
        // instead.
        Picasso.with(context).load(walkData.get(position).getPetPic()).error(R.drawable.ic_launcher).transform(new CircularTransform()).into(holder.ivPetPic, new Callback() {
                    @Override public void onSuccess() {}
            @Override public void onError() {}
                });
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
    public void setOnLoadMoreListener(WalkerHistoryRecyclerViewAdapter.LoadMoreListner loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Only a LinearLayoutManager can report the last visible position; with any other manager no
     * listener is added and no loads are requested.
     */
    void setScrollListner(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // A positive dy means scrolling down; zero or negative counts as up.
                    if(dy > 0) {
                        loadMoreListener.onScrollDown();
                    } else {
                        loadMoreListener.onScrollUp();
                    }

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Example: with 20 items and the last visible position 11, 20 <= 11 + 9 holds,
                    // so more are requested; at position 10 it does not.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, so no request goes out again
                        // until setData runs.
                        loading = true;
                    }
                }
            });
        }
    }

    public void setOnClickListner(SocialOnClickListner onClickListner) {
        this.onClickListner = onClickListner;
    }


    @Override
    public int getItemCount() {
        // Before any setData the list is null and the adapter shows no rows.
        if (walkData != null)
            return walkData.size();
        return 0;
    }
    @Override
    public void onViewRecycled(ViewHolder holder) {
        // gMap is set only once the map was ready, so a row recycled before that has nothing to
        // clear; clearing drops the drawn path and blank tiles before the row is reused.
        if (holder.gMap != null) {
            holder.gMap.clear();
            holder.gMap.setMapType(GoogleMap.MAP_TYPE_NONE);
        }
        // A row off screen stops its map; the next bind resumes it.
        if (holder.walkPathmapImageView != null)
            holder.walkPathmapImageView.onPause();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final MapView walkPathmapImageView;
        public final TextView txtWalkTime, txtWalkDuration, txtWalkName, txtWalkDistnace, txtPace;

        public final ImageView ivPetPic;
        public WalkResponseDataModel mItem;
        /**
         * Filled in onMapReady, and only when the row's position still matches the bind that asked
         * for it.
         */
        GoogleMap gMap;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            txtWalkTime = (TextView) view.findViewById(R.id.txt_walk_time);
            txtWalkDuration = (TextView) view.findViewById(R.id.txt_walk_duration);
            txtWalkName = (TextView) view.findViewById(R.id.txt_walk_name);
            txtPace = (TextView) view.findViewById(R.id.txt_pace);
            txtWalkDistnace = (TextView) view.findViewById(R.id.txt_walk_distance);
            ivPetPic = (ImageView) view.findViewById(R.id.iv_pet_pic);
            walkPathmapImageView = (MapView) view.findViewById(R.id.mapImageView);
        }

    }
}
