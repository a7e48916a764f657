/*
 * Holds typed references into the activity_main_dialog layout, a FrameLayout root containing a
 * WebView, two TextViews, a LinearLayout and two ImageViews. inflate creates the view tree and
 * passes its root to bind, which fetches the six children by ID. The constructor runs only after
 * all are found; otherwise a NullPointerException naming the first missing ID is thrown. getRoot
 * hands back the stored root.
 */
package com.evvodor.newshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvodor.newshop.R;

public final class ActivityMainDialogBinding implements ViewBinding{
    private final FrameLayout rootView;

    /**
     * Found first in bind, so a layout lacking content_wb is reported under that ID even if other
     * views are also missing.
     */
    @NonNull public final WebView contentWb;

    @NonNull public final TextView dialogClose;

    @NonNull public final TextView dialogOk;

    @NonNull public final LinearLayout xieyiLin;

    @NonNull public final ImageView xieyiNo;

    @NonNull public final ImageView xieyiOk;


    /**
     * Private and called only from bind, whose argument order must match this parameter list since
     * dialogClose and dialogOk, and xieyiNo and xieyiOk, share types.
     */
    private ActivityMainDialogBinding(@NonNull FrameLayout rootView, @NonNull WebView contentWb,
                                 @NonNull TextView dialogClose, @NonNull TextView dialogOk,
                                 @NonNull LinearLayout xieyiLin, @NonNull ImageView xieyiNo, @NonNull ImageView xieyiOk){
        this.rootView = rootView;
        this.contentWb = contentWb;
        this.dialogClose = dialogClose;
        this.dialogOk = dialogOk;
        this.xieyiLin = xieyiLin;
        this.xieyiNo = xieyiNo;
        this.xieyiOk = xieyiOk;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the dialog's own root, not the parent; a true attachToParent
        // then requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.activity_main_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainDialogBinding bind(@NonNull View rootView) {
        int id;
        // The block is left either by the return after six successful lookups or by a break on the
        // first null, after which the code below throws.
        missingId:
        {
            id = R.id.content_wb;
            WebView contentWb = ViewBindings.findChildViewById(rootView, R.id.content_wb);
            if (contentWb == null) {
                break missingId;
            }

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

            id = R.id.xieyi_lin;
            LinearLayout xieyiLin = ViewBindings.findChildViewById(rootView, R.id.xieyi_lin);
            if (xieyiLin == null) {
                break missingId;
            }

            id = R.id.xieyi_no;
            ImageView xieyiNo = ViewBindings.findChildViewById(rootView, R.id.xieyi_no);
            if (xieyiNo == null) {
                break missingId;
            }

            id = R.id.xieyi_ok;
            ImageView xieyiOk = ViewBindings.findChildViewById(rootView, R.id.xieyi_ok);
            if (xieyiOk == null) {
                break missingId;
            }

            // Casting to FrameLayout fails with ClassCastException when bind is handed a root of
            // another type.
            return new ActivityMainDialogBinding((FrameLayout) rootView, contentWb, dialogClose,
                    dialogOk, xieyiLin, xieyiNo, xieyiOk);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
