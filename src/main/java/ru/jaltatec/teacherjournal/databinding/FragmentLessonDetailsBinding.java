/*
 * Binds the fragment_lesson_details layout, whose root is a CoordinatorLayout, to typed fields.
 * inflate produces the view tree and passes its root to bind. bind checks the required children in
 * a fixed order, wraps three of them in ItemHorizontalDividerBinding objects and hands everything
 * to the private constructor. The root appears twice, as the private rootView behind getRoot and
 * as the public root field. Once built, the object only holds final references, and any missing
 * child stops construction with a NullPointerException naming that id.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.teacherjournal.R;

public final class FragmentLessonDetailsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView addNextLessonHomeworkButton;

  @NonNull
  public final TextView addThemeButton;

  @NonNull
  public final TextView addTodayHomeworkTextView;

  @NonNull
  public final TextView addWork;

  @NonNull
  public final ImageView checkImageView;

  @NonNull
  public final LinearLayout container;

  /**
   * This holds the object returned by ItemHorizontalDividerBinding.bind for the view with id
   * divider2, not the view itself. divider3 and divider4 are built the same way.
   */
  @NonNull
  public final ItemHorizontalDividerBinding divider2;

  @NonNull
  public final ItemHorizontalDividerBinding divider3;

  @NonNull
  public final ItemHorizontalDividerBinding divider4;

  @NonNull
  public final LinearLayout filesContainer;

  @NonNull
  public final TextView filesText;

  @NonNull
  public final ProgressBar heldProgress;

  @NonNull
  public final LinearLayout homeWorksContainer;

  @NonNull
  public final TextView homeWorksTitle;

  @NonNull
  public final TextView lessonDate;

  @NonNull
  public final TextView nextLessonDate;

  @NonNull
  public final LinearLayout nextLessonGroup;

  @NonNull
  public final LinearLayout nextLessonInfo;

  @NonNull
  public final FrameLayout noContent;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView numberAndPlace;

  /**
   * bind assigns this from rootView, so root and getRoot() refer to the same CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final TextView subject;

  /**
   * Unlike root, this is a looked-up child: a SwipeRefreshLayout with this id must exist below the
   * root, or bind throws.
   */
  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  @NonNull
  public final LinearLayout tomorrowWorksContainer;

  @NonNull
  public final TextView troubleIndicator;

  @NonNull
  public final LinearLayout worksContainer;

  private FragmentLessonDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView addNextLessonHomeworkButton, @NonNull TextView addThemeButton,
      @NonNull TextView addTodayHomeworkTextView, @NonNull TextView addWork,
      @NonNull ImageView checkImageView, @NonNull LinearLayout container,
      @NonNull ItemHorizontalDividerBinding divider2,
      @NonNull ItemHorizontalDividerBinding divider3,
      @NonNull ItemHorizontalDividerBinding divider4, @NonNull LinearLayout filesContainer,
      @NonNull TextView filesText, @NonNull ProgressBar heldProgress,
      @NonNull LinearLayout homeWorksContainer, @NonNull TextView homeWorksTitle,
      @NonNull TextView lessonDate, @NonNull TextView nextLessonDate,
      @NonNull LinearLayout nextLessonGroup, @NonNull LinearLayout nextLessonInfo,
      @NonNull FrameLayout noContent, @NonNull TextView number, @NonNull TextView numberAndPlace,
      @NonNull CoordinatorLayout root, @NonNull TextView subject,
      @NonNull SwipeRefreshLayout swipeToRefresh, @NonNull LinearLayout tomorrowWorksContainer,
      @NonNull TextView troubleIndicator, @NonNull LinearLayout worksContainer) {
    this.rootView = rootView;
    this.addNextLessonHomeworkButton = addNextLessonHomeworkButton;
    this.addThemeButton = addThemeButton;
    this.addTodayHomeworkTextView = addTodayHomeworkTextView;
    this.addWork = addWork;
    this.checkImageView = checkImageView;
    this.container = container;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.filesContainer = filesContainer;
    this.filesText = filesText;
    this.heldProgress = heldProgress;
    this.homeWorksContainer = homeWorksContainer;
    this.homeWorksTitle = homeWorksTitle;
    this.lessonDate = lessonDate;
    this.nextLessonDate = nextLessonDate;
    this.nextLessonGroup = nextLessonGroup;
    this.nextLessonInfo = nextLessonInfo;
    this.noContent = noContent;
    this.number = number;
    this.numberAndPlace = numberAndPlace;
    this.root = root;
    this.subject = subject;
    this.swipeToRefresh = swipeToRefresh;
    this.tomorrowWorksContainer = tomorrowWorksContainer;
    this.troubleIndicator = troubleIndicator;
    this.worksContainer = worksContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLessonDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates with no parent and no attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLessonDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the inflater returns the layout root, which bind
    // expects; passing true would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_lesson_details, parent, false);
    // A true flag with a null parent ends in a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLessonDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Every step writes its id before the lookup, so a break leaves id holding the first missing
    // id in this order. A view missing further down is not reported until all earlier ones exist.
    missingId: {
      id = R.id.addNextLessonHomeworkButton;
      // findChildViewById searches the descendants of rootView but not rootView itself.
      TextView addNextLessonHomeworkButton = ViewBindings.findChildViewById(rootView, id);
      if (addNextLessonHomeworkButton == null) {
        break missingId;
      }

      id = R.id.addThemeButton;
      TextView addThemeButton = ViewBindings.findChildViewById(rootView, id);
      if (addThemeButton == null) {
        break missingId;
      }

      id = R.id.addTodayHomeworkTextView;
      TextView addTodayHomeworkTextView = ViewBindings.findChildViewById(rootView, id);
      if (addTodayHomeworkTextView == null) {
        break missingId;
      }

      id = R.id.addWork;
      TextView addWork = ViewBindings.findChildViewById(rootView, id);
      if (addWork == null) {
        break missingId;
      }

      id = R.id.checkImageView;
      ImageView checkImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkImageView == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.divider2;
      // This is looked up as a plain View because only its presence is checked here; the typed
      // wrapper is made on the next line.
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }
      // The wrapper is built only after the null check, so the nested bind never receives a null
      // view, and any exception it throws leaves this bind without a result.
      ItemHorizontalDividerBinding binding_divider2 = ItemHorizontalDividerBinding.bind(divider2);

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }
      ItemHorizontalDividerBinding binding_divider3 = ItemHorizontalDividerBinding.bind(divider3);

      id = R.id.divider4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }
      ItemHorizontalDividerBinding binding_divider4 = ItemHorizontalDividerBinding.bind(divider4);

      id = R.id.filesContainer;
      LinearLayout filesContainer = ViewBindings.findChildViewById(rootView, id);
      if (filesContainer == null) {
        break missingId;
      }

      id = R.id.filesText;
      TextView filesText = ViewBindings.findChildViewById(rootView, id);
      if (filesText == null) {
        break missingId;
      }

      id = R.id.heldProgress;
      ProgressBar heldProgress = ViewBindings.findChildViewById(rootView, id);
      if (heldProgress == null) {
        break missingId;
      }

      id = R.id.homeWorksContainer;
      LinearLayout homeWorksContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeWorksContainer == null) {
        break missingId;
      }

      id = R.id.homeWorksTitle;
      TextView homeWorksTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeWorksTitle == null) {
        break missingId;
      }

      id = R.id.lessonDate;
      TextView lessonDate = ViewBindings.findChildViewById(rootView, id);
      if (lessonDate == null) {
        break missingId;
      }

      id = R.id.nextLessonDate;
      TextView nextLessonDate = ViewBindings.findChildViewById(rootView, id);
      if (nextLessonDate == null) {
        break missingId;
      }

      id = R.id.nextLessonGroup;
      LinearLayout nextLessonGroup = ViewBindings.findChildViewById(rootView, id);
      if (nextLessonGroup == null) {
        break missingId;
      }

      id = R.id.nextLessonInfo;
      LinearLayout nextLessonInfo = ViewBindings.findChildViewById(rootView, id);
      if (nextLessonInfo == null) {
        break missingId;
      }

      id = R.id.noContent;
      FrameLayout noContent = ViewBindings.findChildViewById(rootView, id);
      if (noContent == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.numberAndPlace;
      TextView numberAndPlace = ViewBindings.findChildViewById(rootView, id);
      if (numberAndPlace == null) {
        break missingId;
      }

      // The root is taken by cast in the middle of the lookups, after numberAndPlace was found. A
      // root of another type throws ClassCastException here, not the NullPointerException below.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.subject;
      TextView subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      id = R.id.swipeToRefresh;
      SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      id = R.id.tomorrowWorksContainer;
      LinearLayout tomorrowWorksContainer = ViewBindings.findChildViewById(rootView, id);
      if (tomorrowWorksContainer == null) {
        break missingId;
      }

      id = R.id.troubleIndicator;
      TextView troubleIndicator = ViewBindings.findChildViewById(rootView, id);
      if (troubleIndicator == null) {
        break missingId;
      }

      id = R.id.worksContainer;
      LinearLayout worksContainer = ViewBindings.findChildViewById(rootView, id);
      if (worksContainer == null) {
        break missingId;
      }

      // rootView and root are the same object passed in two slots. The three divider slots take
      // the wrapper bindings, not the raw views.
      return new FragmentLessonDetailsBinding((CoordinatorLayout) rootView,
          addNextLessonHomeworkButton, addThemeButton, addTodayHomeworkTextView, addWork,
          checkImageView, container, binding_divider2, binding_divider3, binding_divider4,
          filesContainer, filesText, heldProgress, homeWorksContainer, homeWorksTitle, lessonDate,
          nextLessonDate, nextLessonGroup, nextLessonInfo, noContent, number, numberAndPlace, root,
          subject, swipeToRefresh, tomorrowWorksContainer, troubleIndicator, worksContainer);
    }
    // For example, if only troubleIndicator is absent, id holds R.id.troubleIndicator at the
    // break, and the message ends with a resource name ending in id/troubleIndicator.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned on this path; the caller gets the exception in place of a partly
    // filled object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
