/*
 * Builds a sectioned adoption menu on the sectioned-recyclerview library: each title model is a
 * section header, and its subtitle models are the rows beneath it. setNavItems swaps in the whole
 * model list and redraws. The base adapter then asks getSectionCount and getItemCount(section) for
 * the layout, and calls the header, footer or item bind method for each position. Tapping a row's
 * subtitle text passes that subtitle's viewFrg string to the registered ItemClickListner. Tapping
 * a header toggles that section's expansion through MainVH.
 */
package com.calravia.mobile.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.afollestad.sectionedrecyclerview.SectionedViewHolder;
import com.calravia.mobile.R;
import com.calravia.mobile.models.AdoptionMenuSubtitleModel;
import com.calravia.mobile.models.AdoptionMenuTitleModel;

import java.util.ArrayList;
import java.util.List;

public class AdoptionListAdapter extends SectionedRecyclerViewAdapter<AdoptionListAdapter.MainVH> {

    // View types handed out by the sectioned adapter for headers and items
    private static final int VIEW_TYPE_CANDID_HEADER = -2;
    private static final int VIEW_TYPE_CANDID_PIC = -1;

    private LayoutInflater layoutInflater;
    /**
     * Starts as an empty list, so the section count is zero until setNavItems is called.
     */
    private List<AdoptionMenuTitleModel> navMenuList = new ArrayList<>();
    final String TAG = AdoptionListAdapter.class.getSimpleName();
    Context context;

    public AdoptionListAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
        this.context= context;
    }

    public void setNavItems(List<AdoptionMenuTitleModel> arrayList) {
        this.navMenuList=arrayList;
        notifyDataSetChanged();

    }

    // Declare ClickListener
    ItemClickListner itemClickListner;

    // Create ClickListener
    public interface ItemClickListner {
        void onItemClicked(String viewFrg);
    }

    // Assign ClickListener
    public void setItemClickListner(ItemClickListner itemClickListner) {
        this.itemClickListner = itemClickListner;
    }


    @Override
    public int getSectionCount() {
        // One section per title model. With three titles, the base adapter lays out three headers.
        return navMenuList.size();
    }

    @Override
    public int getItemCount(int section) {
        // A section has as many rows as its title has subtitles. A title with four subtitles gives
        // rows 0 to 3 under its header.
        return navMenuList.get(section).getSubtitle().size();

    }

    @Override
    public void onBindHeaderViewHolder(final MainVH holder, final int section, boolean expanded) {
        if (navMenuList != null) {
            holder.title.setText(navMenuList.get(section).getTitle());
        }

    }

    @Override
    public void onBindFooterViewHolder(MainVH holder, int section) {
        if (navMenuList != null) {
            // The footer only labels its section number: section 2 reads "Section footer 2".
            holder.title.setText(String.format("Section footer %d", section));
        }

    }

    @Override
    public void onBindViewHolder(MainVH holder, final int section, final int relativePosition, int absolutePosition) {
        if (navMenuList != null) {
            // The subtitle's icon string is looked up by name among this package's drawables.
            // Resources.getIdentifier returns 0 when no drawable has that name.
            int imageResource = context.getResources().getIdentifier(navMenuList.get(section).getSubtitle().get(relativePosition).getIcon(), "drawable",  context.getPackageName());
            holder.imgAdoptionIcon.setImageResource(imageResource);
            holder.subTitle.setText(navMenuList.get(section).getSubtitle().get(relativePosition).getTitle());
            // Only the subtitle text reaches the listener. A tap elsewhere on the row goes to
            // MainVH.onClick. The anonymous listener captures section and relativePosition, so
            // each rebind replaces it with one that has the current indices.
            holder.subTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String resultToDisplay = navMenuList.get(section).getSubtitle().get(relativePosition).getViewFrg();

                  Log.i(TAG,resultToDisplay);

                    // The listener must be set through setItemClickListner before any subtitle can
                    // be tapped.
                    itemClickListner.onItemClicked(resultToDisplay);
                }
            });
        }

    }

    @Override
    public int getItemViewType(int section, int relativePosition, int absolutePosition) {
        // Passes straight to the base class, so the header, footer and item view types stay
        // whatever the library assigns.
        return super.getItemViewType(section, relativePosition, absolutePosition);
    }

    @Override
    public MainVH onCreateViewHolder(ViewGroup parent, int viewType) {
        final int layout;
        // Chooses the layout by view type. Any type not listed, including ordinary item rows, uses
        // list_item_main_bold.
        switch (viewType) {
            case VIEW_TYPE_CANDID_HEADER:
                layout = R.layout.list_item_candid_header;
                break;
            case VIEW_TYPE_CANDID_PIC:
                layout = R.layout.list_item_candid_pic;
                break;
            case VIEW_TYPE_FOOTER:
                layout = R.layout.list_item_footer;
                break;
            default:
                layout = R.layout.list_item_main_bold;
                break;
        }

        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        // The holder keeps this adapter so a header tap can toggle its own section.
        return new MainVH(v, this);
    }

    /**
     * View holder with desired components
     */
    static class MainVH extends SectionedViewHolder implements View.OnClickListener {
        final TextView title;
        final TextView subTitle;
        final ImageView imgAdoptionIcon;
        final LinearLayout llSubTitleContainer;
        final AdoptionListAdapter adapter;
        Toast toast;

        /**
         * Every holder looks up all four views, whichever layout was inflated. findViewById
         * returns null for an id that layout lacks, so each bind method may touch only views its
         * layout has.
         */
        MainVH(View itemView, AdoptionListAdapter adapter) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.txt_title_header);
            llSubTitleContainer = (LinearLayout)itemView.findViewById(R.id.ll_subtitle_container);
            subTitle = (TextView)itemView.findViewById(R.id.txt_subtitle);
            imgAdoptionIcon = (ImageView) itemView.findViewById(R.id.img_adoption_icon);
            this.adapter = adapter;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Footers ignore taps. A header toggles its section open or closed. An item shows its
            // relative position as a toast.
            if (isFooter()) return;
            if (isHeader()) {
                adapter.toggleSectionExpanded(getRelativePosition().section());
            } else {
                // Cancels the previous toast so rapid taps replace the message instead of queuing.
                if (toast != null) toast.cancel();
                toast = Toast.makeText(v.getContext(), getRelativePosition().toString(), Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }
}
