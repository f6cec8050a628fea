// Stand-in for Matisse's SelectionCreator (com.zhihu.matisse): the pick's options; forResult starts the system picker or the camera.
package com.zhihu.matisse;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

public final class SelectionCreator {

    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private boolean capture;
    private CaptureStrategy captureStrategy;
    private int maxSelectable = 1;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator capture(boolean enable) {
        capture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy strategy) {
        captureStrategy = strategy;
        return this;
    }

    public SelectionCreator maxSelectable(int max) {
        maxSelectable = max;
        return this;
    }

    // Options of Matisse's own gallery screen, which the system picker has no use for.
    public SelectionCreator theme(int themeId) {
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator setOnSelectedListener(OnSelectedListener listener) {
        return this;
    }

    public SelectionCreator showSingleMediaType(boolean single) {
        return this;
    }

    public SelectionCreator originalEnable(boolean enable) {
        return this;
    }

    public SelectionCreator maxOriginalSize(int size) {
        return this;
    }

    public SelectionCreator autoHideToolbarOnSingleTap(boolean enable) {
        return this;
    }

    public SelectionCreator setOnCheckedListener(OnCheckedListener listener) {
        return this;
    }

    /** Starts the camera (capture) or the system picker; the result comes to onActivityResult. */
    public void forResult(int requestCode) {
        Context context = matisse.activity;
        // Values below one become one here; Matisse itself rejects them with
        // IllegalArgumentException.
        Matisse.maxSelectable = Math.max(1, maxSelectable);
        Matisse.captureUri = null;
        Matisse.capturePath = null;
        Intent intent;
        // Opens the camera at once rather than adding a camera cell to Matisse's gallery; with no
        // strategy no output uri is given, so captureUri stays null.
        if (capture) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (captureStrategy != null) {
                File base = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                File dir = new File(base != null ? base : context.getFilesDir(), captureStrategy.directory);
                dir.mkdirs();
                String name = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
                File file = new File(dir, name);
                Uri uri = FileProvider.getUriForFile(context, captureStrategy.authority, file);
                Matisse.captureUri = uri;
                Matisse.capturePath = file.getPath();
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        } else {
            boolean images = true;
            boolean videos = true;
            String[] types = new String[mimeTypes.size()];
            int i = 0;
            for (MimeType t : mimeTypes) {
                types[i++] = t.toString();
                images &= t.toString().startsWith("image/");
                videos &= t.toString().startsWith("video/");
            }
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(images ? "image/*" : videos ? "video/*" : "*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        }
        matisse.activity.startActivityForResult(intent, requestCode);
    }
}
