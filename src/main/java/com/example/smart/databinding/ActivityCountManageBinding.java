/*
 * Binds the activity_count_manage layout, whose root is a LinearLayout, to a RecyclerView, a
 * search EditText and a search icon. The inflate overloads create the tree and pass it to bind,
 * which resolves the three ids in order and throws on the first one not found. Callers therefore
 * get either all three views or an exception. The fields are public but final, so code can read
 * them directly but cannot replace a view after binding.
 */
package com.example.smart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.smart.R;

public final class ActivityCountManageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewCountMagage;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final ImageView searchIcon;

  private ActivityCountManageBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerViewCountMagage, @NonNull EditText searchEditText,
      @NonNull ImageView searchIcon) {
    this.rootView = rootView;
    this.recyclerViewCountMagage = recyclerViewCountMagage;
    this.searchEditText = searchEditText;
    this.searchIcon = searchIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCountManageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is not attached, so
    // the caller must place getRoot() somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCountManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_count_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCountManageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.recyclerViewCountMagage;
      // The view type is inferred from the assignment target. If the layout puts a widget of a
      // different class under this id, this line throws ClassCastException instead of taking the
      // missing-id branch.
      RecyclerView recyclerViewCountMagage = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCountMagage == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.searchIcon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      return new ActivityCountManageBinding((LinearLayout) rootView, recyclerViewCountMagage,
          searchEditText, searchIcon);
    }
    // Reached only through a break, so id names the first missing view in lookup order. The String
    // local shares the label's name without clashing because labels have their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
