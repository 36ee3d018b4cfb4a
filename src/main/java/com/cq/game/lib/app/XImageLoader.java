/*
 * Hands images named by asset-relative paths to the shared ImageLoader after turning each path
 * into a URL through XAssets.getUrl. The three methods differ only in the target type and in
 * whether withTransform is added to the default options. Each method swallows any exception,
 * including getUrl's before XAssets is initialised, so a failed call returns quietly.
 */
package com.cq.game.lib.app;

import android.view.View;
import android.widget.ImageView;

import com.android.imageload.v2.ImageConfig;
import com.android.imageload.v2.ImageLoader;
import com.android.imageload.v2.ImageOptions;
import com.cq.game.library.base.assets.XAssets;

public class XImageLoader {


    public static void loadView(View view, String filePath){
        try {
            String path = XAssets.getUrl(filePath);
            ImageLoader.getInstance().load(ImageConfig.create(view,path
                    ,ImageOptions.create(0).withDefaults(),false));
        }catch (Exception ignored){

        }

    }

    public static void loadImage(ImageView imageView, String filePath){
        try {
            String path = XAssets.getUrl(filePath);
            ImageLoader.getInstance().load(ImageConfig.create(imageView,path
                    ,ImageOptions.create(0).withDefaults(),false));
        }catch (Exception ignored){

        }

    }

    public static void loadImageWithOptions(ImageView imageView, String filePath){
        try {
            String path = XAssets.getUrl(filePath);
            ImageLoader.getInstance().load(ImageConfig.create(imageView,path
                    ,ImageOptions.create(0).withDefaults().withTransform(),false));
        }catch (Exception ignored){

        }

    }
}
