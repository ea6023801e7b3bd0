/*
 * Binds the item_lesson_trouble layout, a ConstraintLayout holding two TextViews: date and the one
 * with ID group_subject. inflate passes the inflated root to bind, which looks both up and throws,
 * naming the first missing ID, if either is absent.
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

public final class ItemLessonTroubleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView date;

  /**
   * Bound from the resource ID group_subject. The field name is the camel-case form of that ID,
   * which matters when searching the layout for it.
   */
  @NonNull
  public final TextView groupSubject;

  private ItemLessonTroubleBinding(@NonNull ConstraintLayout rootView, @NonNull TextView date,
      @NonNull TextView groupSubject) {
    this.rootView = rootView;
    this.date = date;
    this.groupSubject = groupSubject;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLessonTroubleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLessonTroubleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent only for layout params. Attaching is a separate addView call and
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_lesson_trouble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLessonTroubleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      // Checked after date, so if both are missing the exception names date.
      id = R.id.group_subject;
      TextView groupSubject = ViewBindings.findChildViewById(rootView, id);
      if (groupSubject == null) {
        break missingId;
      }

      return new ItemLessonTroubleBinding((ConstraintLayout) rootView, date, groupSubject);
    }
    // Reached only through a break. id then holds the ID whose lookup returned null, and
    // getResourceName renders it as text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
