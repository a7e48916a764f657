/*
 * Binds the activity_meeting_list_dialog layout: a FrameLayout root with two ImageViews, dialogNo
 * and dialogOk, and a RecyclerView, dialogRv. inflate produces the root and bind locates the three
 * children in order. It constructs an instance once all are present or throws a
 * NullPointerException that names the first missing ID.
 */
package com.evvodor.newshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvodor.newshop.R;

public final class ActivityMeetingListDialogBinding implements ViewBinding{
    private final FrameLayout rootView;


    @NonNull public final ImageView dialogNo;

    @NonNull public final ImageView dialogOk;

    @NonNull public final RecyclerView dialogRv;

    private ActivityMeetingListDialogBinding(@NonNull FrameLayout rootView,
                                 @NonNull ImageView dialogNo, @NonNull ImageView dialogOk,
                                 @NonNull RecyclerView dialogRv){
        this.rootView = rootView;
        this.dialogNo = dialogNo;
        this.dialogOk = dialogOk;
        this.dialogRv = dialogRv;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMeetingListDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMeetingListDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes inflate return the dialog root itself; attaching, done just after, needs
        // parent to be non-null.
        View root = inflater.inflate(R.layout.activity_meeting_list_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMeetingListDialogBinding bind(@NonNull View rootView) {
        int id;
        // Any null lookup breaks out of this block to the throw, with id left on the view that was
        // not found.
        missingId:
        {
            id = R.id.dialog_no;
            ImageView dialogNo = ViewBindings.findChildViewById(rootView, R.id.dialog_no);
            if (dialogNo == null) {
                break missingId;
            }

            id = R.id.dialog_ok;
            ImageView dialogOk = ViewBindings.findChildViewById(rootView, R.id.dialog_ok);
            if (dialogOk == null) {
                break missingId;
            }

            id = R.id.dialog_rv;
            // The generic lookup result is assigned without an explicit cast, so a view under
            // dialog_rv that is not a RecyclerView fails here with ClassCastException.
            RecyclerView dialogRv = ViewBindings.findChildViewById(rootView, R.id.dialog_rv);
            if (dialogRv == null) {
                break missingId;
            }

            // The cast requires the root to be a FrameLayout; the two ImageViews go in the
            // constructor's parameter order, which matters because they share a type.
            return new ActivityMeetingListDialogBinding((FrameLayout) rootView, dialogNo, dialogOk,
                    dialogRv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
