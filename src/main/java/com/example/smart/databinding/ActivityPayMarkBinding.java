/*
 * Binds the activity_pay_mark layout, giving callers its two date buttons, a TextView, a
 * RecyclerView and a submit button. The inflate overloads build the LinearLayout-rooted tree and
 * pass it to bind, which must find all five ids before it calls the private constructor. Any
 * absent id ends the search and raises NullPointerException naming it, so a binding object always
 * has every field set.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.smart.R;

public final class ActivityPayMarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button endDateButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView selectedDateTextView;

  @NonNull
  public final Button startDateButton;

  @NonNull
  public final Button submitButton;

  /**
   * Arguments arrive in bind's lookup order, and three of them are Buttons. Swapping endDateButton
   * and startDateButton in either place compiles yet wires the wrong button.
   */
  private ActivityPayMarkBinding(@NonNull LinearLayout rootView, @NonNull Button endDateButton,
      @NonNull RecyclerView recyclerView, @NonNull TextView selectedDateTextView,
      @NonNull Button startDateButton, @NonNull Button submitButton) {
    this.rootView = rootView;
    this.endDateButton = endDateButton;
    this.recyclerView = recyclerView;
    this.selectedDateTextView = selectedDateTextView;
    this.startDateButton = startDateButton;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayMarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pay_mark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the layout's own root even when a parent was supplied, because the inflate
    // call above never attaches.
    return bind(root);
  }

  @NonNull
  public static ActivityPayMarkBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Example: if recyclerView is absent, endDateButton is found first. Then id becomes
    // R.id.recyclerView, the lookup returns null, and control jumps past the return with that id.
    // selectedDateTextView and the later views are never searched.
    missingId: {
      id = R.id.endDateButton;
      Button endDateButton = ViewBindings.findChildViewById(rootView, id);
      if (endDateButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.selectedDateTextView;
      TextView selectedDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectedDateTextView == null) {
        break missingId;
      }

      id = R.id.startDateButton;
      Button startDateButton = ViewBindings.findChildViewById(rootView, id);
      if (startDateButton == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      return new ActivityPayMarkBinding((LinearLayout) rootView, endDateButton, recyclerView,
          selectedDateTextView, startDateButton, submitButton);
    }
    // The message joins a fixed prefix with the resource name, for example one ending in
    // id/recyclerView for the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
