/*
 * Wraps the fragment_photo_layout view tree: a FrameLayout root and one PhotoView kept in
 * contentPv. inflate inflates the layout without attaching, adds it to parent only when
 * attachToParent is true, and passes the root to bind. bind looks up content_pv and either returns
 * the binding or throws a NullPointerException naming that ID.
 */
package com.evvodor.newshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evvodor.newshop.R;
import com.github.chrisbanes.photoview.PhotoView;

public final class FragmentPhotoLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PhotoView contentPv;

  private FragmentPhotoLayoutBinding(@NonNull FrameLayout rootView, @NonNull PhotoView contentPv) {
    this.rootView = rootView;
    this.contentPv = contentPv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root that bind needs, not the
    // parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_photo_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content_pv;
      PhotoView contentPv = ViewBindings.findChildViewById(rootView, id);
      if (contentPv == null) {
        break missingId;
      }

      // The layout's top element must be a FrameLayout, or this cast throws a ClassCastException.
      return new FragmentPhotoLayoutBinding((FrameLayout) rootView, contentPv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
