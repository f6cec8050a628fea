/*
 * Rejects picked videos whose byte size is over a limit. filter returns null, meaning accept, when
 * needFiltering says the item needs no check. Otherwise it compares item.size with maxSize and
 * returns an IncapableCause carrying a localized message.
 */
package com.raldaro.telematic.matisse.filter.impl;

import android.content.Context;

import com.raldaro.telematic.R;
import com.raldaro.telematic.matisse.filter.Filter;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.utils.PhotoMetadataUtils;

import java.util.HashSet;
import java.util.Set;

/**
* 功能：相册过滤类，过滤视频大小
*/
public class VideoSizeFilter extends Filter {

    /**
     * Limit in bytes, compared directly against item.size.
     */
    private long maxSize;

    /**
     * 构造函数
     */
    public VideoSizeFilter() {
        // The default limit is 50 × 1024 × 1024 = 52,428,800 bytes.
        this(50 * 1024 * 1024);
    }

    /**
     * 构造函数
     */
    public VideoSizeFilter(long maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * 限制类型
     */
    @Override
    protected Set<MimeType> constraintTypes() {
        // A new set listing nine video types is built on each call.
        return new HashSet<MimeType>() {{
            add(MimeType.MPEG);
            add(MimeType.MP4);
            add(MimeType.QUICKTIME);
            add(MimeType.THREEGPP);
            add(MimeType.THREEGPP2);
            add(MimeType.MKV);
            add(MimeType.WEBM);
            add(MimeType.TS);
            add(MimeType.AVI);
        }};
    }

    /**
     * 根据大小对选择的媒体项进行过滤
     */
    @Override
    public IncapableCause filter(Context context, Item item) {
        if (!needFiltering(context, item)) {
            return null;
        }
        // The test is strictly greater-than, so a file exactly at maxSize passes.
        if (item.size > maxSize) {
            return new IncapableCause(0, context.getString(R.string.video_size_error,
                    PhotoMetadataUtils.getSizeInMB(maxSize)));
        }
        return null;
    }
}
