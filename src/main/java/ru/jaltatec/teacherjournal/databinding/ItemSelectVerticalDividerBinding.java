/*
 * Wraps the item_select_vertical_divider layout, whose root is a plain View, so bind performs no
 * lookup and no cast, only a null check.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.jaltatec.teacherjournal.R;

public final class ItemSelectVerticalDividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ItemSelectVerticalDividerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectVerticalDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectVerticalDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes layout params only; addView attaches the root on request and needs parent
    // to be non-null.
    View root = inflater.inflate(R.layout.item_select_vertical_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectVerticalDividerBinding bind(@NonNull View rootView) {
    // Without this check a null root would be stored and getRoot would break its NonNull contract;
    // the message is the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemSelectVerticalDividerBinding(rootView);
  }
}
