/*
 * Binds the item_weekly_journal_no_data layout, a ConstraintLayout root holding one required
 * TextView, messageTextView. The one-argument inflate delegates to the three-argument one. That
 * overload inflates, optionally attaches, and then calls bind to verify the child and build the
 * holder.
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

public final class ItemWeeklyJournalNoDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView messageTextView;

  private ItemWeeklyJournalNoDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView messageTextView) {
    this.rootView = rootView;
    this.messageTextView = messageTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWeeklyJournalNoDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWeeklyJournalNoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here; with attachToParent true
    // and parent null, the addView call below throws NullPointerException.
    View root = inflater.inflate(R.layout.item_weekly_journal_no_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWeeklyJournalNoDataBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A miss here records messageTextView's ID and leaves the labeled block, skipping the
      // constructor, so bind never returns a binding with a null child.
      TextView messageTextView = ViewBindings.findChildViewById(rootView, R.id.messageTextView);
      if (messageTextView == null) {
        id = R.id.messageTextView;
        break missingId;
      }

      return new ItemWeeklyJournalNoDataBinding((ConstraintLayout) rootView, messageTextView);
    }
    // getResourceName gives the package:type/entry form, so the message names the absent view, for
    // example one ending in id/messageTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
