/*
 * Shows an image in a crop view and, when the use button is tapped, passes the cropped Bitmap to
 * another fragment through OnImgCroppedListner, then removes itself; cancel removes it without
 * passing anything. The image URI, receiver tag and square flag travel in the argument bundle set
 * by newInstance and are read back in onCreate. The receiver comes from
 * PostResqueAlertFragment.getInstance() when the tag matches that name, or from getFragmentByTag
 * otherwise, and it must implement OnImgCroppedListner or the cast throws.
 */
package com.calravia.mobile.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calravia.mobile.R;
import com.calravia.mobile.common.BaseFragment;
import com.theartofdev.edmodo.cropper.CropImageView;

/**
 * Crops an image and hands the result to the fragment given by tag
 * through {@link ImageEditFragment.OnImgCroppedListner}.
 */
public class ImageEditFragment extends BaseFragment {

    /**
     * Bundle keys shared by newInstance and onCreate; a key changed in one place only would lose
     * that value.
     */
    private static final String ARG_IMG_URI = "img_uri";
    private static final String ARG_FRG_TAG = "tag" ;
    private static final String ARG_FRG_IS_SQARE = "is_square" ;

    private Uri mImgUri;
    private String mFrgTag;
    private boolean mIsSquare;


    Activity hostActivity;
    Bitmap cropped;



    /**
     * Both onAttach overloads store the host activity the same way.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = getActivity();
    }

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = getActivity();
    }



    /**
     * The URI is passed as a string because it goes into a Bundle and is parsed back in onCreate;
     * isSquare true locks the crop to 1:1.
     */
    public static ImageEditFragment newInstance(String imgUri, String fragmentTag, boolean isSquare) {
        ImageEditFragment fragment = new ImageEditFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMG_URI, imgUri);
        args.putString(ARG_FRG_TAG, fragmentTag);
        args.putBoolean(ARG_FRG_IS_SQARE, isSquare);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the fields keep their defaults: null URI, null tag and false.
        if (getArguments() != null) {
            mImgUri = Uri.parse(getArguments().getString(ARG_IMG_URI));
            mFrgTag = getArguments().getString(ARG_FRG_TAG);
            mIsSquare = getArguments().getBoolean(ARG_FRG_IS_SQARE);

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view =  inflater.inflate(R.layout.fragment_image_edit,container,false);

        final CropImageView cropImageView = (CropImageView) view.findViewById(R.id.CropImageView_post_img);
        // Loads asynchronously, so the view is returned before the image is decoded.
        cropImageView.setImageUriAsync(mImgUri);

        if(mIsSquare) {
            // Setting the 1:1 ratio and fixing it together keep the crop window square while the
            // user resizes it.
            cropImageView.setAspectRatio(1, 1);
            cropImageView.setFixedAspectRatio(true);
        }

        ImageView imgBtnUseImg = (ImageView) view.findViewById(R.id.btn_use_img);
        imgBtnUseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The match ignores case; any other tag is looked up through getFragmentByTag.
                if (mFrgTag.equalsIgnoreCase("PostResqueAlertFragment")) {

                    PostResqueAlertFragment postResqueAlertFragment = PostResqueAlertFragment.getInstance();
                    // If no instance exists, the crop is dropped but this fragment is still
                    // removed below.
                    if(postResqueAlertFragment != null) {
                        ((OnImgCroppedListner) postResqueAlertFragment).onImageCropped(cropImageView.getCroppedImage());
                    }
                }else {
                    ((OnImgCroppedListner) getFragmentByTag(getActivity(), mFrgTag))
                            .onImageCropped(cropImageView.getCroppedImage());
                }

                // Runs after delivery, so the receiver has the bitmap before this fragment leaves
                // the stack.
                removeTopfragment();
            }
        });


        ImageView imgBtnCancel = (ImageView) view.findViewById(R.id.btn_cancel_edit);
        imgBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel removes the fragment without calling any listener.
                removeTopfragment();
            }
        });


        return view;
    }

    public void onButtonPressed(Uri uri) {

    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public String getFragmentTag() {
        return null;
    }

    @Override
    public int getTitle() {
        // Title resource for the edit screen.
        return R.string.str_title_edit_img;
    }

    @Override
    public void setTitle() {

    }


    @Override
    public void onCurrentLocation(double latitude, double longitude) {

    }




    /**
     * Implemented by fragments that receive the crop; the bitmap is the crop area when the use
     * button is tapped.
     */
    public interface OnImgCroppedListner{

        void onImageCropped(Bitmap croppedImg);
    }


}
