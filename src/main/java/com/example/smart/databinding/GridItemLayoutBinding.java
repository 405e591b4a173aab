/*
 * Binds grid_item_layout, a FrameLayout root holding a LinearLayout and three TextViews, into
 * final fields. Callers inflate the layout or pass an existing view to bind. Both paths end in
 * bind's ordered lookups, which either produce a binding with every field set or throw a
 * NullPointerException for the first absent id.
 */
package com.example.smart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.smart.R;

public final class GridItemLayoutBinding implements ViewBinding {
  /**
   * Typed as FrameLayout; the cast in bind requires the layout root to be a FrameLayout or a
   * subclass of it.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Despite its name this is a LinearLayout, and bind looks it up as one.
   */
  @NonNull
  public final LinearLayout gridViewButton;

  @NonNull
  public final TextView ledStatus;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  private GridItemLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout gridViewButton, @NonNull TextView ledStatus,
      @NonNull TextView textView, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.gridViewButton = gridViewButton;
    this.ledStatus = ledStatus;
    this.textView = textView;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the returned view is the FrameLayout root, not the parent.
    View root = inflater.inflate(R.layout.grid_item_layout, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // Break target for a failed lookup; the id of the missing view survives for the error message.
    missingId: {
      id = R.id.gridViewButton;
      LinearLayout gridViewButton = ViewBindings.findChildViewById(rootView, id);
      if (gridViewButton == null) {
        break missingId;
      }

      id = R.id.ledStatus;
      TextView ledStatus = ViewBindings.findChildViewById(rootView, id);
      if (ledStatus == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // Reached only when all four lookups have succeeded.
      return new GridItemLayoutBinding((FrameLayout) rootView, gridViewButton, ledStatus, textView,
          textView2);
    }
    // With textView2 missing, three lookups pass, id is left at R.id.textView2, and the exception
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
