// Stand-in for Matisse's CaptureStrategy (com.zhihu.matisse.internal.entity): where a camera shot is saved and which FileProvider authority shares it.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.authority = authority;
        this.directory = directory;
    }
}
