/*
 * Holds the permission name arrays that callers request before using the camera, or before picking
 * and saving images.
 */
package com.evvodor.newshop.app;

import android.Manifest;

public class Config {

    //拍照、选择图片所需权限
    public static String[] permission_camera = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    //保存图片所需权限
    public static String[] permission_storage = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
