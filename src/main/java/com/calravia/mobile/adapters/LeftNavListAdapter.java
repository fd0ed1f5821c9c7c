/*
 * Feeds a RecyclerView with navigation rows, each showing an icon and a name taken from a
 * NavMenuListModel. setNavItems swaps in a new list and redraws. onCreateViewHolder inflates
 * item_left_nav once per holder, and onBindViewHolder fills that holder's icon and text for a
 * position.
 */
package com.calravia.mobile.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calravia.mobile.R;
import com.calravia.mobile.models.NavMenuListModel;

import java.util.ArrayList;
import java.util.List;

public class LeftNavListAdapter extends RecyclerView.Adapter<LeftNavListAdapter.GroupViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 until setNavItems runs.
     */
    private List<NavMenuListModel> navMenuList = new ArrayList<>();
    private LayoutInflater layoutInflater;
    Context context;

    public LeftNavListAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setNavItems(List<NavMenuListModel> navList) {
        // Keeps a reference to the caller's list rather than a copy.
        this.navMenuList = navList;
        notifyDataSetChanged();
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = layoutInflater.inflate(R.layout.item_left_nav, parent, false);
        return new GroupViewHolder(root);
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        NavMenuListModel navItem = navMenuList.get(position);

        // Icon names are resolved to drawable resources at runtime
        int mImageResource = context.getResources().getIdentifier(navMenuList.get(position).getIcon(), "drawable", context.getPackageName());
        // getIdentifier returns 0 when no drawable has that name, so getIcon must match a drawable
        // file name in this package.
        holder.imgNavIcon.setImageResource(mImageResource);
        holder.txtNavName.setText(navItem.getName());
    }


    @Override
    public int getItemCount() {
        return navMenuList.size();
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {


        TextView txtNavName;
        ImageView imgNavIcon;

        public GroupViewHolder(View root) {
            super(root);
            // Looks up both views once here, so binding only has to set their content.
            txtNavName = (TextView) root.findViewById(R.id.txt_nav_name);
            imgNavIcon = (ImageView) root.findViewById(R.id.img_nav_item);

        }


    }


}
