/*
 * Binds item_comments_message, whose FrameLayout root is exposed both as rootView and as
 * commentsMessageRoot, with one required TextView child. bind casts the root before any lookup,
 * then either finds messageTextView or throws, naming it.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.teacherjournal.R;

public final class ItemCommentsMessageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The root itself, not a child, so it is the same object that getRoot returns.
   */
  @NonNull
  public final FrameLayout commentsMessageRoot;

  @NonNull
  public final TextView messageTextView;

  private ItemCommentsMessageBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout commentsMessageRoot, @NonNull TextView messageTextView) {
    this.rootView = rootView;
    this.commentsMessageRoot = commentsMessageRoot;
    this.messageTextView = messageTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommentsMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommentsMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_comments_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommentsMessageBinding bind(@NonNull View rootView) {
    // The cast comes before the lookup here, so a root that is not a FrameLayout throws
    // ClassCastException even when messageTextView is present.
    FrameLayout commentsMessageRoot = (FrameLayout) rootView;

    int id;
    missingId: {
      id = R.id.messageTextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      return new ItemCommentsMessageBinding((FrameLayout) rootView, commentsMessageRoot,
          messageTextView);
    }
    // Reached only when messageTextView is missing, because that lookup holds the only break, so
    // the reported name is always that of R.id.messageTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
