/*
 * Gives typed access to the four TextViews of the dialog_update_layout layout, whose root is a
 * FrameLayout. Both inflate overloads build the view tree and hand it to bind. bind looks up each
 * view by id and either returns a binding with every field set or throws, naming the first id it
 * could not find.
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

public final class DialogUpdateLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnLb;

  @NonNull
  public final TextView btnRb;

  @NonNull
  public final TextView clickTv;

  @NonNull
  public final TextView title;

  private DialogUpdateLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView btnLb,
      @NonNull TextView btnRb, @NonNull TextView clickTv, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnLb = btnLb;
    this.btnRb = btnRb;
    this.clickTv = clickTv;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the inflater apply the root's layout
    // attributes against parent without adding it. The addView below does the attaching, so a true
    // flag needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_update_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.btn_lb;
      TextView btnLb = ViewBindings.findChildViewById(rootView, id);
      if (btnLb == null) {
        break missingId;
      }

      id = R.id.btn_rb;
      TextView btnRb = ViewBindings.findChildViewById(rootView, id);
      if (btnRb == null) {
        break missingId;
      }

      id = R.id.click_tv;
      TextView clickTv = ViewBindings.findChildViewById(rootView, id);
      if (clickTv == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout. Each lookup above is
      // likewise cast to its declared TextView type by the generic findChildViewById.
      return new DialogUpdateLayoutBinding((FrameLayout) rootView, btnLb, btnRb, clickTv, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
