/*
 * Holds thirteen TextViews from the item_order layout, rooted at a LinearLayout, so code that
 * fills an order row can set each text through a field instead of searching the view tree. inflate
 * and bind are the two entry points: inflate turns the layout into views and calls bind. bind
 * looks up the thirteen ids in alphabetical field order and returns a binding only when every one
 * is found. A missing id stops the lookups at once and throws a NullPointerException naming it, so
 * a layout edit that drops or renames a view fails on the first bind rather than leaving a null
 * field.
 */
package com.example.smart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.smart.R;

public final class ItemOrderBinding implements ViewBinding {
  /**
   * Returned by getRoot; this is the same view bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView countNumberTextView;

  @NonNull
  public final TextView createTimeTextView;

  @NonNull
  public final TextView distributedNameTextView;

  @NonNull
  public final TextView distributedPhoneTextView;

  @NonNull
  public final TextView distributionStatusTextView;

  @NonNull
  public final TextView electronicSignatureTextView;

  @NonNull
  public final TextView localAddressTextView;

  @NonNull
  public final TextView orderNoTextView;

  @NonNull
  public final TextView orderStatusTextView;

  @NonNull
  public final TextView paymentTypeTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView userNameTextView;

  @NonNull
  public final TextView userPhoneNumberTextView;

  /**
   * The thirteen TextViews arrive in the same order bind looks them up; only bind calls this
   * constructor, so none of them is null.
   */
  private ItemOrderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView countNumberTextView, @NonNull TextView createTimeTextView,
      @NonNull TextView distributedNameTextView, @NonNull TextView distributedPhoneTextView,
      @NonNull TextView distributionStatusTextView,
      @NonNull TextView electronicSignatureTextView, @NonNull TextView localAddressTextView,
      @NonNull TextView orderNoTextView, @NonNull TextView orderStatusTextView,
      @NonNull TextView paymentTypeTextView, @NonNull TextView titleTextView,
      @NonNull TextView userNameTextView, @NonNull TextView userPhoneNumberTextView) {
    this.rootView = rootView;
    this.countNumberTextView = countNumberTextView;
    this.createTimeTextView = createTimeTextView;
    this.distributedNameTextView = distributedNameTextView;
    this.distributedPhoneTextView = distributedPhoneTextView;
    this.distributionStatusTextView = distributionStatusTextView;
    this.electronicSignatureTextView = electronicSignatureTextView;
    this.localAddressTextView = localAddressTextView;
    this.orderNoTextView = orderNoTextView;
    this.orderStatusTextView = orderStatusTextView;
    this.paymentTypeTextView = paymentTypeTextView;
    this.titleTextView = titleTextView;
    this.userNameTextView = userNameTextView;
    this.userPhoneNumberTextView = userPhoneNumberTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not applied as layout params, which
    // matters if the row is later added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the inflater returns the item's own root for bind; adding it to parent,
    // if requested, happens afterwards.
    View root = inflater.inflate(R.layout.item_order, parent, false);
    // attachToParent set to true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // Each lookup below breaks out of this block on null, leaving id at the view that could not be
    // found.
    missingId: {
      id = R.id.countNumberTextView;
      TextView countNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (countNumberTextView == null) {
        break missingId;
      }

      id = R.id.createTimeTextView;
      TextView createTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (createTimeTextView == null) {
        break missingId;
      }

      id = R.id.distributedNameTextView;
      TextView distributedNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (distributedNameTextView == null) {
        break missingId;
      }

      id = R.id.distributedPhoneTextView;
      TextView distributedPhoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (distributedPhoneTextView == null) {
        break missingId;
      }

      id = R.id.distributionStatusTextView;
      TextView distributionStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (distributionStatusTextView == null) {
        break missingId;
      }

      id = R.id.electronicSignatureTextView;
      TextView electronicSignatureTextView = ViewBindings.findChildViewById(rootView, id);
      if (electronicSignatureTextView == null) {
        break missingId;
      }

      id = R.id.localAddressTextView;
      TextView localAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (localAddressTextView == null) {
        break missingId;
      }

      id = R.id.orderNoTextView;
      TextView orderNoTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderNoTextView == null) {
        break missingId;
      }

      id = R.id.orderStatusTextView;
      TextView orderStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderStatusTextView == null) {
        break missingId;
      }

      id = R.id.paymentTypeTextView;
      TextView paymentTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (paymentTypeTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.userNameTextView;
      TextView userNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (userNameTextView == null) {
        break missingId;
      }

      // This is the last lookup; reaching the constructor means all thirteen views were present.
      id = R.id.userPhoneNumberTextView;
      TextView userPhoneNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (userPhoneNumberTextView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; otherwise ClassCastException is
      // thrown here rather than the missing-view exception.
      return new ItemOrderBinding((LinearLayout) rootView, countNumberTextView, createTimeTextView,
          distributedNameTextView, distributedPhoneTextView, distributionStatusTextView,
          electronicSignatureTextView, localAddressTextView, orderNoTextView, orderStatusTextView,
          paymentTypeTextView, titleTextView, userNameTextView, userPhoneNumberTextView);
    }
    // Only the first missing view is named. If orderNoTextView and titleTextView were both absent,
    // orderNoTextView is checked eighth and titleTextView eleventh, so the message names
    // orderNoTextView, and the later gap shows up only after that view is restored.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
