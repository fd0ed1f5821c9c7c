/*
 * Builds shareable Firebase short dynamic links for a feed post or a case and reports the outcome
 * asynchronously. Callers create an instance through Builder with a Context and a listener, then
 * call createFeedLink or createCaseLink. Each method assembles the link from resource strings and
 * model fields and asks Firebase to shorten it. The task callbacks then hand either the short URL
 * or an error message to the listener. The two methods differ only in which model fields and
 * resource strings they read.
 */
package com.calravia.mobile.utils;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;
import android.webkit.URLUtil;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.calravia.mobile.R;
import com.calravia.mobile.models.FeedDataModel;
import com.calravia.mobile.models.MyCasesModel;

public class DynamicLinkUtils {
    private final String TAG = DynamicLinkUtils.class.getSimpleName();

    Context context;
    /**
     * Both task callbacks call this listener without a null check, so an instance built without
     * setListner throws NullPointerException when its first link request completes.
     */
    private OnCreateLinkListner listner;

    /**
     * Copies the builder's context and listener into this instance, so changing the builder
     * afterwards does not affect an already built instance.
     */
    public DynamicLinkUtils(Builder builder) {
        this.context = builder.context;
        this.listner = builder.listner;

    }

    public static class Builder {
        Context context;
        OnCreateLinkListner listner ;

        public Builder(Context context) {
            this.context = context;

        }
        /**
         * Returns the same builder so setter calls can be chained before build().
         */
        public Builder setListner(OnCreateLinkListner listner) {
            this.listner = listner;
            return this;
        }
        /**
         * Each call creates a new instance from whatever context and listener the builder holds at
         * that moment.
         */
        public DynamicLinkUtils build() {
            return new DynamicLinkUtils(this);
        }
    }

    /**
     * For each link request, exactly one of these two methods is called: the success one or the
     * failure one, depending on how the Firebase task ends.
     */
    public interface OnCreateLinkListner{
        void onLinkCreated(String url);
        void onLinkError(String  errMsg);
    }

    /**
     * source, medium and campaign are passed unchanged into the link's analytics parameters. The
     * preview description is the feed text cut to 150 characters: a 200-character text keeps
     * characters 0 to 149, and a 90-character text is used whole.
     */
    public void createFeedLink(FeedDataModel dataModel,String source,String medium,String campaign){

        // The feed image becomes the preview image only if it is a well-formed URL. Otherwise a
        // fallback image URL from resources is used, so the preview always carries an image
        // address.
        Uri uri =Uri.parse(dataModel.getFeedImage());
        if(!URLUtil.isValidUrl(uri.toString()))
            uri = Uri.parse(context.getString(R.string.invitation_custom_image));
        // The resource string is a format with one placeholder that receives the feed id. The
        // result is the web link that the short link resolves to.
        String webUrl = String.format(context.getString(R.string.web_feed_url),dataModel.getFeedId());

        // The request runs asynchronously: this method returns before the link exists, and the
        // result arrives only through the listener.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(webUrl))
                .setDomainUriPrefix("https://links.app-backend.example/link")
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder(context.getPackageName())
                                .setMinimumVersion(10)
                                .build())
                .setIosParameters(
                        new DynamicLink.IosParameters.Builder("com.calravia.mobile")
                                .setAppStoreId(context.getString(R.string.appleAppId))
                                .setMinimumVersion("1.0.1")
                                .build())
                .setGoogleAnalyticsParameters(
                        new DynamicLink.GoogleAnalyticsParameters.Builder()
                                .setSource(source)
                                .setMedium(medium)
                                .setCampaign(campaign)
                                .build())
                .setItunesConnectAnalyticsParameters(
                        new DynamicLink.ItunesConnectAnalyticsParameters.Builder()
                                .setProviderToken("123456")
                                .setCampaignToken("example-promo")
                                .build())
                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder()
                                .setTitle(context.getString(R.string.app_name))
                                .setDescription(dataModel.getFeedText().length()>150?dataModel.getFeedText().substring(0,150):dataModel.getFeedText())
                                .setImageUrl(uri)
                                .build())
                .buildShortDynamicLink()
                .addOnSuccessListener(new OnSuccessListener<ShortDynamicLink>() {
                    @Override
                    public void onSuccess(ShortDynamicLink shortDynamicLink) {
                        // Task listeners added without an executor run on the main thread, so the
                        // listener may update views directly.
                        listner.onLinkCreated(shortDynamicLink.getShortLink().toString());
                        Log.i(TAG, "Dynamic shortlink "+shortDynamicLink.getShortLink().toString());

                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Only the exception's message is forwarded, and that message can be null.
                listner.onLinkError(e.getMessage());
                e.printStackTrace();
            }
        });

    }

    /**
     * Follows the same flow as createFeedLink, but reads the case's image URL and comment and uses
     * the case resource strings for the fallback image and web URL template.
     */
    public void createCaseLink(MyCasesModel dataModel,String source,String medium,String campaign){

        Uri uri =Uri.parse(dataModel.getImageUrl());
        if(!URLUtil.isValidUrl(uri.toString()))
            uri = Uri.parse(context.getString(R.string.case_invitation_custom_image));
        // The case id fills the single placeholder of the case web URL template.
        String webUrl = String.format(context.getString(R.string.web_case_url),dataModel.getId());

        // The comment is shortened to 150 characters for the preview, in the same way as the feed
        // text in createFeedLink.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(webUrl))
                .setDomainUriPrefix("https://links.app-backend.example/link")
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder(context.getPackageName())
                                .setMinimumVersion(10)
                                .build())
                .setIosParameters(
                        new DynamicLink.IosParameters.Builder("com.calravia.mobile")
                                .setAppStoreId(context.getString(R.string.appleAppId))
                                .setMinimumVersion("1.0.1")
                                .build())
                .setGoogleAnalyticsParameters(
                        new DynamicLink.GoogleAnalyticsParameters.Builder()
                                .setSource(source)
                                .setMedium(medium)
                                .setCampaign(campaign)
                                .build())
                .setItunesConnectAnalyticsParameters(
                        new DynamicLink.ItunesConnectAnalyticsParameters.Builder()
                                .setProviderToken("123456")
                                .setCampaignToken("example-promo")
                                .build())
                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder()
                                .setTitle(context.getString(R.string.app_name))
                                .setDescription(dataModel.getComment().length()>150?dataModel.getComment().substring(0,150):dataModel.getComment())
                                .setImageUrl(uri)
                                .build())
                .buildShortDynamicLink()
                .addOnSuccessListener(new OnSuccessListener<ShortDynamicLink>() {
                    @Override
                    public void onSuccess(ShortDynamicLink shortDynamicLink) {
                        listner.onLinkCreated(shortDynamicLink.getShortLink().toString());
                        Log.i(TAG, "Dynamic shortlink "+shortDynamicLink.getShortLink().toString());

                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                listner.onLinkError(e.getMessage());
                e.printStackTrace();
            }
        });

    }

}
