/*
 * Wraps the activity_unsent layout so callers reach its root ConstraintLayout and Toolbar as typed
 * fields. Both inflate overloads funnel into bind, which looks up the required child and either
 * builds the holder or throws, so a constructed instance never has a null field.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.teacherjournal.R;

public final class ActivityUnsentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final Toolbar toolbar;

  private ActivityUnsentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootContainer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    // rootContainer and rootView hold the same view, since bind passes its cast root for both.
    this.rootContainer = rootContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnsentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUnsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets it supply layout params while the add happens below;
    // when attachToParent is true parent must not be null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_unsent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUnsentBinding bind(@NonNull View rootView) {
    // This cast runs before the toolbar lookup, so a root that is not a ConstraintLayout fails
    // with ClassCastException, not with the missing-view message.
    ConstraintLayout rootContainer = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityUnsentBinding((ConstraintLayout) rootView, rootContainer, toolbar);
    }
    // id still holds the lookup that failed, so the message names that view, e.g. "Missing
    // required view with ID: ru.jaltatec.teacherjournal:id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
