/*
 * Wraps the item_no_contacts layout, whose root is one TextView and which has no other bound
 * views. inflate loads the layout, optionally adds it to a parent, and bind turns the root into
 * the binding.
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

public final class ItemNoContactsBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemNoContactsBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_no_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoContactsBinding bind(@NonNull View rootView) {
    // Fails with a message naming the parameter, since the annotation does not block null from
    // Java callers.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ItemNoContactsBinding((TextView) rootView);
  }
}
