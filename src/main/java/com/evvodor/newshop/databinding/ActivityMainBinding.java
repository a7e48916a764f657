/*
 * Gives typed access to the activity_main layout: a FrameLayout named fragmentContainer plus
 * linear layouts, image views and text views in two parallel sets, mainMain and mainMine. Creation
 * runs inflate, then bind, then the private constructor. bind looks up eight children in order and
 * throws a NullPointerException with the resource name of the first one missing, so a returned
 * binding has every field set. The root is held privately and returned unchanged by getRoot.
 */
package com.evvodor.newshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvodor.newshop.R;

public final class ActivityMainBinding implements ViewBinding{
    /**
     * The root must be a LinearLayout, since bind casts the view it receives before storing it
     * here.
     */
    private final LinearLayout rootView;

    @NonNull public final FrameLayout fragmentContainer;
    @NonNull public final LinearLayout mainAll;
    @NonNull public final ImageView mainMainImg;
    @NonNull public final LinearLayout mainMainLin;
    @NonNull public final TextView mainMainTv;
    @NonNull public final ImageView mainMineImg;
    @NonNull public final LinearLayout mainMineLin;
    @NonNull public final TextView mainMineTv;

    /**
     * Parameter order matters: the mainMain and mainMine views share types, so swapping them in
     * the call from bind would compile yet bind the wrong views.
     */
    private ActivityMainBinding(@NonNull LinearLayout rootView,  @NonNull FrameLayout fragmentContainer,
                                @NonNull LinearLayout mainAll,
                                @NonNull ImageView mainMainImg, @NonNull LinearLayout mainMainLin,
                                @NonNull TextView mainMainTv,
                                @NonNull ImageView mainMineImg, @NonNull LinearLayout mainMineLin,
                                @NonNull TextView mainMineTv) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.mainAll = mainAll;
        this.mainMainImg = mainMainImg;
        this.mainMainLin = mainMainLin;
        this.mainMainTv = mainMainTv;
        this.mainMineImg = mainMineImg;
        this.mainMineLin = mainMineLin;
        this.mainMineTv = mainMineTv;
    }
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater){
        // No parent and no attaching; the caller is left to place getRoot() in a view hierarchy.
        return inflate(inflater,null,false);
    }
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only lends layout parameters here; passing false keeps the
        // returned view the layout root, which bind expects.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block used as a jump target: each failed lookup breaks out, skipping the
        // constructor call and reaching the error path with id intact.
        missingId:
        {
            // Lookups run top to bottom, so with main_main_img and main_mine_tv both absent, id is
            // main_main_img at the break and that is the one reported.
            id = R.id.fragment_container;
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, R.id.fragment_container);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.main_all;
            LinearLayout mainAll = ViewBindings.findChildViewById(rootView, R.id.main_all);
            if (mainAll == null) {
                break missingId;
            }

            id = R.id.main_main_img;
            ImageView mainMainImg = ViewBindings.findChildViewById(rootView, R.id.main_main_img);
            if (mainMainImg == null) {
                break missingId;
            }

            id = R.id.main_main_lin;
            LinearLayout mainMainLin = ViewBindings.findChildViewById(rootView, R.id.main_main_lin);
            if (mainMainLin == null) {
                break missingId;
            }

            id = R.id.main_main_tv;
            TextView mainMainTv = ViewBindings.findChildViewById(rootView, R.id.main_main_tv);
            if (mainMainTv == null) {
                break missingId;
            }

            id = R.id.main_mine_img;
            ImageView mainMineImg = ViewBindings.findChildViewById(rootView, R.id.main_mine_img);
            if (mainMineImg == null) {
                break missingId;
            }

            id = R.id.main_mine_lin;
            LinearLayout mainMineLin = ViewBindings.findChildViewById(rootView, R.id.main_mine_lin);
            if (mainMineLin == null) {
                break missingId;
            }

            id = R.id.main_mine_tv;
            TextView mainMineTv = ViewBindings.findChildViewById(rootView, R.id.main_mine_tv);
            if (mainMineTv == null) {
                break missingId;
            }

            return new ActivityMainBinding(
                    (LinearLayout) rootView,
                    fragmentContainer,
                    mainAll,
                    mainMainImg,
                    mainMainLin,
                    mainMainTv,
                     mainMineImg ,
                     mainMineLin ,
                     mainMineTv
            );
        }
        // Converts the numeric ID to its full resource name, in the form package:id/main_all, for
        // the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
