/*
 * Binds the item_lesson_planning_work layout, whose root is a single TextView. bind returns that
 * view as both root and homework, so the two fields always refer to one object.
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

public final class ItemLessonPlanningWorkBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView homework;

  private ItemLessonPlanningWorkBinding(@NonNull TextView rootView, @NonNull TextView homework) {
    this.rootView = rootView;
    this.homework = homework;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLessonPlanningWorkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLessonPlanningWorkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends only layout params during inflation. If attachToParent is true, the view is
    // added afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_lesson_planning_work, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLessonPlanningWorkBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no child lookup. The root is cast directly, so a root that is not a TextView fails
    // with ClassCastException rather than the null check above.
    TextView homework = (TextView) rootView;

    return new ItemLessonPlanningWorkBinding((TextView) rootView, homework);
  }
}
