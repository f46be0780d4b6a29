/*
 * Wraps the runtime permission checks and requests for external storage around one activity.
 */
package com.Calrolin.KRGV.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks and asks for the storage permissions that sharing an image needs (Android 6.0 and later).
 */
public class MarshMallowPermissions {
    /**
     * Distinct request codes let the activity's onRequestPermissionsResult tell the write request
     * from the read request.
     */
    private static final int EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 1;
    private static final int READ_STORAGE_PERMISSION_REQUEST_CODE = 2;
    private Activity activity;

    public MarshMallowPermissions(Activity activity) {
        this.activity = activity;
    }

    public boolean checkPermissionForExternalStorage() {
        return granted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public boolean checkPermissionForReadStorage() {
        return granted(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public void requestPermissionForExternalStorage() {
        // The request returns at once; the user's answer arrives in the activity's
        // onRequestPermissionsResult, not here.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
    }

    public void requestPermissionForReadExternal() {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                READ_STORAGE_PERMISSION_REQUEST_CODE);
    }

    private boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
