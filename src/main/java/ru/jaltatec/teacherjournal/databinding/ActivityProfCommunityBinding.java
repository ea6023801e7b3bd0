/*
 * Typed access to the root and toolbar of activity_prof_community, built by inflating that layout
 * or by wrapping a view already inflated from it. Both inflate overloads end in bind, which casts
 * the root and looks up only the toolbar. If the toolbar is absent, bind throws with the toolbar's
 * resource name.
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

/**
 * Binding for activity_prof_community. The root field and getRoot() return the same ConstraintLayout.
 */
public final class ActivityProfCommunityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Toolbar toolbar;

  private ActivityProfCommunityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout root, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.root = root;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that root is the layout's own top view; attaching to parent happens
    // only on request.
    View root = inflater.inflate(R.layout.activity_prof_community, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfCommunityBinding bind(@NonNull View rootView) {
    // The cast comes before the lookup block, so a root of the wrong type throws
    // ClassCastException before any id is checked.
    ConstraintLayout root = (ConstraintLayout) rootView;

    // A missing view breaks out of the block and is reported below by its ID.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityProfCommunityBinding((ConstraintLayout) rootView, root, toolbar);
    }
    // Only the toolbar can be missing, so the message always names its id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
