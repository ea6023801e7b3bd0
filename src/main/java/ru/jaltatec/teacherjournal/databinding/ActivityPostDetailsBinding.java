/*
 * Wraps an inflated activity_post_details tree, exposing only the root and its toolbar as typed
 * fields. The inflate overloads inflate the layout and pass its root to bind, which needs the
 * toolbar to be present and throws naming its ID when it is absent.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.teacherjournal.R;

/**
 * Binding for activity_post_details. rootContainer is the root view itself, the same object
 * getRoot() returns; the layout declares the PostDetailsFragment.
 */
public final class ActivityPostDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final Toolbar toolbar;

  private ActivityPostDetailsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rootContainer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.rootContainer = rootContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPostDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPostDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root is returned; attaching is done below and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_post_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPostDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast runs first, so a wrong root type fails with ClassCastException before the
      // toolbar is looked up.
      LinearLayout rootContainer = (LinearLayout) rootView;

      // The toolbar is the only required child; if it is missing, control leaves the block with id
      // set to its ID.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when the toolbar was found.
      return new ActivityPostDetailsBinding((LinearLayout) rootView, rootContainer, toolbar);
    }
    // Reports the toolbar's resource name; the only ID that can reach this line is R.id.toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
