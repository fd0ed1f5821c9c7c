/*
 * Builds and sends a feed post from trimmed text, the tag row's selection, the pet row's
 * selection, an uploaded cropped photo and an optional place, all sent through
 * SocialPresenter.postFeed. A photo goes from the system picker to ImageEditFragment; the crop
 * comes back to onImageCropped, which uploads it, and onImageUploaded stores the URL that publish
 * reads. For a place, detectLocation checks the permission and starts getCurrentLocation;
 * onCurrentLocation hands the coordinates to GetLocationAsync, and the address it reports in
 * updateAddress is kept in location. One instance is cached in a static field until its onDestroy.
 */
package com.calravia.mobile.ui.Social;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v13.app.FragmentCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import carbon.widget.LinearLayout;

import com.calravia.mobile.R;
import com.calravia.mobile.adapters.FeedTagAdapter;
import com.calravia.mobile.adapters.UserPetIconAdapter;
import com.calravia.mobile.common.BaseFragment;
import com.calravia.mobile.interfaces.PetListner;
import com.calravia.mobile.models.FeedCommentResponseModel;
import com.calravia.mobile.models.FeedDataModel;
import com.calravia.mobile.models.FeedResponseModel;
import com.calravia.mobile.models.FeedTagDataModel;
import com.calravia.mobile.models.GetUserPetResponseModel;
import com.calravia.mobile.models.ImageUploadResponseModel;
import com.calravia.mobile.models.PetModel;
import com.calravia.mobile.models.PostFeedResponseModel;
import com.calravia.mobile.models.SimpleResponseModel;
import com.calravia.mobile.presenter.SocialPresenter;
import com.calravia.mobile.ui.HomeActivity;
import com.calravia.mobile.ui.ImageEditFragment;
import com.calravia.mobile.ui.Loading;
import com.calravia.mobile.ui.profile.AddPetFragment;
import com.calravia.mobile.utils.AppPreferences;
import com.calravia.mobile.utils.Constants;
import com.calravia.mobile.utils.GetLocationAsync;
import com.calravia.mobile.views.SocialView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Compose screen of the feed: text, a tag, one of the user's pets, a square photo and, when
 * shared, the place. Publishing shows PostFeedAutoResponderDialog, whose dismissal closes this
 * screen.
 */
