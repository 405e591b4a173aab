/*
 * Wraps the dialog_order_details layout: two EditTexts and a Spinner under a LinearLayout root.
 * inflate builds the views and passes the root to bind. bind checks the three ids in order and
 * either constructs the binding or throws a NullPointerException carrying the missing view's
 * resource name.
 */
package com.example.smart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.smart.R;

public final class DialogOrderDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText delivererNameInput;

  @NonNull
  public final EditText delivererPhoneInput;

  @NonNull
  public final Spinner deliveryStatusSpinner;

  /**
   * Private, so only bind can create an instance, and only after all three lookups succeed.
   */
  private DialogOrderDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull EditText delivererNameInput, @NonNull EditText delivererPhoneInput,
      @NonNull Spinner deliveryStatusSpinner) {
    this.rootView = rootView;
    this.delivererNameInput = delivererNameInput;
    this.delivererPhoneInput = delivererPhoneInput;
    this.deliveryStatusSpinner = deliveryStatusSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so the inflater returns this layout's root, which bind needs, while
    // parent still shapes its layout params.
    View root = inflater.inflate(R.layout.dialog_order_details, parent, false);
    // attachToParent set to true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOrderDetailsBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // A missing view leaves the block via break, which skips construction and leaves id set to
    // that view.
    missingId: {
      id = R.id.delivererNameInput;
      EditText delivererNameInput = ViewBindings.findChildViewById(rootView, id);
      if (delivererNameInput == null) {
        break missingId;
      }

      id = R.id.delivererPhoneInput;
      EditText delivererPhoneInput = ViewBindings.findChildViewById(rootView, id);
      if (delivererPhoneInput == null) {
        break missingId;
      }

      id = R.id.deliveryStatusSpinner;
      Spinner deliveryStatusSpinner = ViewBindings.findChildViewById(rootView, id);
      if (deliveryStatusSpinner == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; any other root type throws ClassCastException.
      return new DialogOrderDetailsBinding((LinearLayout) rootView, delivererNameInput,
          delivererPhoneInput, deliveryStatusSpinner);
    }
    // If only deliveryStatusSpinner is missing, the first two checks pass and the message names
    // deliveryStatusSpinner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
