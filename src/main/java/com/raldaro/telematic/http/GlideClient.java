/*
 * Wraps Glide so callers can load an image into an ImageView from a URL or a file, optionally with
 * placeholder and error images. The fuller overloads build their RequestOptions through options,
 * which sets memory and disk caching and picks at most one transform. For the overloads that take
 * a scale type, into then adds the placeholder and error resources and the scale type before
 * starting the load. loadGif takes the same path but asks Glide to decode the result as an
 * animated GIF.
 */
package com.raldaro.telematic.http;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * 图片加载
 */
public class GlideClient {

    public static void loadImg(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Placeholder and error resource ids go straight to Glide here, with no -1 check.
     */
    public static void loadImg(Context context, String url, ImageView imageView, int placeholder, int error) {
        Glide.with(context).load(url).placeholder(placeholder).error(error).into(imageView);
    }

    public static void loadImgFile(Context context, File file, ImageView imageView, int placeholder, int error) {
        Glide.with(context).load(file).placeholder(placeholder).error(error).into(imageView);
    }

    /**
     * @param memoryCache 是否使用内存缓存
     * @param diskCache   是否使用磁盘缓存
     * @param radius      圆角，-1 不设置
     * @param circle      是否裁剪成圆形
     */
    public static void loadImg(Context context, String url, ImageView imageView, Drawable placeholder, Drawable error,
                               boolean memoryCache, boolean diskCache, int radius, boolean circle) {
        // The drawables are set on the options directly, and the scale type is passed as null, so
        // only circle or radius can shape this image.
        Glide.with(context).load(url)
                .apply(options(memoryCache, diskCache, radius, circle, null).placeholder(placeholder).error(error))
                .into(imageView);
    }

    public static void loadImg(Context context, String url, ImageView imageView, int placeholder, int error,
                               boolean memoryCache, boolean diskCache, int radius, boolean circle,
                               ImageView.ScaleType scaleType) {
        // Going through into means a placeholder or error of -1 is simply left unset.
        into(Glide.with(context).load(url), imageView, placeholder, error,
                options(memoryCache, diskCache, radius, circle, scaleType), scaleType);
    }

    public static void loadGif(Context context, String url, ImageView imageView, int placeholder, int error,
                               boolean memoryCache, boolean diskCache, int radius, boolean circle,
                               ImageView.ScaleType scaleType) {
        into(Glide.with(context).asGif().load(url), imageView, placeholder, error,
                options(memoryCache, diskCache, radius, circle, scaleType), scaleType);
    }

    private static void into(RequestBuilder<?> builder, ImageView imageView, int placeholder, int error,
                             RequestOptions options, ImageView.ScaleType scaleType) {
        // -1 marks an unused placeholder or error resource; any other value is applied.
        if (placeholder != -1) {
            options = options.placeholder(placeholder);
        }
        if (error != -1) {
            options = options.error(error);
        }
        // The scale type is set on the view before the load starts; null keeps whatever the view
        // already had.
        if (scaleType != null) {
            imageView.setScaleType(scaleType);
        }
        builder.apply(options).into(imageView);
    }

    private static RequestOptions options(boolean memoryCache, boolean diskCache, int radius, boolean circle,
                                          ImageView.ScaleType scaleType) {
        // skipMemoryCache is the inverse of memoryCache, and disk caching is either Glide's
        // automatic choice or switched off entirely.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(!memoryCache)
                .diskCacheStrategy(diskCache ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE);
        // At most one transform applies: circle wins over radius, and radius wins over centre
        // crop. For example circle=false, radius=8 and CENTER_CROP gives 8-pixel rounded corners
        // and no centre crop. A radius of 0 or -1 falls through to the scale-type check.
        if (circle) {
            options = options.transform(new CircleCrop());
        } else if (radius > 0) {
            options = options.transform(new RoundedCorners(radius));
        } else if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            options = options.centerCrop();
        }
        return options;
    }
}
