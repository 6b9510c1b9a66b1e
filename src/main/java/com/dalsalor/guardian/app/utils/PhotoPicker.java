package com.dalsalor.guardian.app.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a photo from the album or the camera and crops it, all through files in the cache dir.
 */
public class PhotoPicker {

    private static final int REQUEST_ALBUM = 3001;
    private static final int REQUEST_CAMERA = 3002;
    private static final int REQUEST_CROP = 3003;

    private static PhotoPicker instance;

    private String cameraPath;
    private String cropPath;
    private PhotoPickListener listener;

    public static synchronized PhotoPicker getInstance() {
        if (instance == null) {
            instance = new PhotoPicker();
        }
        return instance;
    }

    public void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    public void openCamera(Activity activity) {
        File file = newCacheFile(activity, "camera");
        cameraPath = file.getPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriOf(activity, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /** Crops to a square; without a crop app the file is delivered as it is. */
    public void cropImage(Activity activity, String filePath) {
        File out = newCacheFile(activity, "crop");
        Uri outUri = uriOf(activity, out);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uriOf(activity, new File(filePath)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        // The output uri goes into the clip data too, so that the write grant covers it.
        intent.setClipData(ClipData.newRawUri("output", outUri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            if (listener != null) {
                listener.onPhotoCropped(filePath);
            }
            return;
        }
        cropPath = out.getPath();
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, PhotoPickListener listener) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        this.listener = listener;
        switch (requestCode) {
            case REQUEST_ALBUM:
                if (data != null && data.getData() != null) {
                    String path = copyToCache(activity, data.getData());
                    if (path != null) {
                        listener.onPhotoPicked(path);
                    }
                }
                break;
            case REQUEST_CAMERA:
                listener.onPhotoTaken(cameraPath);
                break;
            case REQUEST_CROP:
                listener.onPhotoCropped(cropPath);
                break;
            default:
                break;
        }
        this.listener = null;
    }

    private static File newCacheFile(Context context, String prefix) {
        return new File(context.getCacheDir(), prefix + "_" + System.currentTimeMillis() + ".jpg");
    }

    private static Uri uriOf(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    private static String copyToCache(Context context, Uri uri) {
        File file = newCacheFile(context, "pick");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public interface PhotoPickListener {
        void onPhotoPicked(String filePath);

        void onPhotoTaken(String filePath);

        void onPhotoCropped(String filePath);
    }
}
