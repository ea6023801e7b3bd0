/*
 * Binds the item_lesson_planning layout so callers reach its views through final fields instead of
 * repeated findViewById calls. Both inflate overloads build the view tree and pass its root to
 * bind. bind looks up twelve descendant views by ID and takes itemLessonRoot from the root itself.
 * It returns a binding only when every lookup succeeded, and otherwise throws naming the first ID
 * it could not find. Each binding keeps these references for as long as it is held, and fills no
 * view content itself.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ru.jaltatec.teacherjournal.R;

public final class ItemLessonPlanningBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton addHomework;

  @NonNull
  public final MaterialButton addLessonTheme;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView homeWorksLabel;

  /**
   * Holds the same object as rootView. It is taken by casting the root, not found among its
   * children.
   */
  @NonNull
  public final ConstraintLayout itemLessonRoot;

  @NonNull
  public final TextView lessonTheme;

  @NonNull
  public final View lessonThemeDivider;

  @NonNull
  public final TextView lessonThemeLabel;

  @NonNull
  public final MaterialButton noMarks;

  @NonNull
  public final View noMarksDivider;

  @NonNull
  public final TextView number;

  @NonNull
  public final View worksDivider;

  @NonNull
  public final RecyclerView worksRecyclerView;

  private ItemLessonPlanningBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton addHomework, @NonNull MaterialButton addLessonTheme,
      @NonNull TextView date, @NonNull TextView homeWorksLabel,
      @NonNull ConstraintLayout itemLessonRoot, @NonNull TextView lessonTheme,
      @NonNull View lessonThemeDivider, @NonNull TextView lessonThemeLabel,
      @NonNull MaterialButton noMarks, @NonNull View noMarksDivider, @NonNull TextView number,
      @NonNull View worksDivider, @NonNull RecyclerView worksRecyclerView) {
    this.rootView = rootView;
    this.addHomework = addHomework;
    this.addLessonTheme = addLessonTheme;
    this.date = date;
    this.homeWorksLabel = homeWorksLabel;
    this.itemLessonRoot = itemLessonRoot;
    this.lessonTheme = lessonTheme;
    this.lessonThemeDivider = lessonThemeDivider;
    this.lessonThemeLabel = lessonThemeLabel;
    this.noMarks = noMarks;
    this.noMarksDivider = noMarksDivider;
    this.number = number;
    this.worksDivider = worksDivider;
    this.worksRecyclerView = worksRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLessonPlanningBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from. The root's
    // layout_ attributes therefore take effect only when the view is later added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLessonPlanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView keeps a single path into bind. bind always
    // receives the layout's own root, never the parent.
    View root = inflater.inflate(R.layout.item_lesson_planning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLessonPlanningBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup. When a lookup fails and control leaves the labelled
    // block, id still holds the resource ID of the view that was missing.
    int id;
    // Every break jumps past the constructor call to the error path after the block. The block
    // returns only if all twelve lookups succeed.
    missingId: {
      id = R.id.addHomework;
      // findChildViewById searches the root's descendants for the ID and returns null when none
      // matches. Assigning the result to a typed variable means a view of another class under this
      // ID fails with ClassCastException.
      MaterialButton addHomework = ViewBindings.findChildViewById(rootView, id);
      if (addHomework == null) {
        break missingId;
      }

      id = R.id.addLessonTheme;
      MaterialButton addLessonTheme = ViewBindings.findChildViewById(rootView, id);
      if (addLessonTheme == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.homeWorksLabel;
      TextView homeWorksLabel = ViewBindings.findChildViewById(rootView, id);
      if (homeWorksLabel == null) {
        break missingId;
      }

      // This cast requires the layout's root to be a ConstraintLayout. The constructor call casts
      // the same root again for the rootView field.
      ConstraintLayout itemLessonRoot = (ConstraintLayout) rootView;

      id = R.id.lessonTheme;
      TextView lessonTheme = ViewBindings.findChildViewById(rootView, id);
      if (lessonTheme == null) {
        break missingId;
      }

      id = R.id.lessonThemeDivider;
      View lessonThemeDivider = ViewBindings.findChildViewById(rootView, id);
      if (lessonThemeDivider == null) {
        break missingId;
      }

      id = R.id.lessonThemeLabel;
      TextView lessonThemeLabel = ViewBindings.findChildViewById(rootView, id);
      if (lessonThemeLabel == null) {
        break missingId;
      }

      id = R.id.noMarks;
      MaterialButton noMarks = ViewBindings.findChildViewById(rootView, id);
      if (noMarks == null) {
        break missingId;
      }

      id = R.id.noMarksDivider;
      View noMarksDivider = ViewBindings.findChildViewById(rootView, id);
      if (noMarksDivider == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.worksDivider;
      View worksDivider = ViewBindings.findChildViewById(rootView, id);
      if (worksDivider == null) {
        break missingId;
      }

      id = R.id.worksRecyclerView;
      // The order of these checks decides which ID the exception reports when several views are
      // missing. For example, if both date and number are absent, only date is named, because date
      // is checked first.
      RecyclerView worksRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (worksRecyclerView == null) {
        break missingId;
      }

      return new ItemLessonPlanningBinding((ConstraintLayout) rootView, addHomework,
          addLessonTheme, date, homeWorksLabel, itemLessonRoot, lessonTheme, lessonThemeDivider,
          lessonThemeLabel, noMarks, noMarksDivider, number, worksDivider, worksRecyclerView);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the message
    // shows the missing ID by name, not as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A partial binding is never returned, so every public field of a binding that bind does
    // return holds a view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
