/*
 * Wraps the item_picture view tree: a FrameLayout root holding two ImageViews, pictureItem and
 * pictureItemClose. Instances come only from bind, either directly or through inflate. bind throws
 * a NullPointerException naming the first ID it cannot find, so both fields are non-null in any
 * binding.
 */
package com.evvodor.newshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvodor.newshop.R;

public final class ItemPictureBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView pictureItem;

  @NonNull
  public final ImageView pictureItemClose;

  private ItemPictureBinding(@NonNull FrameLayout rootView, @NonNull ImageView pictureItem,
      @NonNull ImageView pictureItemClose) {
    this.rootView = rootView;
    this.pictureItem = pictureItem;
    this.pictureItemClose = pictureItemClose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, not parent. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPictureBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // picture_item is checked before picture_item_close, so if both are missing the message
      // names picture_item.
      id = R.id.picture_item;
      ImageView pictureItem = ViewBindings.findChildViewById(rootView, id);
      if (pictureItem == null) {
        break missingId;
      }

      id = R.id.picture_item_close;
      ImageView pictureItemClose = ViewBindings.findChildViewById(rootView, id);
      if (pictureItemClose == null) {
        break missingId;
      }

      // Both views are ImageViews, so swapping these two arguments would compile yet bind each
      // field to the other view. The cast requires a FrameLayout at the layout's top.
      return new ItemPictureBinding((FrameLayout) rootView, pictureItem, pictureItemClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
