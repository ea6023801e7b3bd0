/*
 * Binds the dialog_lesson_action layout, a LinearLayout root with a header LinearLayout and six
 * TextViews. Callers inflate through either overload or pass an inflated tree to bind, which
 * resolves all seven children by id in a fixed sequence. Only when every lookup succeeds is the
 * holder built, with the root cast in the constructor call; otherwise the first absent id is
 * reported in an exception.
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

public final class DialogLessonActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addHomeWorkTextView;

  @NonNull
  public final TextView addWorkTextView;

  @NonNull
  public final TextView cancel;

  /**
   * header is a child resolved by id in bind, so it is a different view from rootView.
   */
  @NonNull
  public final LinearLayout header;

  @NonNull
  public final TextView lessonDate;

  @NonNull
  public final TextView lessonPageTextView;

  @NonNull
  public final TextView subjectName;

  private DialogLessonActionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addHomeWorkTextView, @NonNull TextView addWorkTextView,
      @NonNull TextView cancel, @NonNull LinearLayout header, @NonNull TextView lessonDate,
      @NonNull TextView lessonPageTextView, @NonNull TextView subjectName) {
    this.rootView = rootView;
    this.addHomeWorkTextView = addHomeWorkTextView;
    this.addWorkTextView = addWorkTextView;
    this.cancel = cancel;
    this.header = header;
    this.lessonDate = lessonDate;
    this.lessonPageTextView = lessonPageTextView;
    this.subjectName = subjectName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLessonActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLessonActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false so inflate returns the layout's own root, which bind needs; with
    // attachToParent true a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.dialog_lesson_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLessonActionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Seven lookups run in a fixed sequence; when several children are absent, only the earliest
      // in this sequence is reported.
      id = R.id.addHomeWorkTextView;
      TextView addHomeWorkTextView = ViewBindings.findChildViewById(rootView, id);
      if (addHomeWorkTextView == null) {
        break missingId;
      }

      id = R.id.addWorkTextView;
      TextView addWorkTextView = ViewBindings.findChildViewById(rootView, id);
      if (addWorkTextView == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.header;
      // header must be a LinearLayout; a view with this id of another class makes the assignment
      // throw ClassCastException instead of reaching the missing-view message.
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.lessonDate;
      TextView lessonDate = ViewBindings.findChildViewById(rootView, id);
      if (lessonDate == null) {
        break missingId;
      }

      id = R.id.lessonPageTextView;
      TextView lessonPageTextView = ViewBindings.findChildViewById(rootView, id);
      if (lessonPageTextView == null) {
        break missingId;
      }

      id = R.id.subjectName;
      TextView subjectName = ViewBindings.findChildViewById(rootView, id);
      if (subjectName == null) {
        break missingId;
      }

      // The root is cast only here, after all seven children are found, so a wrong root type
      // surfaces last.
      return new DialogLessonActionBinding((LinearLayout) rootView, addHomeWorkTextView,
          addWorkTextView, cancel, header, lessonDate, lessonPageTextView, subjectName);
    }
    // id names the view that broke the chain, e.g. "ru.jaltatec.teacherjournal:id/subjectName".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
