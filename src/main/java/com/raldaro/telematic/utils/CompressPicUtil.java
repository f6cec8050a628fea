package com.raldaro.telematic.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.raldaro.telematic.model.ProcessedPicModel;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class CompressPicUtil {

    /**
     * Decodes path at 1/inSampleSize of its size and writes it as a JPEG (quality 80) to a new
     * cache file named after index. Returns that file's path and size, or the source path when the
     * picture cannot be read or written.
     */
    public static ProcessedPicModel compressPic(Context context, String path, int index, int inSampleSize) {
        ProcessedPicModel model = new ProcessedPicModel();
        model.path = path;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return model;
        }
        String outPath = GenerateFileName.generatePictureCachePath(context, "compress_" + index + "_" + System.currentTimeMillis());
        try (FileOutputStream out = new FileOutputStream(outPath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            model.path = outPath;
            model.width = bitmap.getWidth();
            model.height = bitmap.getHeight();
        } catch (IOException e) {
            LogSimba.E("compressPic " + e.getMessage());
        }
        bitmap.recycle();
        return model;
    }
}
