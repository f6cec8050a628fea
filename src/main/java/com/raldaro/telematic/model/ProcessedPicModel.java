/*
 * Serializable holder of a processed image's file path and its width and height.
 */
package com.raldaro.telematic.model;

import java.io.Serializable;

public class ProcessedPicModel implements Serializable {
    //图片文件路径
    public String path;
    //图片宽度，px
    public int width;
    //图片高度
    public int height;
}
