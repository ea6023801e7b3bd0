/*
 * Wraps item_horizontal_cells_divider, keeping only its root as a plain View with no child fields.
 * bind rejects only a null root, so it accepts any view. ItemJournalBinding relies on this to wrap
 * the two divider views it finds by ID.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.jaltatec.teacherjournal.R;

public final class ItemHorizontalCellsDividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ItemHorizontalCellsDividerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHorizontalCellsDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHorizontalCellsDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_horizontal_cells_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHorizontalCellsDividerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no cast and no lookup: whatever view is passed becomes the root unchanged.
    return new ItemHorizontalCellsDividerBinding(rootView);
  }
}
