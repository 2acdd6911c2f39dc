/*
 * Asks the hosting activity for write access to external storage and reports a refusal with a
 * toast. checkPermission gathers each permission not yet granted through addPermission. It then
 * either requests them at once or first shows an OK/Cancel dialog whose OK button sends the
 * request. The activity must pass its permission result on to onRequestPermissionsResult, which
 * matches the shared request code and checks that every entry was granted.
 */
package com.dorvator.media.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class PermissionChecker {

    private Activity mActivity;
    private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    public PermissionChecker(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * An empty result array counts as not granted, and a single entry that was not granted is
     * enough to fail.
     */
    private boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length < 1) {
            return false;
        }

        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only when nothing is missing; false means a request has begun and its answer arrives
     * later through onRequestPermissionsResult.
     */
    public boolean checkPermission() {
        List<String> permissions = new ArrayList<>();
        final List<String> permissionsList = new ArrayList<>();
        // permissionsList holds the system permission names to request, while permissions holds
        // the readable labels joined into the dialog text.
        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissions.add("Write external storage");
        }

        if (permissions.size() > 0) {
            String message = "You need to grant access to " + permissions.get(0);

            for (int i = 1; i < permissions.size(); i++) {
                message = message + ", " + permissions.get(i);
            }

            // Only the first missing permission decides the branch; in the dialog branch Cancel
            // just closes the dialog, so no request is made.
            if (!mActivity.shouldShowRequestPermissionRationale(permissionsList.get(0))) {
                showMessageOKCancel(message,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mActivity.requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
														 REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                            }
                        });
            } else {
                // Request permission.
                mActivity.requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
								 REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }
            return false;
        }

        return true;
    }

    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(mActivity)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Returns false exactly when it added the permission to the list, so true means it was already
     * granted.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            return false;
        }
        return true;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Other request codes fall through untouched, and a full grant shows nothing.
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
            if (!verifyPermissions(grantResults)) {
                Toast.makeText(mActivity, "some permissions denied", Toast.LENGTH_SHORT).show();
            }
            break;
        }
    }
}
