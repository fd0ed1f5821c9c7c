/*
 * Queues a PDF download with the system DownloadManager and returns the id the manager assigns to
 * the request. The method first creates the target folders, then configures and enqueues the
 * request. The transfer itself runs inside the system service, after this method has returned.
 */
package com.calravia.mobile.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import java.io.File;

public class Downloader {



    public static long downloadPdf(Context context, Uri uri, String targetFileName) {

        // rootDirName is a bare name, so this File resolves against the process's working
        // directory, not against external storage.
        File outPutFile = new File(Constants.rootDirName +File.separator+ "adoption_doc");

        if(!outPutFile.exists()){
            outPutFile.mkdirs();
        }

        long downloadReference;
        // Create request for android download manager
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(uri);

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The later setTitle call in the chain replaces this title, so the notification shows the
        // second title.
        request.setTitle("Downloading");
        request.setDescription("Adoption Document");


        final String path = Constants.appRootDir + "docs" + File.separator;
        File asPath = new File(path);

        if (!asPath.exists()) {
            // Only a thrown exception stops the method here, returning 0 with nothing enqueued. A
            // false result from mkdirs lets the method go on to enqueue the request.
            try {
                asPath.mkdirs();
            } catch ( Exception e ) {
                return 0;
            }
        }

        //Set the destination for the downloaded file to a path
        //within the public external storage directory
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI |
                DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(true)
                .setTitle("Pet Adoption Document")
                .setDestinationInExternalPublicDir(Constants.rootDirName +File.separator+ "adoption_doc",targetFileName+".pdf");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/pdf");

        //Enqueue download and save into referenceId
        downloadReference = downloadManager.enqueue(request);
        // The id lets callers query or remove the download through DownloadManager. With
        // targetFileName "doc7", the file is saved as calravia/adoption_doc/doc7.pdf under the
        // public external storage root.
        return downloadReference;
    }
}
