/*
 * Holds typed references to a header row's LinearLayout root and its two TextViews. Both inflate
 * overloads build the item_teacher_journals_group_action_header layout and end in bind. Callers
 * can also pass an existing view straight to bind. bind resolves every child once, so later code
 * reads fields instead of searching the view tree.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.teacherjournal.R;

public final class ItemTeacherJournalsGroupActionHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind fills it by casting the root, since findChildViewById looks only
   * below the root and never matches the root itself.
   */
  @NonNull
  public final LinearLayout groupActionHeaderRoot;

  @NonNull
  public final TextView groupPageTextView;

  @NonNull
  public final TextView weeklyJournalTextView;

  private ItemTeacherJournalsGroupActionHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout groupActionHeaderRoot, @NonNull TextView groupPageTextView,
      @NonNull TextView weeklyJournalTextView) {
    this.rootView = rootView;
    this.groupActionHeaderRoot = groupActionHeaderRoot;
    this.groupPageTextView = groupPageTextView;
    this.weeklyJournalTextView = weeklyJournalTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTeacherJournalsGroupActionHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTeacherJournalsGroupActionHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params;
    // attaching is done by addView below, and a true flag with a null parent ends in a
    // NullPointerException there.
    View root = inflater.inflate(R.layout.item_teacher_journals_group_action_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTeacherJournalsGroupActionHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id first, so a break out of this block leaves the ID of the
    // first missing view for the error message below.
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with ClassCastException
      // rather than the missing-view error.
      LinearLayout groupActionHeaderRoot = (LinearLayout) rootView;

      id = R.id.groupPageTextView;
      TextView groupPageTextView = ViewBindings.findChildViewById(rootView, id);
      if (groupPageTextView == null) {
        break missingId;
      }

      id = R.id.weeklyJournalTextView;
      TextView weeklyJournalTextView = ViewBindings.findChildViewById(rootView, id);
      if (weeklyJournalTextView == null) {
        break missingId;
      }

      return new ItemTeacherJournalsGroupActionHeaderBinding((LinearLayout) rootView,
          groupActionHeaderRoot, groupPageTextView, weeklyJournalTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
