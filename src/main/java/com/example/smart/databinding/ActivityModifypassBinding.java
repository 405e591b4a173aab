/*
 * Binds the activity_modifypass layout: a LinearLayout root holding two EditTexts and a button.
 * inflate creates the tree and hands it to bind. bind looks up the three ids and throws
 * NullPointerException for the first one absent; otherwise it builds the instance, whose fields
 * never change afterwards.
 */
package com.example.smart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.smart.R;

public final class ActivityModifypassBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editTextEmail;

  @NonNull
  public final EditText editTextLoginName;

  /**
   * Declared as Button rather than TextView, so a layout that puts a plain TextView under this id
   * fails in bind with ClassCastException.
   */
  @NonNull
  public final Button modifyPassword;

  private ActivityModifypassBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editTextEmail, @NonNull EditText editTextLoginName,
      @NonNull Button modifyPassword) {
    this.rootView = rootView;
    this.editTextEmail = editTextEmail;
    this.editTextLoginName = editTextLoginName;
    this.modifyPassword = modifyPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifypassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifypassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_modifypass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifypassBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run email, then login name, then the button. For example, a layout missing both
    // EditTexts reports only editTextEmail.
    missingId: {
      id = R.id.editTextEmail;
      EditText editTextEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextEmail == null) {
        break missingId;
      }

      id = R.id.editTextLoginName;
      EditText editTextLoginName = ViewBindings.findChildViewById(rootView, id);
      if (editTextLoginName == null) {
        break missingId;
      }

      id = R.id.modifyPassword;
      Button modifyPassword = ViewBindings.findChildViewById(rootView, id);
      if (modifyPassword == null) {
        break missingId;
      }

      return new ActivityModifypassBinding((LinearLayout) rootView, editTextEmail,
          editTextLoginName, modifyPassword);
    }
    // id still holds the value set just before the failed lookup, which is what lets this one
    // message serve all three checks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
