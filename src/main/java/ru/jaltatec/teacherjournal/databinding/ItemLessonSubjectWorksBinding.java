/*
 * Binds the item_lesson_subject_works layout. inflate builds the tree and hands its root to bind,
 * which finds four child views by ID under a ConstraintLayout root. The views are lessonNumber,
 * the more image, subjectName and a LinearLayout container. If any ID is missing, bind throws with
 * that ID's resource name instead of returning a binding whose fields could be null.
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

public final class ItemLessonSubjectWorksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lessonNumber;

  @NonNull
  public final ImageView more;

  @NonNull
  public final TextView subjectName;

  /**
   * Only the container is bound here. Any views placed inside it at run time are not fields of
   * this binding.
   */
  @NonNull
  public final LinearLayout workTypeContainer;

  private ItemLessonSubjectWorksBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView lessonNumber, @NonNull ImageView more, @NonNull TextView subjectName,
      @NonNull LinearLayout workTypeContainer) {
    this.rootView = rootView;
    this.lessonNumber = lessonNumber;
    this.more = more;
    this.subjectName = subjectName;
    this.workTypeContainer = workTypeContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLessonSubjectWorksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLessonSubjectWorksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view by hand means bind always gets the inflated root itself.
    // It also means a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_lesson_subject_works, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLessonSubjectWorksBinding bind(@NonNull View rootView) {
    // id always holds the ID of the last lookup attempted. It is still set after a break leaves
    // the labelled block, so the error path can report that ID.
    int id;
    missingId: {
      id = R.id.lessonNumber;
      // Lookups run in a fixed order, lessonNumber first. If several views are missing, the
      // reported ID is the earliest in this sequence.
      TextView lessonNumber = ViewBindings.findChildViewById(rootView, id);
      if (lessonNumber == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.subjectName;
      TextView subjectName = ViewBindings.findChildViewById(rootView, id);
      if (subjectName == null) {
        break missingId;
      }

      id = R.id.workTypeContainer;
      LinearLayout workTypeContainer = ViewBindings.findChildViewById(rootView, id);
      if (workTypeContainer == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all four children are found. A root of
      // another type therefore fails here with ClassCastException.
      return new ItemLessonSubjectWorksBinding((ConstraintLayout) rootView, lessonNumber, more,
          subjectName, workTypeContainer);
    }
    // This runs only after a break, and converts the numeric ID into its package:type/entry name
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
