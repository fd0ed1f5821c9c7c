/*
 * Shows one image in a TouchImageView, with the image taken from the fragment's arguments.
 * newInstance packs a bitmap, text fields, a transition name and an image path into the argument
 * Bundle, and onCreate reads them back into fields. onCreateView then shows the bitmap and, when a
 * path is given, has Picasso load that path into the same view. Because the values travel in the
 * arguments, they are still there when the system recreates the fragment.
 */
package com.calravia.mobile.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calravia.mobile.R;
import com.calravia.mobile.common.BaseFragment;
import com.calravia.mobile.utils.TouchImageView;
import com.squareup.picasso.Picasso;

public class FullImageFragment extends BaseFragment {
    private static final String TAG = "FullImageFragment";

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them. The
     * two sides must use the same constant for each value.
     */
    private static final String ARG_BITMAP = "bitmap";
    private static final String ARG_CONTENT = "content";
    private static final String ARG_USER_NAME = "username";
    private static final String ARG_TRANSITION_NAME = "transition_name";
    private static final String ARG_IMAGE_PATH = "image_path";

    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    int mode = NONE;

    PointF start = new PointF();
    PointF mid = new PointF();
    float oldDist = 1f;
    String savedItemClicked;
    private String content,userName, transitionName, imgPath;
    Context context;
    Bitmap imageBitmap;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        getActivity();
    }

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        context = getActivity();
    }

    public FullImageFragment() {
        // Required empty public constructor
    }


    /**
     * Any argument may be null. onCreateView only tests imgPath, by treating null or "" as no
     * path, and passes the bitmap and transition name through unchecked.
     */
    public static FullImageFragment newInstance(String username, String content, String transitionName, Bitmap bitmap, String imagePath) {
        FullImageFragment fragment = new FullImageFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_BITMAP, bitmap);
        args.putString(ARG_USER_NAME, username);
        args.putString(ARG_CONTENT, content);
        args.putString(ARG_TRANSITION_NAME, transitionName);
        args.putString(ARG_IMAGE_PATH, imagePath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public int getTitle() {
        return 0;
    }

    @Override
    public void setTitle() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the fragment was built through the bare constructor rather
        // than newInstance. All fields then stay null and the view shows no image.
        if (getArguments() != null) {
            userName = getArguments().getString(ARG_USER_NAME);
            content = getArguments().getString(ARG_CONTENT);
            imageBitmap = getArguments().getParcelable(ARG_BITMAP);
            transitionName = getArguments().getString(ARG_TRANSITION_NAME);
            imgPath = getArguments().getString(ARG_IMAGE_PATH);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_full_image, container, false);
        TouchImageView imageView = (TouchImageView) view.findViewById(R.id.image_feed);
        imageView.setImageBitmap(this.imageBitmap);
        // View.setTransitionName exists only from API 21, so older devices skip the shared-element
        // name and just show the bitmap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.setTransitionName(transitionName);
            imageView.setImageBitmap(this.imageBitmap);
        } else
            imageView.setImageBitmap(this.imageBitmap);

        // Picasso shows the launcher-icon placeholder as soon as the request starts, so the bitmap
        // set above is covered until the loaded image arrives. Without a path, the passed bitmap
        // stays on screen.
        if (!TextUtils.isEmpty(imgPath))
            Picasso.with(getActivity()).load(imgPath).placeholder(R.mipmap.ic_launcher).into(imageView);

        return view;
    }

    @Override
    public void onCurrentLocation(double lat, double lng) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
