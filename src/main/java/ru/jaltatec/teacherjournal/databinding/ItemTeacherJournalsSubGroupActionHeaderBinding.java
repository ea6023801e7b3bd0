/*
 * Wraps the item_teacher_journals_sub_group_action_header layout, a FrameLayout whose only
 * required child is weeklyJournalTextView. Inflation and binding share one path: both inflate
 * overloads end in bind, which looks up the child and returns a holder. The holder's fields are
 * final, so they stay fixed for its lifetime.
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

public final class ItemTeacherJournalsSubGroupActionHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView weeklyJournalTextView;

  private ItemTeacherJournalsSubGroupActionHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull TextView weeklyJournalTextView) {
    this.rootView = rootView;
    this.weeklyJournalTextView = weeklyJournalTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTeacherJournalsSubGroupActionHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container; adding it to a parent
    // later lets that parent supply default ones.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTeacherJournalsSubGroupActionHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_teacher_journals_sub_group_action_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTeacherJournalsSubGroupActionHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Unlike the root, which is only cast, this child must exist somewhere below the root, or
      // bind leaves the block here with its ID.
      TextView weeklyJournalTextView = ViewBindings.findChildViewById(rootView, R.id.weeklyJournalTextView);
      if (weeklyJournalTextView == null) {
        id = R.id.weeklyJournalTextView;
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type throws
      // ClassCastException here, after the child lookup has already succeeded.
      return new ItemTeacherJournalsSubGroupActionHeaderBinding((FrameLayout) rootView,
          weeklyJournalTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
