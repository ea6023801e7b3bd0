/*
 * Binds the item_work_type layout, a FrameLayout root holding a plain View called divider and a
 * TextView called workType. Both inflate overloads finish in bind. bind checks the two children in
 * order and either returns the holder or throws, naming the first one it could not find.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.teacherjournal.R;

public final class ItemWorkTypeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed only as View, so any view class in the layout with this ID satisfies bind.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView workType;

  private ItemWorkTypeBinding(@NonNull FrameLayout rootView, @NonNull View divider,
      @NonNull TextView workType) {
    this.rootView = rootView;
    this.divider = divider;
    this.workType = workType;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root use the parent's layout params,
    // while the inflater still returns the new root rather than the parent.
    View root = inflater.inflate(R.layout.item_work_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
      if (divider == null) {
        id = R.id.divider;
        break missingId;
      }

      TextView workType = ViewBindings.findChildViewById(rootView, R.id.workType);
      if (workType == null) {
        id = R.id.workType;
        break missingId;
      }

      return new ItemWorkTypeBinding((FrameLayout) rootView, divider, workType);
    }
    // Reached only by a break, since each successful path returns inside the block, so id has
    // always been set by the time it is read here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
