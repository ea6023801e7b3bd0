/*
 * Binds the item_show_all_members layout, a ConstraintLayout root with one TextView child,
 * moreTextView. inflate builds the tree and delegates to bind, which returns a binding only when
 * that TextView is found and otherwise throws a NullPointerException carrying the id's resource
 * name.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.teacherjournal.R;

public final class ItemShowAllMembersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView moreTextView;

  private ItemShowAllMembersBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView moreTextView) {
    this.rootView = rootView;
    this.moreTextView = moreTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShowAllMembersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShowAllMembersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so parent only shapes layout params; a true attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.item_show_all_members, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShowAllMembersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.moreTextView;
      TextView moreTextView = ViewBindings.findChildViewById(rootView, id);
      if (moreTextView == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs after the lookup, so a missing moreTextView is reported
      // before a wrong root type would be.
      return new ItemShowAllMembersBinding((ConstraintLayout) rootView, moreTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the int id into its package:type/name form for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
