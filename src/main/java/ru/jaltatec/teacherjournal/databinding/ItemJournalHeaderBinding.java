/*
 * Binds item_journal_header: a ConstraintLayout root with a day TextView, a more ImageView and a
 * workTypeContainer LinearLayout. bind finds the three children by ID in that order. It either
 * builds the binding or throws a NullPointerException carrying the resource name of the first one
 * absent.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.teacherjournal.R;

public final class ItemJournalHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView day;

  @NonNull
  public final ImageView more;

  @NonNull
  public final LinearLayout workTypeContainer;

  private ItemJournalHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView day,
      @NonNull ImageView more, @NonNull LinearLayout workTypeContainer) {
    this.rootView = rootView;
    this.day = day;
    this.more = more;
    this.workTypeContainer = workTypeContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemJournalHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemJournalHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_journal_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemJournalHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // For example, with day present and more absent, the second check breaks out while id equals
    // R.id.more, and workTypeContainer is never looked up.
    missingId: {
      id = R.id.day;
      TextView day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.workTypeContainer;
      LinearLayout workTypeContainer = ViewBindings.findChildViewById(rootView, id);
      if (workTypeContainer == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all three children are found, so a wrong root
      // type surfaces last.
      return new ItemJournalHeaderBinding((ConstraintLayout) rootView, day, more, workTypeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix joined to the resource name, for example ending in id/more.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
