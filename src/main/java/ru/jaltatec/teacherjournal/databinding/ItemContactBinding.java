/*
 * Binds item_contact, a ConstraintLayout root that also serves as itemChatRoot, with a
 * ShapeableImageView for the avatar and a TextView for the name. The inflate overloads build the
 * tree and pass its root to bind. bind finds contactAvatar, then contactNameTextView, and casts
 * the root only after both, so a missing child is reported before a wrong root type would be.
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

import com.google.android.material.imageview.ShapeableImageView;

import ru.jaltatec.teacherjournal.R;

public final class ItemContactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as the Material ShapeableImageView, so the view with this ID must be of that class or
   * a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ShapeableImageView contactAvatar;

  @NonNull
  public final TextView contactNameTextView;

  /**
   * The same object as rootView, taken from the root by a cast rather than found by ID.
   */
  @NonNull
  public final ConstraintLayout itemChatRoot;

  private ItemContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView contactAvatar, @NonNull TextView contactNameTextView,
      @NonNull ConstraintLayout itemChatRoot) {
    this.rootView = rootView;
    this.contactAvatar = contactAvatar;
    this.contactNameTextView = contactNameTextView;
    this.itemChatRoot = itemChatRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached tree whose root has no LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent here only supplies LayoutParams. Attaching, when asked for, is done by addView below
    // and needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contactAvatar;
      ShapeableImageView contactAvatar = ViewBindings.findChildViewById(rootView, id);
      if (contactAvatar == null) {
        break missingId;
      }

      id = R.id.contactNameTextView;
      TextView contactNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (contactNameTextView == null) {
        break missingId;
      }

      // Reached only after both lookups succeed. A root that is not a ConstraintLayout throws
      // ClassCastException here instead of the missing-view error.
      ConstraintLayout itemChatRoot = (ConstraintLayout) rootView;

      return new ItemContactBinding((ConstraintLayout) rootView, contactAvatar, contactNameTextView,
          itemChatRoot);
    }
    // For example, the message is "Missing required view with ID:
    // ru.jaltatec.teacherjournal:id/contactAvatar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
