/*
 * Holds typed references to the ten views of the activity_product_submit layout, whose root is a
 * ConstraintLayout, so callers can reach the text views, the button, the linear layout and the
 * DecoratedBarcodeView without repeated lookups. Callers either pass an already inflated view to
 * bind, or call inflate, which inflates the layout and then hands its root to bind. bind resolves
 * each required id in a fixed order. It then either builds the instance through the private
 * constructor or throws, so a returned binding never holds a null view. Instances do not change
 * after construction, and getRoot returns the view whose children were bound.
 */
package com.example.smart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.smart.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public final class ActivityProductSubmitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView productSn;

  @NonNull
  public final Button productSubmitButton;

  @NonNull
  public final LinearLayout productSumitLayout;

  @NonNull
  public final TextView productType;

  @NonNull
  public final TextView userEmail;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView userPhone;

  @NonNull
  public final TextView userRealName;

  @NonNull
  public final TextView userType;

  @NonNull
  public final DecoratedBarcodeView zxingBarcodeScanner;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded, so each argument
   * is non-null.
   */
  private ActivityProductSubmitBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView productSn, @NonNull Button productSubmitButton,
      @NonNull LinearLayout productSumitLayout, @NonNull TextView productType,
      @NonNull TextView userEmail, @NonNull TextView userName, @NonNull TextView userPhone,
      @NonNull TextView userRealName, @NonNull TextView userType,
      @NonNull DecoratedBarcodeView zxingBarcodeScanner) {
    this.rootView = rootView;
    this.productSn = productSn;
    this.productSubmitButton = productSubmitButton;
    this.productSumitLayout = productSumitLayout;
    this.productType = productType;
    this.userEmail = userEmail;
    this.userName = userName;
    this.userPhone = userPhone;
    this.userRealName = userRealName;
    this.userType = userType;
    this.zxingBarcodeScanner = zxingBarcodeScanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductSubmitBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes are not turned into layout
    // params; use the three-argument form when the view will sit inside a known ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductSubmitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attach even when attachToParent is true. The parent is still used to build
    // layout params, but attaching is done by addView below, so bind receives the layout's own
    // root rather than the parent.
    View root = inflater.inflate(R.layout.activity_product_submit, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductSubmitBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // Labeled block: a failed lookup breaks out with id still set to the missing view, which skips
    // the constructor and reaches the throw below.
    missingId: {
      id = R.id.productSn;
      TextView productSn = ViewBindings.findChildViewById(rootView, id);
      if (productSn == null) {
        break missingId;
      }

      id = R.id.productSubmitButton;
      Button productSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (productSubmitButton == null) {
        break missingId;
      }

      id = R.id.productSumitLayout;
      LinearLayout productSumitLayout = ViewBindings.findChildViewById(rootView, id);
      if (productSumitLayout == null) {
        break missingId;
      }

      id = R.id.productType;
      TextView productType = ViewBindings.findChildViewById(rootView, id);
      if (productType == null) {
        break missingId;
      }

      id = R.id.userEmail;
      TextView userEmail = ViewBindings.findChildViewById(rootView, id);
      if (userEmail == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.userPhone;
      TextView userPhone = ViewBindings.findChildViewById(rootView, id);
      if (userPhone == null) {
        break missingId;
      }

      id = R.id.userRealName;
      TextView userRealName = ViewBindings.findChildViewById(rootView, id);
      if (userRealName == null) {
        break missingId;
      }

      id = R.id.userType;
      TextView userType = ViewBindings.findChildViewById(rootView, id);
      if (userType == null) {
        break missingId;
      }

      // The resource id is written with underscores while the field is camelCase; the lookup goes
      // by R.id.zxing_barcode_scanner.
      id = R.id.zxing_barcode_scanner;
      DecoratedBarcodeView zxingBarcodeScanner = ViewBindings.findChildViewById(rootView, id);
      if (zxingBarcodeScanner == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; a different root type throws
      // ClassCastException here instead of the missing-view exception.
      return new ActivityProductSubmitBinding((ConstraintLayout) rootView, productSn,
          productSubmitButton, productSumitLayout, productType, userEmail, userName, userPhone,
          userRealName, userType, zxingBarcodeScanner);
    }
    // Only the first missing id is reported, in lookup order. For example, if both userEmail and
    // userType are absent, userEmail is checked first, so the message reads "Missing required view
    // with ID: " followed by its package:id/userEmail resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
