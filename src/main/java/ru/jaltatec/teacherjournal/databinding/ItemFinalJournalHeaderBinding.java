/*
 * Binds item_final_journal_header, a ConstraintLayout root with one required TextView child named
 * work. The inflate overloads build the tree and pass its root to bind, which returns a binding
 * holding both views or throws, naming work.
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

public final class ItemFinalJournalHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only child view exposed, set once by the private constructor from bind.
   */
  @NonNull
  public final TextView work;

  private ItemFinalJournalHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView work) {
    this.rootView = rootView;
    this.work = work;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFinalJournalHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFinalJournalHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_final_journal_header, parent, false);
    // attachToParent true needs a non-null parent, because only this call attaches the root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFinalJournalHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before the search so the code after the block can name the missing view.
      id = R.id.work;
      TextView work = ViewBindings.findChildViewById(rootView, id);
      if (work == null) {
        break missingId;
      }

      // The root is cast only after work is found, so a missing work is always reported first.
      return new ItemFinalJournalHeaderBinding((ConstraintLayout) rootView, work);
    }
    // Reached only when work is missing, so the message ends with the full resource name of
    // R.id.work.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
