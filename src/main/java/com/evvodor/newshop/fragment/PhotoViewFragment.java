/*
 * Shows one image, whose URL comes from the "image_url" argument, in a zoomable PhotoView. Tapping
 * on or outside the photo finishes the host activity, and a long press offers to save the image.
 * Saving first checks storage permission and, when it is missing, requests it with code 999;
 * onRequestPermissionsResult then resumes the save if the request is granted. saveImg takes the
 * bitmap currently shown and writes it as a JPEG into a temp_picture folder on external storage,
 * then broadcasts a media scan for the file.
 */
package com.evvodor.newshop.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.evvodor.newshop.R;
import com.evvodor.newshop.app.Config;
import com.evvodor.newshop.utils.MyUtil;
import com.github.chrisbanes.photoview.OnOutsidePhotoTapListener;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoViewFragment extends BaseFragment {
    /**
     * The zoomable view on screen and the source of the bitmap that saveImg writes.
     */
    private PhotoView mContentPv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_layout, null);
        mContentPv = view.findViewById(R.id.content_pv);
        Bundle args = this.getArguments();
        // Without arguments the page shows a toast and finishes the host; with arguments but no
        // image_url it shows an empty view and sets no listeners.
        if (args != null) {
            String url = args.getString("image_url");
            if (url != null) {
                // The attacher handles touches for mContentPv, so the tap and long-press listeners
                // are registered through it.
                PhotoViewAttacher mAttacher = new PhotoViewAttacher(mContentPv);
                mAttacher.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        imgChooseDialog();
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
                // Glide loads asynchronously; until it finishes the view may hold no bitmap, and
                // saveImg checks for that.
                Glide.with(this).load(url).into(mContentPv);
                mAttacher.setOnPhotoTapListener(new OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(ImageView view, float v, float v1) {
                        // getActivity is null once the fragment is detached, so a late tap
                        // finishes nothing.
                        if (getLifecycleActivity() != null) {
                            getLifecycleActivity().finish();
                        }
                    }
                });
                mAttacher.setOnOutsidePhotoTapListener(new OnOutsidePhotoTapListener() {
                    @Override
                    public void onOutsidePhotoTap(ImageView imageView) {
                        if (getLifecycleActivity() != null) {
                            getLifecycleActivity().finish();
                        }
                    }
                });
            }

        } else {
            showToast("加载失败，请稍候再试！");
            if (getLifecycleActivity() != null) {
                getLifecycleActivity().finish();
            }
        }
        return view;
    }

    /**
     * 保存图片到相册
     */
    public boolean saveImageToGallery(Context context, Bitmap bmp, String picName) {
        // The folder sits at the root of external storage. mkdir creates only this last level, and
        // a failed mkdir surfaces as an IOException when the stream opens.
        String dirpath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + "temp_picture";
        File file = new File(dirpath);
        if (!file.exists()) {
            file.mkdir();
        }
        File pictureFile = new File(file, picName);
        boolean bmpFlag = false;
        try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
            // Quality 100 is the JPEG maximum; this flag, not the scan broadcast, decides the
            // return value.
            bmpFlag = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            Uri uri = Uri.fromFile(pictureFile);
            // The media scanner broadcast asks the system to index the new file so gallery apps
            // list it.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException, including failure to open the file, returns false and skips the
            // scan.
            return false;
        }
        if (bmpFlag) {
            return true;
        }
        return false;
    }


    private void imgChooseDialog() {
        AlertDialog diaLog = new AlertDialog
                .Builder(getLifecycleActivity())
                .setTitle("提示")
                .setMessage("保存图片至手机相册？")
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (MyUtil.permissionAllGranted(getLifecycleActivity(), Config.permission_storage)) {
                            saveImg();
                        } else {
                            // Requested through the fragment, so the result comes back to this
                            // fragment's onRequestPermissionsResult with code 999.
                            requestPermissions(Config.permission_storage, 999);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
        // Styling is applied after show(), to the dialog already on screen.
        MyUtil.setDialogStyle(diaLog);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A denial, or a result for any other request code, shows the permission toast.
        if (requestCode == 999 && MyUtil.permissionAllGranted(grantResults)) {
            saveImg();
        } else {
            showToast("权限被禁止，请到设置-应用管理中开启手机存储访问权限");
        }
    }

    private void saveImg() {
        // Until the image has loaded there is no BitmapDrawable to save.
        if (!(mContentPv.getDrawable() instanceof BitmapDrawable)) {
            showToast("保存失败");
            return;
        }
        BitmapDrawable bmpDraw = (BitmapDrawable) mContentPv.getDrawable();
        Bitmap bmp = bmpDraw.getBitmap();
        // Named by the current time in milliseconds, so two saves in the same millisecond get the
        // same name and the second overwrites the first.
        String imgName = System.currentTimeMillis() + ".jpg";
        if (saveImageToGallery(getLifecycleActivity(), bmp, imgName)) {
            showToast("保存成功");
        } else {
            showToast("保存失败");
        }
    }
}
