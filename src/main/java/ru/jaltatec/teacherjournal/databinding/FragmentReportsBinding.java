/*
 * Binds the reports screen layout, whose LinearLayout root holds a set of text views. inflate
 * builds the tree from the reports layout and passes it to bind. bind fetches each text view by id
 * and throws naming the first one that is absent; otherwise it returns a binding whose fields
 * never change. The root is exposed twice, privately as rootView behind getRoot and publicly as
 * the field root, and both refer to the same object.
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

/**
 * Holds one final reference per text view of the reports layout, together with the root.
 */
public final class FragmentReportsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dashboardTextView;

  @NonNull
  public final TextView interactiveMaterialsTextView;

  @NonNull
  public final TextView personalActivityTextView;

  @NonNull
  public final TextView progressStudentTextView;

  @NonNull
  public final TextView progressTeacherTextView;

  @NonNull
  public final TextView projectActivityTextView;

  /**
   * The same LinearLayout object as rootView. This field is public, while rootView can only be
   * reached through getRoot.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView statisticsSchoolTextView;

  @NonNull
  public final TextView statisticsTeacherTextView;

  @NonNull
  public final TextView studentPortfolioTextView;

  @NonNull
  public final TextView teacherPortfolioTextView;

  /**
   * Private, so bind is the only place that creates instances and does so only after all the
   * lookups have passed.
   */
  private FragmentReportsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dashboardTextView, @NonNull TextView interactiveMaterialsTextView,
      @NonNull TextView personalActivityTextView, @NonNull TextView progressStudentTextView,
      @NonNull TextView progressTeacherTextView, @NonNull TextView projectActivityTextView,
      @NonNull LinearLayout root, @NonNull TextView statisticsSchoolTextView,
      @NonNull TextView statisticsTeacherTextView, @NonNull TextView studentPortfolioTextView,
      @NonNull TextView teacherPortfolioTextView) {
    this.rootView = rootView;
    this.dashboardTextView = dashboardTextView;
    this.interactiveMaterialsTextView = interactiveMaterialsTextView;
    this.personalActivityTextView = personalActivityTextView;
    this.progressStudentTextView = progressStudentTextView;
    this.progressTeacherTextView = progressTeacherTextView;
    this.projectActivityTextView = projectActivityTextView;
    this.root = root;
    this.statisticsSchoolTextView = statisticsSchoolTextView;
    this.statisticsTeacherTextView = statisticsTeacherTextView;
    this.studentPortfolioTextView = studentPortfolioTextView;
    this.teacherPortfolioTextView = teacherPortfolioTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout parameters during inflation. When attachToParent is true the
   * root is added by addView, which requires a non-null parent.
   */
  @NonNull
  public static FragmentReportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_reports, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The lookups follow field order from dashboardTextView to teacherPortfolioTextView, so when
    // several ids are missing the error names the earliest of them.
    missingId: {
      id = R.id.dashboardTextView;
      TextView dashboardTextView = ViewBindings.findChildViewById(rootView, id);
      if (dashboardTextView == null) {
        break missingId;
      }

      id = R.id.interactiveMaterialsTextView;
      TextView interactiveMaterialsTextView = ViewBindings.findChildViewById(rootView, id);
      if (interactiveMaterialsTextView == null) {
        break missingId;
      }

      id = R.id.personalActivityTextView;
      TextView personalActivityTextView = ViewBindings.findChildViewById(rootView, id);
      if (personalActivityTextView == null) {
        break missingId;
      }

      id = R.id.progressStudentTextView;
      TextView progressStudentTextView = ViewBindings.findChildViewById(rootView, id);
      if (progressStudentTextView == null) {
        break missingId;
      }

      id = R.id.progressTeacherTextView;
      TextView progressTeacherTextView = ViewBindings.findChildViewById(rootView, id);
      if (progressTeacherTextView == null) {
        break missingId;
      }

      id = R.id.projectActivityTextView;
      TextView projectActivityTextView = ViewBindings.findChildViewById(rootView, id);
      if (projectActivityTextView == null) {
        break missingId;
      }

      // This field is the root view itself, so it is taken by a cast rather than by a lookup and
      // can never be the missing one. A root that is not a LinearLayout throws a
      // ClassCastException here.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.statisticsSchoolTextView;
      TextView statisticsSchoolTextView = ViewBindings.findChildViewById(rootView, id);
      if (statisticsSchoolTextView == null) {
        break missingId;
      }

      id = R.id.statisticsTeacherTextView;
      TextView statisticsTeacherTextView = ViewBindings.findChildViewById(rootView, id);
      if (statisticsTeacherTextView == null) {
        break missingId;
      }

      id = R.id.studentPortfolioTextView;
      TextView studentPortfolioTextView = ViewBindings.findChildViewById(rootView, id);
      if (studentPortfolioTextView == null) {
        break missingId;
      }

      id = R.id.teacherPortfolioTextView;
      TextView teacherPortfolioTextView = ViewBindings.findChildViewById(rootView, id);
      if (teacherPortfolioTextView == null) {
        break missingId;
      }

      // rootView is cast a second time here, and the result is the same object already held in
      // root.
      return new FragmentReportsBinding((LinearLayout) rootView, dashboardTextView,
          interactiveMaterialsTextView, personalActivityTextView, progressStudentTextView,
          progressTeacherTextView, projectActivityTextView, root, statisticsSchoolTextView,
          statisticsTeacherTextView, studentPortfolioTextView, teacherPortfolioTextView);
    }
    // For example, if only progressTeacherTextView is missing, the first four lookups pass and the
    // fifth breaks out, so the message names progressTeacherTextView's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