public class PostFeedFragment extends BaseFragment implements SocialView,
        ImageEditFragment.OnImgCroppedListner, GetLocationAsync.UpdateAddressListner, PetListner {

    /**
     * Request code that onActivityResult matches to pick out the image picker's result.
     */
    static final int REQUEST_PICK_IMAGE = 1;
    /**
     * Cached instance returned by getInstance; onDestroy clears it only when it still refers to
     * the instance being destroyed.
     */
    static PostFeedFragment postFeedFragment;

    @BindView(R.id.txt_location)
    TextView tvLocation;
    @BindView(R.id.txt_name_lable)
    TextView tvNameLable;
    @BindView(R.id.progressBar_location)
    ProgressBar progressBarGetLocation;
    @BindView(R.id.iv_location)
    ImageView ivLocation;
    @BindView(R.id.txt_add_pet)
    TextView txtAddPet;
    @BindView(R.id.txt_add_pet_msg)
    TextView txtAddPetMsg;
    @BindView(R.id.cb_share_location)
    CheckBox cbShareLocation;
    @BindView(R.id.ll_location_container)
    LinearLayout llLocationContainer;

    Unbinder unbinder;
    HomeActivity homeActivity;
    SocialPresenter presenter;
    FeedTagAdapter tagAdapter;
    UserPetIconAdapter petAdapter;
    EditText etFeed;
    ImageView ivPostImage;
    RecyclerView rvPets;
    /**
     * Both start empty: imageUrl until an upload reply arrives, location until an address is
     * reported; publish treats an empty imageUrl as no photo, and the share box treats an empty
     * location as not yet detected.
     */
    String imageUrl = "", location = "";

    /**
     * The form on screen, made on first use.
     */
    public static BaseFragment getInstance() {
        // Creates on the first call; later calls return the same object until onDestroy resets the
        // field.
        if (postFeedFragment == null) {
            postFeedFragment = new PostFeedFragment();
        }
        return postFeedFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be HomeActivity; any other host throws ClassCastException
        // here.
        homeActivity = (HomeActivity) getActivity();
    }

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Same assignment as the Activity overload, for API 23 and up, so homeActivity is set on
        // every platform level before onCreateView uses it as a context.
        homeActivity = (HomeActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made in onCreate so it exists before onCreateView calls getUserPets.
        presenter = new SocialPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_post_feed, container, false);
        // Must run before any bound view is touched; the Unbinder is kept so onDestroyView can
        // release the views.
        unbinder = ButterKnife.bind(this, v);
        tvNameLable.setText(AppPreferences.getFName());
        v.findViewById(R.id.iv_nav_back).setOnClickListener(view -> getActivity().onBackPressed());

        etFeed = v.findViewById(R.id.et_feed_text);
        ivPostImage = v.findViewById(R.id.iv_post_img);
        ivPostImage.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        });

        RecyclerView rvTags = v.findViewById(R.id.list_post_tags);
        rvTags.setLayoutManager(new LinearLayoutManager(homeActivity, LinearLayoutManager.HORIZONTAL, false));
        tagAdapter = new FeedTagAdapter(homeActivity);
        // Tags come from preferences; preselecting index 0 gives publish and onFeedPosted a tag
        // value without a tap.
        tagAdapter.setData(AppPreferences.getInstance().getFeedTags(false), "");
        tagAdapter.setDefaultSelected(0);
        rvTags.setAdapter(tagAdapter);

        rvPets = v.findViewById(R.id.list_user_pets);
        rvPets.setLayoutManager(new LinearLayoutManager(homeActivity, LinearLayoutManager.HORIZONTAL, false));
        petAdapter = new UserPetIconAdapter(homeActivity, LinearLayoutManager.HORIZONTAL);
        petAdapter.setOnClickListner((model, position) -> {
        });
        rvPets.setAdapter(petAdapter);
        // AddPetFragment is given this fragment's tag; when a pet is added, onPetListUpdated
        // reloads the pet row.
        txtAddPet.setOnClickListener(view ->
                addFragment(AddPetFragment.newInstance(PostFeedFragment.class.getSimpleName(), "")));

        cbShareLocation.setOnCheckedChangeListener((button, checked) -> {
            llLocationContainer.setVisibility(checked ? View.VISIBLE : View.GONE);
            // Detection runs only while no address is held, so unchecking and rechecking reuses
            // the earlier address; the location icon below forces a fresh detection.
            if (checked && TextUtils.isEmpty(location)) {
                detectLocation();
            }
        });
        ivLocation.setOnClickListener(view -> detectLocation());

        v.findViewById(R.id.btn_post_feed).setOnClickListener(view -> publish());
        // Pets load on each view creation; onUserPetFetched fills the row or shows the add-pet
        // prompt.
        presenter.getUserPets();
        return v;
    }

    /**
     * A pet was added from this form's "add a pet": its pet row reads the pets again.
     */
    @Override
    public void onPetListUpdated() {
        presenter.getUserPets();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, a missing Intent or a result without a URI is ignored.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            addFragment(ImageEditFragment.newInstance(data.getData().toString(), PostFeedFragment.class.getSimpleName(), true));
        }
    }

    @Override
    public void onImageCropped(Bitmap croppedImg) {
        // A null crop leaves the previous preview and imageUrl in place.
        if (croppedImg != null) {
            ivPostImage.setImageBitmap(croppedImg);
            // imageUrl keeps its earlier value until onImageUploaded runs, so a publish tapped
            // before the reply sends that earlier value.
            presenter.uploadImage(croppedImg);
        }
    }

    private void detectLocation() {
        // Without the permission it asks and stops; onRequestPermissionsResult calls back in on a
        // grant, and the spinner is only shown once the permission is held.
        if (ContextCompat.checkSelfPermission(homeActivity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            FragmentCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    Constants.REQUEST_LOCATION_PERMISSION);
            return;
        }
        // The icon is swapped for a spinner until updateAddress swaps them back.
        ivLocation.setVisibility(View.GONE);
        progressBarGetLocation.setVisibility(View.VISIBLE);
        getCurrentLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A denial or an empty result does nothing, leaving the icon shown.
        if (requestCode == Constants.REQUEST_LOCATION_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            detectLocation();
        }
    }

    @Override
    public void onCurrentLocation(double latitude, double longitude) {
        // GetLocationAsync turns the coordinates into an address and reports it through
        // updateAddress.
        new GetLocationAsync(homeActivity, this, latitude, longitude).execute();
    }

    @Override
    public void updateAddress(String address) {
        // The address is stored even when the view is gone; tvLocation is null after unbind, so
        // the views are updated only while bound. An empty address shows the not-found message and
        // leaves location empty, so checking the box again retries.
        location = address;
        if (tvLocation != null) {
            progressBarGetLocation.setVisibility(View.GONE);
            ivLocation.setVisibility(View.VISIBLE);
            tvLocation.setText(TextUtils.isEmpty(address) ? getString(R.string.msg_feed_location_not_found) : address);
        }
    }

    @Override
    public void updateAddress(Address address) {
    }

    void publish() {
        String text = etFeed.getText().toString().trim();
        // Rejects only when both are empty: "   " trims to "" and, with no uploaded photo, shows
        // the toast; a photo alone or text alone is enough.
        if (text.isEmpty() && imageUrl.isEmpty()) {
            Toast.makeText(homeActivity, R.string.msg_empty_post, Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserId", AppPreferences.getInstance().getUserId());
            jsonObject.put("FeedText", text);
            jsonObject.put("FeedImage", imageUrl);
            jsonObject.put("TagId", tagAdapter.getDefaultSelected());
            // With no pets PetId is sent as an empty string, otherwise as the pet row's selection.
            jsonObject.put("PetId", petAdapter.getItemCount() > 0 ? petAdapter.getDefaultSelected() : "");
            // The place is sent only while the box is checked, and is still empty if no address
            // has arrived.
            jsonObject.put("Location", cbShareLocation.isChecked() ? location : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posted even after a JSONException, with whatever keys were put before it.
        presenter.postFeed(jsonObject);
    }

    /**
     * Closes the form; PostFeedAutoResponderDialog calls this on every dismissal.
     */
    void removeFeedPostFragment() {
        // Removes the form only while it is resumed; a dismissal while paused leaves it on screen.
        if (isResumed()) {
            removeFragmentByTag(PostFeedFragment.class.getSimpleName());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check keeps a newer cached instance from being dropped when an older one is
        // destroyed.
        if (postFeedFragment == this) {
            postFeedFragment = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife sets the bound views back to null here, which the null check in
        // updateAddress relies on.
        unbinder.unbind();
    }

    @Override
    public void showProgress() {
        Loading.getInstance(homeActivity).show();
    }

    @Override
    public void hideProgress() {
        Loading.getInstance(homeActivity).hide();
    }

    @Override
    public void onUserPetFetched(GetUserPetResponseModel getUserPetResponseModel) {
        // rvPets is null only before onCreateView has run, so an early reply is dropped.
        if (rvPets == null) {
            return;
        }
        List<PetModel> pets = getUserPetResponseModel.getPetData();
        // A null list and an empty list both count as no pets: the row is hidden and the add-pet
        // message and link are shown.
        boolean hasPets = pets != null && !pets.isEmpty();
        petAdapter.setData(pets);
        rvPets.setVisibility(hasPets ? View.VISIBLE : View.GONE);
        txtAddPetMsg.setVisibility(hasPets ? View.GONE : View.VISIBLE);
        txtAddPet.setVisibility(hasPets ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onFeedPosted(PostFeedResponseModel postFeedResponseModel) {
        // The dialog gets the selected tag and the server's response; its dismissal leads to
        // removeFeedPostFragment.
        showDialogFragment(PostFeedAutoResponderDialog.newInstance(tagAdapter.getDefaultSelected(),
                postFeedResponseModel.getResponse()));
    }

    @Override
    public void onFeedPostedFailed(String s) {
        Toast.makeText(homeActivity, s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onImageUploaded(ImageUploadResponseModel imageUploadResponseModel) {
        // Stores the URL that publish sends as FeedImage.
        imageUrl = imageUploadResponseModel.getResponse().getImageurl();
    }

    @Override
    public void onFeedTagFetched(List<FeedTagDataModel> feedTagData) {
    }

    @Override
    public void onErrorFeedTag(SimpleResponseModel simpleResponseModel) {
    }

    @Override
    public void onFeedFetched(FeedResponseModel feedResponseModel) {
    }

    @Override
    public void onFeedNotFound(SimpleResponseModel simpleResponseModel) {
    }

    @Override
    public void onFeedDetailFetched(FeedDataModel feedData) {
    }

    @Override
    public void onFeedAction(SimpleResponseModel errorResp) {
    }

    @Override
    public void onPostCmntError(SimpleResponseModel simpleResponseModel) {
    }

    @Override
    public void onPostFeedCmnt(SimpleResponseModel simpleResponseModel) {
    }

    @Override
    public void onCmntNotFound(String msg) {
    }

    @Override
    public void onCommentsFetched(FeedCommentResponseModel feedCommentResponseModel) {
    }

    @Override
    public int getTitle() {
        return R.string.title_post_feed;
    }

    @Override
    public String getFragmentTag() {
        return PostFeedFragment.class.getSimpleName();
    }

    @Override
    public void setTitle() {
    }
}
