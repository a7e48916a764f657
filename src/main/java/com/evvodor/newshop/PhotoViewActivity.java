/*
 * Full-screen host that hands the image_url extra to a PhotoViewFragment placed in
 * photo_container.
 */
package com.evvodor.newshop;

import android.os.Bundle;

import com.evvodor.newshop.fragment.PhotoViewFragment;

import qiu.niorgai.StatusBarCompat;

/**
 * Host of PhotoViewFragment for the image_url extra; the fragment finishes it on a tap.
 */
public class PhotoViewActivity extends BaseActivity {

    @Override
    public void setStatusBar() {
        StatusBarCompat.translucentStatusBar(this, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        setStatusBar();
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing fragment, and adding another here would stack a second copy on top
        // of it.
        if (savedInstanceState == null) {
            PhotoViewFragment fragment = new PhotoViewFragment();
            Bundle args = new Bundle();
            args.putString("image_url", getIntent().getStringExtra("image_url"));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.photo_container, fragment).commit();
        }
    }
}
