/*
 * Wraps the activity_add_lesson_work layout so callers reach its views through typed final fields
 * instead of repeated ID lookups. Both inflate methods lead into bind. bind looks up each required
 * child by ID, stops at the first one that is absent and throws a NullPointerException naming it,
 * and otherwise builds the instance through the private constructor. Every field then refers to a
 * view inside the tree returned by getRoot, and nothing here rechecks those views later.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.teacherjournal.R;

/**
 * Holds seventeen public view references plus the private root; every field is final and set once
 * by the private constructor, so the set of views can't change after bind returns.
 */
public final class ActivityAddLessonWorkBinding implements ViewBinding {
  /**
   * Returned by getRoot; typed as LinearLayout because bind casts the inflated root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView attachFile;

  @NonNull
  public final Button copyHomework;

  @NonNull
  public final SwipeRefreshLayout editWorkSwipeRefreshLayout;

  @NonNull
  public final LinearLayout homeworkAttachments;

  @NonNull
  public final LinearLayout lessonDetailsHomeworkLayout;

  @NonNull
  public final TextView markType;

  @NonNull
  public final TextView markTypeLabel;

  @NonNull
  public final TextView noFilesText;

  @NonNull
  public final ProgressBar progress;

  /**
   * Not looked up by ID: bind stores the cast root here, so this field and getRoot return the same
   * object.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView visibilityLabel;

  @NonNull
  public final Switch visibilitySwitcher;

  @NonNull
  public final EditText workDescription;

  @NonNull
  public final TextView workDescriptionText;

  @NonNull
  public final TextView workType;

  @NonNull
  public final TextView workTypeLabel;

  /**
   * Private, so every instance comes from bind, which passes only views it has already checked for
   * null.
   */
  private ActivityAddLessonWorkBinding(@NonNull LinearLayout rootView, @NonNull TextView attachFile,
      @NonNull Button copyHomework, @NonNull SwipeRefreshLayout editWorkSwipeRefreshLayout,
      @NonNull LinearLayout homeworkAttachments, @NonNull LinearLayout lessonDetailsHomeworkLayout,
      @NonNull TextView markType, @NonNull TextView markTypeLabel, @NonNull TextView noFilesText,
      @NonNull ProgressBar progress, @NonNull LinearLayout rootContainer, @NonNull Toolbar toolbar,
      @NonNull TextView visibilityLabel, @NonNull Switch visibilitySwitcher,
      @NonNull EditText workDescription, @NonNull TextView workDescriptionText,
      @NonNull TextView workType, @NonNull TextView workTypeLabel) {
    this.rootView = rootView;
    this.attachFile = attachFile;
    this.copyHomework = copyHomework;
    this.editWorkSwipeRefreshLayout = editWorkSwipeRefreshLayout;
    this.homeworkAttachments = homeworkAttachments;
    this.lessonDetailsHomeworkLayout = lessonDetailsHomeworkLayout;
    this.markType = markType;
    this.markTypeLabel = markTypeLabel;
    this.noFilesText = noFilesText;
    this.progress = progress;
    this.rootContainer = rootContainer;
    this.toolbar = toolbar;
    this.visibilityLabel = visibilityLabel;
    this.visibilitySwitcher = visibilitySwitcher;
    this.workDescription = workDescription;
    this.workDescriptionText = workDescriptionText;
    this.workType = workType;
    this.workTypeLabel = workTypeLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the caller must place the returned root into
   * a hierarchy itself.
   */
  @NonNull
  public static ActivityAddLessonWorkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddLessonWorkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater size the root from the parent's
    // layout params without adding it; adding happens next, and only on request.
    View root = inflater.inflate(R.layout.activity_add_lesson_work, parent, false);
    // attachToParent true needs a non-null parent, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the add, so a missing child throws while the root is already inside parent.
    return bind(root);
  }

  /**
   * The argument must be a LinearLayout; otherwise the cast throws ClassCastException, and that
   * happens only after the first nine lookups pass.
   */
  @NonNull
  public static ActivityAddLessonWorkBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported below by its ID.
    int id;
    // id always holds the ID last tried, so the message names the first absent view. Checks run in
    // field-name order and stop there: if both progress and toolbar are missing, only progress is
    // reported.
    missingId: {
      id = R.id.attachFile;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // rather than throwing when nothing matches.
      TextView attachFile = ViewBindings.findChildViewById(rootView, id);
      if (attachFile == null) {
        break missingId;
      }

      id = R.id.copyHomework;
      Button copyHomework = ViewBindings.findChildViewById(rootView, id);
      if (copyHomework == null) {
        break missingId;
      }

      id = R.id.editWorkSwipeRefreshLayout;
      SwipeRefreshLayout editWorkSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (editWorkSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.homeworkAttachments;
      LinearLayout homeworkAttachments = ViewBindings.findChildViewById(rootView, id);
      if (homeworkAttachments == null) {
        break missingId;
      }

      id = R.id.lessonDetailsHomeworkLayout;
      LinearLayout lessonDetailsHomeworkLayout = ViewBindings.findChildViewById(rootView, id);
      if (lessonDetailsHomeworkLayout == null) {
        break missingId;
      }

      id = R.id.markType;
      TextView markType = ViewBindings.findChildViewById(rootView, id);
      if (markType == null) {
        break missingId;
      }

      id = R.id.markTypeLabel;
      TextView markTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (markTypeLabel == null) {
        break missingId;
      }

      id = R.id.no_files_text;
      TextView noFilesText = ViewBindings.findChildViewById(rootView, id);
      if (noFilesText == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root is taken by cast because a search below it could never return the root.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.visibilityLabel;
      TextView visibilityLabel = ViewBindings.findChildViewById(rootView, id);
      if (visibilityLabel == null) {
        break missingId;
      }

      id = R.id.visibilitySwitcher;
      Switch visibilitySwitcher = ViewBindings.findChildViewById(rootView, id);
      if (visibilitySwitcher == null) {
        break missingId;
      }

      id = R.id.workDescription;
      EditText workDescription = ViewBindings.findChildViewById(rootView, id);
      if (workDescription == null) {
        break missingId;
      }

      id = R.id.workDescriptionText;
      TextView workDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (workDescriptionText == null) {
        break missingId;
      }

      id = R.id.workType;
      TextView workType = ViewBindings.findChildViewById(rootView, id);
      if (workType == null) {
        break missingId;
      }

      id = R.id.workTypeLabel;
      TextView workTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (workTypeLabel == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded, so every constructor argument is
      // non-null.
      return new ActivityAddLessonWorkBinding((LinearLayout) rootView, attachFile, copyHomework,
          editWorkSwipeRefreshLayout, homeworkAttachments, lessonDetailsHomeworkLayout, markType,
          markTypeLabel, noFilesText, progress, rootContainer, toolbar, visibilityLabel,
          visibilitySwitcher, workDescription, workDescriptionText, workType, workTypeLabel);
    }
    // getResourceName turns the int into package:type/name form, so a missing R.id.no_files_text
    // yields a message ending in id/no_files_text. An ID unknown to the resources would throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
