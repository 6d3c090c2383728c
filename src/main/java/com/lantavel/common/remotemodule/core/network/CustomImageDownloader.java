package com.lantavel.common.remotemodule.core.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.InputStream;

/**
 * 
 * Custom extra operation for universal image loader
 * 
 */
public class CustomImageDownloader extends BaseImageDownloader {
    public CustomImageDownloader(Context context) {
        super(context);
    }
    
    public CustomImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }

    @Override
    protected InputStream getStreamFromDrawable(String imageUri, Object extra) {
        InputStream stream = null;

        // Load image from the other res or res of other pkg
        // Just the image uri prefix: drawable://
        final String imageUriForDecoding = ImageDownloader.Scheme.DRAWABLE.crop(imageUri);
        // Cannot crop the prefix
        if (null == imageUriForDecoding) {
            // With no usable cropped part, the base class handles the full uri.
            return super.getStreamFromDrawable(imageUri, extra);
        }

        // pkg name for the res id
        final int pkgNameEnd = imageUriForDecoding.indexOf('+');
        // No pkg contain, so the drawable should be this pkg's
        if (pkgNameEnd <= -1) {
            // No '+' means a bare id from this app's own resources.
            return super.getStreamFromDrawable(imageUri, extra);
        }

        // The string is split at the first '+'. For "a.b+123", pkg is "a.b" and the id is 123; a
        // later '+' stays in the id and makes parseInt fail.
        try {
            // Fetch the pkg name
            final String pkg = imageUriForDecoding.substring(0, pkgNameEnd);
            // Fetch the original imageid
            final String imageId = imageUriForDecoding.substring(pkgNameEnd + 1, imageUriForDecoding.length());

            // load openfileInputStream
            final PackageManager pm = context.getPackageManager();
            // Throws NameNotFoundException if the package is not installed; the catch below
            // handles it.
            final Resources resDrawable = pm.getResourcesForApplication(pkg);
            // Get image id for resource
            final int resId = Integer.parseInt(imageId);
            // Fetch the real stream
            stream = resDrawable.openRawResource(resId);
        } catch (Exception e) {
            // Uri is indalid or pkg name is indalid
            e.printStackTrace();
            // Parse errors, a missing package and a missing resource all land here and fall back
            // to the base loader.
            return super.getStreamFromDrawable(imageUri, extra);
        }

        // return the input stream for the drawable
        return stream;
    }
}
