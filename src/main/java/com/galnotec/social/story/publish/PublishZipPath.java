package com.galnotec.social.story.publish;

import android.content.Context;

import com.galnotec.live.constants.AppFile;

import java.io.File;

/**
 * Output file for a recompressed publish video, one new name per compression in the publish zip
 * cache folder.
 */
public class PublishZipPath {

    public static String createZipPath(Context context) {
        File dir = new File(AppFile.getPublishZipPath(context));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "zip_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
    }
}
