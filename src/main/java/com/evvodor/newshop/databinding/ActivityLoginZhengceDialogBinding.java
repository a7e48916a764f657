/*
 * Binds the activity_login_zhengce_dialog layout, whose root is a FrameLayout, to three typed
 * TextView fields: dialogClose, dialogOk and zhengceDialog. inflate produces the root and bind
 * finds the three children in that order. It builds an instance only when all exist and otherwise
 * throws a NullPointerException that names the first absent ID.
 */
package com.evvodor.newshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvodor.newshop.R;

public final class ActivityLoginZhengceDialogBinding implements ViewBinding{
    private final FrameLayout rootView;


    @NonNull public final TextView dialogClose;

    @NonNull public final TextView dialogOk;

    @NonNull public final TextView zhengceDialog;

    /**
     * Reachable only from bind, which supplies the root and the three views already checked for
     * null.
     */
    private ActivityLoginZhengceDialogBinding(@NonNull FrameLayout rootView,
                                 @NonNull TextView dialogClose, @NonNull TextView dialogOk,
                                              @NonNull TextView zhengceDialog){
        this.rootView = rootView;
        this.dialogClose = dialogClose;
        this.dialogOk = dialogOk;
        this.zhengceDialog = zhengceDialog;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginZhengceDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginZhengceDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the return value the inflated root rather than the parent; attaching, when
        // asked for, is done by addView and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_login_zhengce_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginZhengceDialogBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks here past the return, so the throw runs with id still set to the
        // missing view's ID.
        missingId:
        {
            id = R.id.dialog_close;
            TextView dialogClose = ViewBindings.findChildViewById(rootView, R.id.dialog_close);
            if (dialogClose == null) {
                break missingId;
            }

            id = R.id.dialog_ok;
            TextView dialogOk = ViewBindings.findChildViewById(rootView, R.id.dialog_ok);
            if (dialogOk == null) {
                break missingId;
            }

            id = R.id.zhengce_dialog;
            TextView zhengceDialog = ViewBindings.findChildViewById(rootView, R.id.zhengce_dialog);
            if (zhengceDialog == null) {
                break missingId;
            }

            // If rootView is not a FrameLayout this cast throws ClassCastException.
            return new ActivityLoginZhengceDialogBinding((FrameLayout) rootView, dialogClose, dialogOk,
                    zhengceDialog);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
