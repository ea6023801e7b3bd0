/*
 * Wraps the activity_weekly_journal layout, exposing its root FrameLayout and the
 * FragmentContainerView inside it. The inflate overloads and bind share one path: inflation
 * produces the view tree, and bind resolves the container by id, throwing if it is absent, before
 * constructing the holder.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.teacherjournal.R;

public final class ActivityWeeklyJournalBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView weeklyJournalFragmentRoot;

  @NonNull
  public final FrameLayout weeklyJournalRoot;

  private ActivityWeeklyJournalBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView weeklyJournalFragmentRoot,
      @NonNull FrameLayout weeklyJournalRoot) {
    this.rootView = rootView;
    this.weeklyJournalFragmentRoot = weeklyJournalFragmentRoot;
    this.weeklyJournalRoot = weeklyJournalRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWeeklyJournalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeeklyJournalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the single-argument overload passes a null parent; with attachToParent true the caller
    // must supply parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_weekly_journal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWeeklyJournalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.weeklyJournalFragmentRoot;
      // The generic return type is cast to FragmentContainerView at this assignment, so a view
      // with this id but of another class throws ClassCastException.
      FragmentContainerView weeklyJournalFragmentRoot = ViewBindings.findChildViewById(rootView, id);
      if (weeklyJournalFragmentRoot == null) {
        break missingId;
      }

      // This cast happens only after the lookup succeeds; weeklyJournalRoot ends up as the same
      // object as rootView.
      FrameLayout weeklyJournalRoot = (FrameLayout) rootView;

      return new ActivityWeeklyJournalBinding((FrameLayout) rootView, weeklyJournalFragmentRoot,
          weeklyJournalRoot);
    }
    // The message carries the resource name, e.g.
    // "ru.jaltatec.teacherjournal:id/weeklyJournalFragmentRoot".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
