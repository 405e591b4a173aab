/*
 * Gives typed access to the four EditTexts and the Spinner of the countmanage_dialog_update
 * layout, whose root is a LinearLayout. Both inflate overloads end in bind. bind resolves the five
 * ids in declaration order and either returns a binding with every field set or throws, naming the
 * first missing id.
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

public final class CountmanageDialogUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editTextAddress;

  @NonNull
  public final EditText editTextEmail;

  @NonNull
  public final EditText editTextPassword;

  @NonNull
  public final EditText editTextPhoneNumber;

  /**
   * Looked up last in bind, so a missing spinner is reported only when all four edit fields are
   * present.
   */
  @NonNull
  public final Spinner spinnerProperty;

  /**
   * Called only from bind, once all five views have been found.
   */
  private CountmanageDialogUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editTextAddress, @NonNull EditText editTextEmail,
      @NonNull EditText editTextPassword, @NonNull EditText editTextPhoneNumber,
      @NonNull Spinner spinnerProperty) {
    this.rootView = rootView;
    this.editTextAddress = editTextAddress;
    this.editTextEmail = editTextEmail;
    this.editTextPassword = editTextPassword;
    this.editTextPhoneNumber = editTextPhoneNumber;
    this.spinnerProperty = spinnerProperty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountmanageDialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountmanageDialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; attaching happens separately so the
    // binding always wraps this layout's root.
    View root = inflater.inflate(R.layout.countmanage_dialog_update, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountmanageDialogUpdateBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // Exit point for the first failed lookup; id holds that view's resource id when control leaves
    // the block.
    missingId: {
      id = R.id.editTextAddress;
      EditText editTextAddress = ViewBindings.findChildViewById(rootView, id);
      if (editTextAddress == null) {
        break missingId;
      }

      id = R.id.editTextEmail;
      EditText editTextEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextEmail == null) {
        break missingId;
      }

      id = R.id.editTextPassword;
      EditText editTextPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextPassword == null) {
        break missingId;
      }

      id = R.id.editTextPhoneNumber;
      EditText editTextPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (editTextPhoneNumber == null) {
        break missingId;
      }

      id = R.id.spinnerProperty;
      Spinner spinnerProperty = ViewBindings.findChildViewById(rootView, id);
      if (spinnerProperty == null) {
        break missingId;
      }

      // The cast presumes a LinearLayout root and throws ClassCastException otherwise.
      return new CountmanageDialogUpdateBinding((LinearLayout) rootView, editTextAddress,
          editTextEmail, editTextPassword, editTextPhoneNumber, spinnerProperty);
    }
    // For example, a layout without editTextPassword passes the first two checks and breaks at the
    // third, so the exception message ends with the resource name of editTextPassword.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
