/*
 * Binds the modify_password layout: two EditTexts, a Button and a TextView under a LinearLayout
 * root. inflate produces the view tree and passes its root to bind. bind resolves the four ids in
 * order and either builds the binding or throws a NullPointerException naming the first missing
 * view. The fields are final and set once by the private constructor.
 */
package com.example.smart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.smart.R;

public final class ModifyPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up first in bind, ahead of modifyPasswordInput, so if both are missing the message
   * names this one.
   */
  @NonNull
  public final EditText modifyPasswordConfirm;

  @NonNull
  public final EditText modifyPasswordInput;

  @NonNull
  public final Button modifyPasswordSubmit;

  @NonNull
  public final TextView showNotice;

  /**
   * Only bind constructs this, after all four views have been found.
   */
  private ModifyPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull EditText modifyPasswordConfirm, @NonNull EditText modifyPasswordInput,
      @NonNull Button modifyPasswordSubmit, @NonNull TextView showNotice) {
    this.rootView = rootView;
    this.modifyPasswordConfirm = modifyPasswordConfirm;
    this.modifyPasswordInput = modifyPasswordInput;
    this.modifyPasswordSubmit = modifyPasswordSubmit;
    this.showNotice = showNotice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModifyPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModifyPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false keeps the returned view as this layout's root; parent is used only for layout
    // params.
    View root = inflater.inflate(R.layout.modify_password, parent, false);
    // A null parent with attachToParent set to true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModifyPasswordBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // Break target; when a lookup returns null, id holds the view that was missing.
    missingId: {
      id = R.id.modifyPasswordConfirm;
      EditText modifyPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (modifyPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.modifyPasswordInput;
      EditText modifyPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (modifyPasswordInput == null) {
        break missingId;
      }

      id = R.id.modifyPasswordSubmit;
      Button modifyPasswordSubmit = ViewBindings.findChildViewById(rootView, id);
      if (modifyPasswordSubmit == null) {
        break missingId;
      }

      id = R.id.showNotice;
      TextView showNotice = ViewBindings.findChildViewById(rootView, id);
      if (showNotice == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root and throws ClassCastException for any other type.
      return new ModifyPasswordBinding((LinearLayout) rootView, modifyPasswordConfirm,
          modifyPasswordInput, modifyPasswordSubmit, showNotice);
    }
    // For example, if showNotice is missing, the first three lookups pass, id is R.id.showNotice,
    // and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
