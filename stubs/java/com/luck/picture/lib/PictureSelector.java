// Stands in for PictureSelector 2.x's entry point: opens the system picker (through
// PictureSelectionModel) and turns its answer into LocalMedia (at most the maxSelectNum it was
// opened with), each with a JPEG copy (quality 80) in the picker's cache folder.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    static int maxSelectNum = 9;   // of the picker last opened: the system picker has no such limit
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        PictureFileUtils.getCacheDir(activity);
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    /** The images in a picker answer (getClipData, else getData; content://, file:// or a path). */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        Context context = PictureFileUtils.getAppContext();
        File dir = PictureFileUtils.getCacheDir(context);
        for (Uri uri : uris) {
            if (result.size() >= maxSelectNum) {
                break;
            }
            boolean isFile = uri.getScheme() == null || "file".equals(uri.getScheme());
            String path = isFile ? uri.getPath() : uri.toString();
            try {
                File copy = File.createTempFile("picture_", ".jpg", dir);
                InputStream in = isFile ? new FileInputStream(uri.getPath())
                        : context.getContentResolver().openInputStream(uri);
                writeJpeg(in, copy);
                result.add(new LocalMedia(path, copy.getAbsolutePath()));
            } catch (IOException | SecurityException e) {
                // an image that cannot be read is left out
                e.printStackTrace();
            }
        }
        return result;
    }

    // Re-encodes the image as JPEG quality 80; bytes that do not decode are copied as they are.
    private static void writeJpeg(InputStream in, File target) throws IOException {
        byte[] bytes;
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            bytes = buffer.toByteArray();
        } finally {
            in.close();
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        OutputStream out = new FileOutputStream(target);
        try {
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                bitmap.recycle();
            } else {
                out.write(bytes);
            }
        } finally {
            out.close();
        }
    }
}
