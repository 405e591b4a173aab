/*
 * Inflates or wraps the activity_contronl_view layout and exposes its grid, inner container,
 * image, title text and two buttons as final typed fields. Both inflate overloads end in bind, and
 * bind can also be called directly on a view tree inflated elsewhere. bind looks up each required
 * child in a fixed order. It calls the private constructor only after all six lookups succeed, so
 * an instance never holds a null view.
 */
package com.example.smart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.smart.R;

public final class ActivityContronlViewBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot. bind casts the view it is given to LinearLayout, so
   * a layout whose top element is another class fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridView gridView;

  @NonNull
  public final LinearLayout intent03GridviewLayout;

  @NonNull
  public final ImageView intent03Setting;

  @NonNull
  public final TextView intent03TitleName;

  @NonNull
  public final Button productCheck;

  @NonNull
  public final Button productSubmit;

  private ActivityContronlViewBinding(@NonNull LinearLayout rootView, @NonNull GridView gridView,
      @NonNull LinearLayout intent03GridviewLayout, @NonNull ImageView intent03Setting,
      @NonNull TextView intent03TitleName, @NonNull Button productCheck,
      @NonNull Button productSubmit) {
    this.rootView = rootView;
    this.gridView = gridView;
    this.intent03GridviewLayout = intent03GridviewLayout;
    this.intent03Setting = intent03Setting;
    this.intent03TitleName = intent03TitleName;
    this.productCheck = productCheck;
    this.productSubmit = productSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContronlViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContronlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets the inflater build the root's layout params from
    // it. Attachment is done by hand below, so passing true for attachToParent requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_contronl_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContronlViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the view being
    // sought, and reaching the return means all six were found. Example: if only productSubmit is
    // absent, the first five lookups succeed, id ends as R.id.productSubmit and the exception
    // names a resource ending in id/productSubmit.
    missingId: {
      id = R.id.gridView;
      GridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.intent_03_gridview_layout;
      LinearLayout intent03GridviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (intent03GridviewLayout == null) {
        break missingId;
      }

      id = R.id.intent_03_setting;
      ImageView intent03Setting = ViewBindings.findChildViewById(rootView, id);
      if (intent03Setting == null) {
        break missingId;
      }

      id = R.id.intent_03_TitleName;
      TextView intent03TitleName = ViewBindings.findChildViewById(rootView, id);
      if (intent03TitleName == null) {
        break missingId;
      }

      id = R.id.productCheck;
      Button productCheck = ViewBindings.findChildViewById(rootView, id);
      if (productCheck == null) {
        break missingId;
      }

      id = R.id.productSubmit;
      Button productSubmit = ViewBindings.findChildViewById(rootView, id);
      if (productSubmit == null) {
        break missingId;
      }

      return new ActivityContronlViewBinding((LinearLayout) rootView, gridView,
          intent03GridviewLayout, intent03Setting, intent03TitleName, productCheck, productSubmit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
