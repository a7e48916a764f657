/*
 * Wraps the activity_meeting_list_dialog_item layout, a LinearLayout root with a nested
 * LinearLayout, meetingLin, and a TextView, meetingTv. bind finds both by ID, meeting_lin first,
 * and builds the binding only if neither is missing. Otherwise it throws a NullPointerException
 * carrying the missing view's resource name.
 */
package com.evvodor.newshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvodor.newshop.R;

public final class ActivityMeetingListDialogItemBinding implements ViewBinding{
    private final LinearLayout rootView;


    @NonNull public final LinearLayout meetingLin;

    @NonNull public final TextView meetingTv;

    private ActivityMeetingListDialogItemBinding(@NonNull LinearLayout rootView,
                                 @NonNull LinearLayout meetingLin, @NonNull TextView meetingTv){
        this.rootView = rootView;
        this.meetingLin = meetingLin;
        this.meetingTv = meetingTv;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMeetingListDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMeetingListDialogItemBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the result is the item root, then attaches it only
        // if asked, which requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_meeting_list_dialog_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMeetingListDialogItemBinding bind(@NonNull View rootView) {
        int id;
        // Each break from this block skips the return and reaches the throw; id still holds the ID
        // of the failed lookup.
        missingId:
        {
            id = R.id.meeting_lin;
            LinearLayout meetingLin = ViewBindings.findChildViewById(rootView, R.id.meeting_lin);
            if (meetingLin == null) {
                break missingId;
            }

            id = R.id.meeting_tv;
            TextView meetingTv = ViewBindings.findChildViewById(rootView, R.id.meeting_tv);
            if (meetingTv == null) {
                break missingId;
            }

            // Casting rootView to LinearLayout throws ClassCastException for any other root type.
            return new ActivityMeetingListDialogItemBinding((LinearLayout) rootView, meetingLin,
                    meetingTv);
        }
        // Resolving the ID to its resource name, in the form package:id/meeting_tv, gives the
        // exception a readable name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
