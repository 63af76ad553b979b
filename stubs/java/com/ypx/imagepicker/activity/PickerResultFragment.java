// Stand-in for the image picker library, written for this project from the app's own calls (not the library's code).
package com.ypx.imagepicker.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Headless support Fragment added to the caller's activity for one request: it starts the picker
 * screen or the camera for a result, hands the items to the listener, and removes itself. It keeps
 * no state across a recreation of the activity (the listener would be gone anyway).
 */
public class PickerResultFragment extends Fragment {
    private static final int REQ_PICK = 0x7101;
    private static final int REQ_CAMERA = 0x7102;
    private static final int REQ_CAMERA_PERMISSION = 0x7103;

    private OnImagePickCompleteListener listener;
    private String photoName;
    private String photoPath;
    private boolean copyInDCIM;

    public static void startPicker(FragmentActivity activity, Intent pickerIntent, OnImagePickCompleteListener listener) {
        attach(activity, listener).startActivityForResult(pickerIntent, REQ_PICK);
    }

    public static void takePhoto(FragmentActivity activity, String name, boolean copyInDCIM, OnImagePickCompleteListener listener) {
        PickerResultFragment f = attach(activity, listener);
        f.photoName = (name == null ? String.valueOf(System.currentTimeMillis()) : name) + ".jpg";
        f.copyInDCIM = copyInDCIM;
        // The app's manifest asks for CAMERA, so ACTION_IMAGE_CAPTURE needs it granted.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            f.launchCamera();
        } else {
            f.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQ_CAMERA_PERMISSION);
        }
    }

    private static PickerResultFragment attach(FragmentActivity activity, OnImagePickCompleteListener listener) {
        PickerResultFragment f = new PickerResultFragment();
        f.listener = listener;
        activity.getSupportFragmentManager().beginTransaction()
                .add(f, "picker_request_" + System.nanoTime()).commitNowAllowingStateLoss();
        return f;
    }

    private void launchCamera() {
        Context context = getContext();
        // The camera app writes through the app's FileProvider (authority <package>.fileProvider),
        // which shares external "Android/data/". The app's external pictures folder lies there on a
        // device; under Robolectric only the folder built from the external storage root does.
        File[] dirs = {context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                new File(Environment.getExternalStorageDirectory(),
                        "Android/data/" + context.getPackageName() + "/files/" + Environment.DIRECTORY_PICTURES)};
        Uri output = null;
        for (int i = 0; i < dirs.length; i++) {
            File file = new File(dirs[i] != null ? dirs[i] : context.getFilesDir(), photoName);
            file.getParentFile().mkdirs();
            photoPath = file.getAbsolutePath();
            try {
                output = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
                break;
            } catch (IllegalArgumentException notShared) {
                output = Uri.fromFile(file); // last resort; kept only if no folder is shared
            }
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQ_CAMERA);
        } catch (ActivityNotFoundException noCamera) {
            Toast.makeText(context.getApplicationContext(), "没有可用的相机", Toast.LENGTH_SHORT).show();
            remove();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQ_CAMERA_PERMISSION) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            launchCamera();
        } else {
            Toast.makeText(getContext().getApplicationContext(), "需要相机权限才能拍照", Toast.LENGTH_SHORT).show();
            remove();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<ImageItem> items = null;
        if (requestCode == REQ_PICK && resultCode == Activity.RESULT_OK && data != null) {
            items = data.getParcelableArrayListExtra(MultiImagePickerActivity.EXTRA_RESULT);
        } else if (requestCode == REQ_CAMERA && resultCode == Activity.RESULT_OK) {
            items = photoResult();
        } else if (requestCode != REQ_PICK && requestCode != REQ_CAMERA) {
            return;
        }
        OnImagePickCompleteListener l = listener;
        remove();
        if (l != null && items != null && !items.isEmpty()) {
            l.onImagePickComplete(items);
        }
    }

    private ArrayList<ImageItem> photoResult() {
        File file = photoPath == null ? null : new File(photoPath);
        if (file == null || !file.isFile() || file.length() == 0) {
            return null;
        }
        ImageItem item = new ImageItem();
        item.id = file.lastModified();
        item.time = file.lastModified() / 1000;
        item.path = file.getAbsolutePath();
        item.mimeType = "image/jpeg";
        if (copyInDCIM) {
            copyToGallery(getContext().getContentResolver(), file);
        }
        ArrayList<ImageItem> list = new ArrayList<>();
        list.add(item);
        return list;
    }

    /** Best effort: a copy in DCIM/Camera, registered in the media store so the gallery shows it. */
    private static void copyToGallery(ContentResolver resolver, File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Camera");
        } else {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
            dir.mkdirs();
            values.put(MediaStore.MediaColumns.DATA, new File(dir, file.getName()).getAbsolutePath());
        }
        try {
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return;
            }
            try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
        } catch (Exception e) {
            // the photo is still returned from the app's own folder
        }
    }

    private void remove() {
        listener = null;
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
