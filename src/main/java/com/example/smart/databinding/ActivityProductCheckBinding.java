/*
 * Binds the activity_product_check layout, whose root is a ConstraintLayout, to a Button, an
 * ImageButton and a SmartTable view from the com.bin.david.form library. inflate creates the tree,
 * and bind looks up the three ids in order. The instance is constructed only when all three are
 * present; otherwise a NullPointerException names the first missing id.
 */
package com.example.smart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bin.david.form.core.SmartTable;
import com.example.smart.R;

public final class ActivityProductCheckBinding implements ViewBinding {
  /**
   * bind casts the given root to ConstraintLayout, so binding a tree whose root is another class
   * throws ClassCastException, and getRoot returns this narrower type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button exportList;

  @NonNull
  public final ImageButton freshData;

  /**
   * A library view class rather than a platform widget. The lookup returns it like any other view,
   * but the assignment requires the layout to declare SmartTable or a subclass under this id.
   */
  @NonNull
  public final SmartTable table;

  private ActivityProductCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button exportList, @NonNull ImageButton freshData, @NonNull SmartTable table) {
    this.rootView = rootView;
    this.exportList = exportList;
    this.freshData = freshData;
    this.table = table;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_product_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductCheckBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.exportList;
      Button exportList = ViewBindings.findChildViewById(rootView, id);
      if (exportList == null) {
        break missingId;
      }

      id = R.id.freshData;
      ImageButton freshData = ViewBindings.findChildViewById(rootView, id);
      if (freshData == null) {
        break missingId;
      }

      id = R.id.table;
      SmartTable table = ViewBindings.findChildViewById(rootView, id);
      if (table == null) {
        break missingId;
      }

      // Reached after all three lookups return non-null. The ConstraintLayout cast happens only
      // here, after the searches.
      return new ActivityProductCheckBinding((ConstraintLayout) rootView, exportList, freshData,
          table);
    }
    // For example, a layout missing the table reports a name ending in id/table, since exportList
    // and freshData were found first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
