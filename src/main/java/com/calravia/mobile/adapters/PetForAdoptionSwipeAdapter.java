/*
 * Backs a swipe card stack of adoptable pets as an ArrayAdapter whose items are added through
 * ArrayAdapter's own add methods. getView reuses card views through a ViewHolder stored as the
 * view's tag and shows the pet's name and photo. It then starts a GetLocationAsync lookup with the
 * pet's coordinates and the location TextView. The adapter registers itself as that lookup's
 * address listener, but both updateAddress methods do nothing.
 */
package com.calravia.mobile.adapters;

import android.content.Context;
import android.location.Address;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calravia.mobile.R;
import com.calravia.mobile.models.PetForAdoptionModel;
import com.calravia.mobile.utils.GetLocationAsync;
import com.calravia.mobile.utils.TypeFaceUtils;
import com.squareup.picasso.Picasso;

public class PetForAdoptionSwipeAdapter extends ArrayAdapter<PetForAdoptionModel.AdoptableResponse> implements GetLocationAsync.UpdateAddressListner {

    Context context;

    public PetForAdoptionSwipeAdapter(Context context) {
        // The 0 layout id is never used, since getView inflates item_swipe_pet_view itself.
        super(context, 0);
        this.context = context;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (null == contentView) {
            contentView = LayoutInflater.from(this.getContext()).inflate(
                    R.layout.item_swipe_pet_view, viewGroup, false);
            viewHolder = new ViewHolder(contentView);

            // cache the views inside the contentView for later
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) contentView.getTag();
        }

        PetForAdoptionModel.AdoptableResponse adoptableResult = getItem(position);

        // The location text view first shows the pet name, and the coordinates decide what
        // replaces it.
        viewHolder.txtPetLocation.setText(adoptableResult.getPetName());
        viewHolder.txtPetLocation.setSelected(true);
        viewHolder.txtPetLocation.setTypeface(TypeFaceUtils.getFontCircularStdBold(context));


        Picasso.with(context)
                .load(adoptableResult.getImageUrl())
                .into(viewHolder.image);

        // Latitude and longitude arrive as text and must parse as numbers, or Double.parseDouble
        // throws.
        double latitude = Double.parseDouble(adoptableResult.getLatitude());
        double longitude = Double.parseDouble(adoptableResult.getLongitude());


        // A lookup still running for the pet this row showed before must not write its address
        // into the row.
        if (viewHolder.getLocationAsync != null)
            viewHolder.getLocationAsync.cancel(false);

        // A coordinate of exactly 0 in either field counts as no location; for example, latitude
        // 12.5 with longitude 0 shows the fallback text.
        if (latitude != 0 && longitude != 0) {

            GetLocationAsync getLocationAsync = new GetLocationAsync(context, viewHolder.txtPetLocation, PetForAdoptionSwipeAdapter.this, latitude, longitude);
            // Kept so that the next reuse of this card can cancel it.
            viewHolder.getLocationAsync = getLocationAsync;
            getLocationAsync.execute();
        } else
            viewHolder.txtPetLocation.setText("Location not available");


        viewHolder.txtPetLocation.setSelected(true);

        return contentView;
    }

    @Override
    public void updateAddress(String address) {
    }

    @Override
    public void updateAddress(Address address) {

    }


    private static class ViewHolder {
        public ImageView image;
        public TextView txtPetLocation;
        /**
         * The last lookup started for this card, or null if none has run yet.
         */
        public GetLocationAsync getLocationAsync;


        public ViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.img_pet);
            txtPetLocation = (TextView) view.findViewById(R.id.txt_pet_location);

        }

    }

}
