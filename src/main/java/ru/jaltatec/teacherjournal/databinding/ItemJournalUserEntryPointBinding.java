/*
 * Wraps the item_journal_user_entry_point layout, whose root is itself a TextView, in a
 * ViewBinding. Both inflate overloads build the tree and pass its root to bind. bind exposes that
 * same view both as the root and as entryPointName.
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

public final class ItemJournalUserEntryPointBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView entryPointName;

  private ItemJournalUserEntryPointBinding(@NonNull TextView rootView,
      @NonNull TextView entryPointName) {
    this.rootView = rootView;
    this.entryPointName = entryPointName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemJournalUserEntryPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemJournalUserEntryPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, with attachToParent false. Attaching is done by
    // hand below, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.item_journal_user_entry_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemJournalUserEntryPointBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens here. The root itself is cast to TextView, so a root of any other
    // type throws ClassCastException.
    TextView entryPointName = (TextView) rootView;

    return new ItemJournalUserEntryPointBinding((TextView) rootView, entryPointName);
  }
}
