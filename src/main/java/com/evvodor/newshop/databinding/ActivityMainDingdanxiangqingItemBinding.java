/*
 * Wraps the activity_main_dingdanxiangqing_item layout, whose LinearLayout root holds an
 * ImageView. bind takes the root itself as dingdanxiangqingLin and finds dingdanxiangqingPicture
 * by ID, throwing a NullPointerException with its resource name if it is absent.
 */
package com.evvodor.newshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvodor.newshop.R;

public final class ActivityMainDingdanxiangqingItemBinding implements ViewBinding{
    private final LinearLayout rootView;

    /**
     * Refers to the same object as rootView, so getRoot() and this field are interchangeable.
     */
    @NonNull public final LinearLayout dingdanxiangqingLin;

    @NonNull public final ImageView dingdanxiangqingPicture;

    private ActivityMainDingdanxiangqingItemBinding(@NonNull LinearLayout rootView,
                                 @NonNull LinearLayout dingdanxiangqingLin,
                                 @NonNull ImageView dingdanxiangqingPicture){
        this.rootView = rootView;
        this.dingdanxiangqingLin = dingdanxiangqingLin;
        this.dingdanxiangqingPicture = dingdanxiangqingPicture;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainDingdanxiangqingItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainDingdanxiangqingItemBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false returns the item's own root, which bind casts; addView needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_main_dingdanxiangqing_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainDingdanxiangqingItemBinding bind(@NonNull View rootView) {
        // The root is taken by cast instead of by ID lookup, so this field and rootView end up as
        // one view; a root that is not a LinearLayout throws ClassCastException here.
        LinearLayout dingdanxiangqingLin = (LinearLayout) rootView;

        // With a single lookup no labeled block is needed; the check below throws directly.
        int id = R.id.dingdanxiangqing_picture;
        ImageView dingdanxiangqingPicture = ViewBindings.findChildViewById(rootView, R.id.dingdanxiangqing_picture);
        if (dingdanxiangqingPicture == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new ActivityMainDingdanxiangqingItemBinding((LinearLayout) rootView, dingdanxiangqingLin,
                dingdanxiangqingPicture);
    }
}
