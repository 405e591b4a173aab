/*
 * Binds the nine TextViews of the count_manage_order_list layout, whose root is a LinearLayout,
 * into final public fields. inflate turns the layout into views and hands the root to bind. bind
 * looks up each id in turn and builds the object only when all nine are present; otherwise it
 * throws a NullPointerException naming the first missing id. The fields never change after
 * construction, so one instance can be kept for as long as its views live.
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

public final class CountManageOrderListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView createdDate;

  @NonNull
  public final TextView localAddress;

  @NonNull
  public final TextView userEmail;

  @NonNull
  public final TextView userLoginName;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView userNumberId;

  @NonNull
  public final TextView userPasswd;

  @NonNull
  public final TextView userPhoneNumber;

  @NonNull
  public final TextView userProperty;

  /**
   * Private, so bind is the only way to create an instance, which guarantees that none of the nine
   * TextViews is null.
   */
  private CountManageOrderListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView createdDate, @NonNull TextView localAddress, @NonNull TextView userEmail,
      @NonNull TextView userLoginName, @NonNull TextView userName, @NonNull TextView userNumberId,
      @NonNull TextView userPasswd, @NonNull TextView userPhoneNumber,
      @NonNull TextView userProperty) {
    this.rootView = rootView;
    this.createdDate = createdDate;
    this.localAddress = localAddress;
    this.userEmail = userEmail;
    this.userLoginName = userLoginName;
    this.userName = userName;
    this.userNumberId = userNumberId;
    this.userPasswd = userPasswd;
    this.userPhoneNumber = userPhoneNumber;
    this.userProperty = userProperty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountManageOrderListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attach, so layout_ attributes on the root are not turned into
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountManageOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here because inflating with attach true would return the parent instead of
    // the layout root, and bind needs the root.
    View root = inflater.inflate(R.layout.count_manage_order_list, parent, false);
    // A non-null parent is required whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountManageOrderListBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // Any null lookup breaks out of this block with id naming the view that was missing.
    missingId: {
      id = R.id.createdDate;
      TextView createdDate = ViewBindings.findChildViewById(rootView, id);
      if (createdDate == null) {
        break missingId;
      }

      id = R.id.localAddress;
      TextView localAddress = ViewBindings.findChildViewById(rootView, id);
      if (localAddress == null) {
        break missingId;
      }

      id = R.id.userEmail;
      TextView userEmail = ViewBindings.findChildViewById(rootView, id);
      if (userEmail == null) {
        break missingId;
      }

      id = R.id.userLoginName;
      TextView userLoginName = ViewBindings.findChildViewById(rootView, id);
      if (userLoginName == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.userNumberId;
      TextView userNumberId = ViewBindings.findChildViewById(rootView, id);
      if (userNumberId == null) {
        break missingId;
      }

      id = R.id.userPasswd;
      TextView userPasswd = ViewBindings.findChildViewById(rootView, id);
      if (userPasswd == null) {
        break missingId;
      }

      id = R.id.userPhoneNumber;
      TextView userPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (userPhoneNumber == null) {
        break missingId;
      }

      id = R.id.userProperty;
      TextView userProperty = ViewBindings.findChildViewById(rootView, id);
      if (userProperty == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new CountManageOrderListBinding((LinearLayout) rootView, createdDate, localAddress,
          userEmail, userLoginName, userName, userNumberId, userPasswd, userPhoneNumber,
          userProperty);
    }
    // getResourceName turns the int id into a readable name such as package:id/createdDate, so the
    // message shows which view the layout lacks; an id unknown to the resources would throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
