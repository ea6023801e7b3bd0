/*
 * Binds the item_period layout, whose only view is its TextView root. bind exposes that one view
 * twice: as the root and as periodName.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.jaltatec.teacherjournal.R;

public final class ItemPeriodBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView periodName;

  private ItemPeriodBinding(@NonNull TextView rootView, @NonNull TextView periodName) {
    this.rootView = rootView;
    this.periodName = periodName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPeriodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPeriodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_period, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPeriodBinding bind(@NonNull View rootView) {
    // Rejects null explicitly, because the @NonNull annotation is not checked at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // periodName is the root itself, not a child, so both fields hold the same TextView. Text set
    // through either one shows in the same view.
    TextView periodName = (TextView) rootView;

    return new ItemPeriodBinding((TextView) rootView, periodName);
  }
}
