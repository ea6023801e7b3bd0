/*
 * Wraps an inflated item_chat_author view, exposing the authorName text view and the FrameLayout
 * root. The inflate overloads inflate the layout and pass its root to bind, which requires
 * authorName and throws naming its ID when it is absent.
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

/**
 * Instances come only from bind, because the constructor is private.
 */
public final class ItemChatAuthorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView authorName;

  private ItemChatAuthorBinding(@NonNull FrameLayout rootView, @NonNull TextView authorName) {
    this.rootView = rootView;
    this.authorName = authorName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatAuthorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatAuthorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root is returned; a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_chat_author, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatAuthorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Leaving this block through the break means authorName was not found, so id still holds
    // R.id.authorName.
    missingId: {
      id = R.id.authorName;
      TextView authorName = ViewBindings.findChildViewById(rootView, id);
      if (authorName == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after the lookup
      // succeeded.
      return new ItemChatAuthorBinding((FrameLayout) rootView, authorName);
    }
    // The only ID that can reach this line is R.id.authorName, reported by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
