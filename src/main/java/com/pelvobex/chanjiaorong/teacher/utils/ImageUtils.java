/*
 * Handles picking, shooting and cropping pictures. doHandlerPhoto starts the album (request 1) or
 * the camera (request 2), and startPhotoZoom crops a given URI (request 3). The camera and the
 * crop share one output file name, so each new photo or crop overwrites the previous one.
 * getImageAbsolutePath, getBitmapFromUri and copy turn a content URI into a file path, a bitmap or
 * a file. saveImageToGallery writes a bitmap out through MediaStore.
 */
package com.pelvobex.chanjiaorong.teacher.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelvobex.chanjiaorong.teacher.activity.CommonActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Album, camera and crop requests (codes 1, 2, 3, results back to the activity) and image files.
 * The camera and the crop write to the file "picture.jpg" of getPicUri.
 */
public class ImageUtils {
    private static final String PICTURE = "picture.jpg";

    /** type 0: pick from the album (request 1); otherwise take a photo (request 2). */
    public static void doHandlerPhoto(Activity activity, int type) {
        if (type == 0) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(intent, 1);
        } else {
            // Deletes the previous picture first, so an earlier photo is not left in place if the
            // capture is cancelled.
            File file = new File(getPicUri(PICTURE).getPath());
            file.delete();
            allowFileUris();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            activity.startActivityForResult(intent, 2);
        }
    }

    /**
     * Crops uri square into "picture.jpg" (request 3). Without a crop app the picture is copied
     * there as it is and the hosted fragment gets request 3 at once.
     */
    public static void startPhotoZoom(FragmentActivity activity, Uri uri) {
        Uri out = getPicUri(PICTURE);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // resolveActivity returns null when no installed app handles the crop action, which sends
        // control to the copy fallback below.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            allowFileUris();
            activity.startActivityForResult(intent, 3);
            return;
        }
        // No copy is needed when uri already is the output file. A failed copy returns here
        // without notifying any fragment.
        if (!out.equals(uri) && !copy(activity, uri, new File(out.getPath()))) {
            return;
        }
        // Only the first fragment that implements the listener is told, with RESULT_OK and null
        // data, as if a crop had returned.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CommonActivity.OnFragmentResultListener) {
                ((CommonActivity.OnFragmentResultListener) fragment).OnFragmentResult(3, Activity.RESULT_OK, null);
                return;
            }
        }
    }

    public static Uri getPicUri(String name) {
        Context app = com.blankj.utilcode.util.Utils.getApp();
        // getExternalFilesDir returns null when external storage is unavailable; internal files
        // are used then.
        File dir = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = app.getFilesDir();
        }
        // mkdirs does nothing if the folder exists; otherwise it creates it so the camera or the
        // copy can write the file.
        dir.mkdirs();
        return Uri.fromFile(new File(dir, name));
    }

    /** A readable file path for uri; content that has none is copied to the cache first. */
    public static String getImageAbsolutePath(Activity activity, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Reads the DATA column from the provider. The path is used only if it is present and the
        // file can be read; otherwise the picture is copied.
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (RuntimeException ignored) {
            // no data column: fall back to a copy
        }
        // Every call reuses this one cache file, so a path returned earlier now points at the
        // newest copy.
        File copy = new File(activity.getCacheDir(), "picked.jpg");
        return copy(activity, uri, copy) ? copy.getPath() : null;
    }

    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        // Any failure to open the stream returns null, and decodeStream itself returns null for
        // data it cannot decode.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /** Adds the bitmap to the gallery (Pictures) as a JPEG. */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        // The millisecond timestamp keeps names apart between saves, for example IMG_<millis>.jpg.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            // A null URI means the provider did not create the entry.
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                // Quality 100 is the least lossy JPEG setting. The result is false if the stream
                // could not be opened or compress reports failure.
                return out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Streams the content in 8 KB chunks. Any exception, including the one a null input stream
     * causes at read, makes the method return false.
     */
    private static boolean copy(Context context, Uri from, File to) {
        try (InputStream in = context.getContentResolver().openInputStream(from);
             OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The camera and crop apps get file:// URIs; without this, Android 7+ refuses to send them. */
    private static void allowFileUris() {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }
}
