package com.raldaro.telematic.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

/**
 * 功能：相册过滤基类. A filter checks only items whose type is in constraintTypes.
 */
public abstract class Filter {

    protected abstract Set<MimeType> constraintTypes();

    /** Null when the item may be picked, else why not. */
    public abstract IncapableCause filter(Context context, Item item);

    protected boolean needFiltering(Context context, Item item) {
        for (MimeType type : constraintTypes()) {
            if (type.toString().equals(item.mimeType)) {
                return true;
            }
        }
        return false;
    }
}
