// Stand-in for Matisse's Item (com.zhihu.matisse.internal.entity): one media item, its type and size in bytes.
package com.zhihu.matisse.internal.entity;

public class Item {

    public String mimeType;
    public long size;
}
