/*
 * Binds item_contacts_not_found, a ConstraintLayout root with one required TextView named
 * textView. Both inflate overloads build the tree and pass its root to bind, which returns a
 * binding holding both views or throws when textView is missing.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.teacherjournal.R;

public final class ItemContactsNotFoundBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textView;

  private ItemContactsNotFoundBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactsNotFoundBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactsNotFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_contacts_not_found, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, since the root is attached only by this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactsNotFoundBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root is cast only after textView is found, so a wrong root type surfaces as
      // ClassCastException only when the child exists.
      return new ItemContactsNotFoundBinding((ConstraintLayout) rootView, textView);
    }
    // The only break leads here, so the message always ends with the full resource name of
    // R.id.textView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
