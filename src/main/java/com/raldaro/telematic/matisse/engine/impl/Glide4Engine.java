/*
 * Implements the image-loading contract with Glide 4. Each call builds a request from
 * Glide.with(context), the URI and a fresh RequestOptions, then binds the result to the given
 * ImageView. Thumbnails are decoded as bitmaps, sized to a resize-by-resize square and
 * center-cropped, with the placeholder shown while loading. Full images use fitCenter within
 * resizeX by resizeY, which keeps their aspect ratio, and load at high priority.
 */
package com.raldaro.telematic.matisse.engine.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.raldaro.telematic.matisse.engine.ImageEngine;

/**
* 功能：图片加载类工具类，Glide
*/
public class Glide4Engine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder,
            ImageView imageView, Uri uri) {
        // Both thumbnail paths request asBitmap, so a GIF thumbnail shows a still image.
        // override(resize, resize) followed by centerCrop fills the whole square and crops
        // whatever spills over.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions()
                        .override(resize, resize)
                        .placeholder(placeholder)
                        .centerCrop())
                .into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder,
            ImageView imageView, Uri uri) {
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions()
                        .override(resize, resize)
                        .placeholder(placeholder)
                        .centerCrop())
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // Neither asBitmap nor asGif is set here, so Glide picks the drawable type from the
        // decoded content.
        Glide.with(context)
                .load(uri)
                .apply(new RequestOptions()
                        .override(resizeX, resizeY)
                        .priority(Priority.HIGH)
                        .fitCenter())
                .into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView,
            Uri uri) {
        Glide.with(context)
                .asGif()
                .load(uri)
                .apply(new RequestOptions()
                        .override(resizeX, resizeY)
                        .priority(Priority.HIGH)
                        .fitCenter())
                .into(imageView);
    }

    @Override
    public boolean supportAnimatedGif() {
        // Returns true unconditionally, matching the asGif request in loadGifImage.
        return true;
    }

}
