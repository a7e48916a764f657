/*
 * Static Android helpers: reading this app's version code and name, opening its store page,
 * colouring the buttons of a shown dialog, and checking permissions either live or from request
 * results. Failures are absorbed: a missing package gives 0 or an empty name, and a missing store
 * app is only logged.
 */
package com.evvodor.newshop.utils;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.core.content.pm.PackageInfoCompat;

public class MyUtil {

    public static long getAppVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Uses the long version code, which on newer platforms also carries the major part
            // that the deprecated int field drops.
            return PackageInfoCompat.getLongVersionCode(info);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            // versionName can itself be null when the manifest sets none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 跳转到应用市场的详情页，marketPkg为空时由系统选择市场
     */
    public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
        if (!TextUtils.isEmpty(marketPkg)) {
            intent.setPackage(marketPkg);
        }
        // Needed when context is not an Activity, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e("launchAppDetail", e.getMessage());
        }
    }

    /**
     * 统一对话框按钮颜色，对话框须已show
     */
    public static void setDialogStyle(AlertDialog dialog) {
        // getButton returns null before the dialog is shown, hence the checks below.
        Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        if (positive != null) {
            positive.setTextColor(Color.parseColor("#4461F2"));
        }
        if (negative != null) {
            negative.setTextColor(Color.parseColor("#919DB1"));
        }
    }

    public static boolean permissionAllGranted(Context context, String[] permissions) {
        // An empty array passes and returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean permissionAllGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // An empty result array, which an interrupted request delivers, counts as not granted.
        return grantResults.length > 0;
    }
}
