/*
 * Wraps an inflated item_chat_group row, exposing its avatar, name, last message, time, unread
 * count and online marker views through typed fields. The inflate overloads inflate the row and
 * pass its root to bind. bind looks up the six required children in a fixed order. It returns a
 * binding only if every one is present, and otherwise throws, naming the first missing ID.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.imageview.ShapeableImageView;
import ru.jaltatec.teacherjournal.R;

/**
 * Fields are final and set only through bind, so a binding always reflects one row's view tree.
 */
public final class ItemChatGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as ShapeableImageView, so the lookup in bind casts to that class; a plain ImageView with
   * this ID would throw ClassCastException.
   */
  @NonNull
  public final ShapeableImageView avatarImageView;

  @NonNull
  public final TextView lastMessageTextView;

  @NonNull
  public final TextView nameTextView;

  /**
   * Typed as ImageView, the broader type, so any ImageView subclass with this ID is accepted.
   */
  @NonNull
  public final ImageView onlineMarkerImageView;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final TextView unreadCountTextView;

  private ItemChatGroupBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeableImageView avatarImageView, @NonNull TextView lastMessageTextView, @NonNull TextView nameTextView, @NonNull ImageView onlineMarkerImageView, @NonNull TextView timeTextView, @NonNull TextView unreadCountTextView) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.lastMessageTextView = lastMessageTextView;
    this.nameTextView = nameTextView;
    this.onlineMarkerImageView = onlineMarkerImageView;
    this.timeTextView = timeTextView;
    this.unreadCountTextView = unreadCountTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached with parent's layout parameters; attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.item_chat_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatGroupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookup order is avatarImageView, lastMessageTextView, nameTextView, onlineMarkerImageView,
    // timeTextView, then unreadCountTextView. For example, if only timeTextView and
    // unreadCountTextView are missing, the exception names timeTextView, because the break happens
    // there first.
    missingId: {
      id = R.id.avatarImageView;
      // The generic lookup returns null when no view has this ID under the root; a null result
      // sends control to the error path.
      ShapeableImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.lastMessageTextView;
      TextView lastMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (lastMessageTextView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.onlineMarkerImageView;
      ImageView onlineMarkerImageView = ViewBindings.findChildViewById(rootView, id);
      if (onlineMarkerImageView == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      id = R.id.unreadCountTextView;
      TextView unreadCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (unreadCountTextView == null) {
        break missingId;
      }

      // Reached only when all six lookups returned views; the root must be a ConstraintLayout or
      // this cast throws ClassCastException.
      return new ItemChatGroupBinding((ConstraintLayout) rootView, avatarImageView, lastMessageTextView, nameTextView, onlineMarkerImageView, timeTextView, unreadCountTextView);
    }
    // Converts the first missing ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
