/*
 * Binds the activity_chat_members layout to one typed field, the FragmentContainerView found under
 * the root by ID; the root itself is reachable only through getRoot. Both inflate overloads end in
 * bind, which throws a NullPointerException naming the ID if that container is absent.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.teacherjournal.R;

public final class ActivityChatMembersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView chatMembersFragment;

  private ActivityChatMembersBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView chatMembersFragment) {
    this.rootView = rootView;
    this.chatMembersFragment = chatMembersFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatMembersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatMembersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params; attaching is a separate step, and
    // attachToParent true with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_chat_members, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatMembersBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported below by its ID.
    int id;
    missingId: {
      id = R.id.chatMembersFragment;
      FragmentContainerView chatMembersFragment = ViewBindings.findChildViewById(rootView, id);
      if (chatMembersFragment == null) {
        break missingId;
      }

      // The cast is the only type check on the root: anything other than a ConstraintLayout throws
      // ClassCastException here, after the lookup has succeeded.
      return new ActivityChatMembersBinding((ConstraintLayout) rootView, chatMembersFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
