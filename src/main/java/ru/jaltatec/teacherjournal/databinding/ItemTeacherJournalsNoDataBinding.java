/*
 * Binds the item_teacher_journals_no_data layout: a FrameLayout root with one required TextView,
 * noData. The inflate overloads create the view and pass it to bind. bind checks the child and
 * builds the holder, or fails naming the missing ID.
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

public final class ItemTeacherJournalsNoDataBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView noData;

  private ItemTeacherJournalsNoDataBinding(@NonNull FrameLayout rootView,
      @NonNull TextView noData) {
    this.rootView = rootView;
    this.noData = noData;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTeacherJournalsNoDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTeacherJournalsNoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent's layout params shape the root without adding it;
    // attaching happens only through addView when requested.
    View root = inflater.inflate(R.layout.item_teacher_journals_no_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTeacherJournalsNoDataBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches the views below rootView and returns null, not an exception,
      // when nothing matches; the check below turns that null into a named error.
      TextView noData = ViewBindings.findChildViewById(rootView, R.id.noData);
      if (noData == null) {
        id = R.id.noData;
        break missingId;
      }

      return new ItemTeacherJournalsNoDataBinding((FrameLayout) rootView, noData);
    }
    // Turns the numeric ID into its resource name, so a layout lacking noData gives "Missing
    // required view with ID: " followed by a name ending in id/noData.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
