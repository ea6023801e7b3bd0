/*
 * Binds item_editable_message, a ConstraintLayout root also exposed as editableMessageRoot,
 * holding two plain View dividers, two ImageViews and two TextViews. inflate builds the tree and
 * passes its root to bind. bind looks up six children by ID in field order, casts the root between
 * the fourth and fifth lookups, and throws at the first child it cannot find. A returned binding
 * therefore has all seven public fields set, and getRoot, rootView and editableMessageRoot refer
 * to the same object.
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

import ru.jaltatec.teacherjournal.R;

public final class ItemEditableMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class carrying this ID is accepted; topDivider is the same.
   */
  @NonNull
  public final View bottomDivider;

  /**
   * Must be an ImageView or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView editableLabel;

  @NonNull
  public final TextView editableMessage;

  /**
   * The root itself, cast in bind, not a child found by ID.
   */
  @NonNull
  public final ConstraintLayout editableMessageRoot;

  @NonNull
  public final View topDivider;

  /**
   * Must be an ImageView or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView verticalDivider;

  /**
   * Private, so every instance comes from bind, which passes the root cast twice into rootView and
   * editableMessageRoot.
   */
  private ItemEditableMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomDivider, @NonNull ImageView closeButton,
      @NonNull TextView editableLabel, @NonNull TextView editableMessage,
      @NonNull ConstraintLayout editableMessageRoot, @NonNull View topDivider,
      @NonNull ImageView verticalDivider) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.closeButton = closeButton;
    this.editableLabel = editableLabel;
    this.editableMessage = editableMessage;
    this.editableMessageRoot = editableMessageRoot;
    this.topDivider = topDivider;
    this.verticalDivider = verticalDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditableMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for no parent and no attaching, which leaves the returned tree detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditableMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here. The root is attached solely by addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_editable_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditableMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is written before each lookup, so after a break it names the view that was not found.
      id = R.id.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.editableLabel;
      TextView editableLabel = ViewBindings.findChildViewById(rootView, id);
      if (editableLabel == null) {
        break missingId;
      }

      id = R.id.editableMessage;
      TextView editableMessage = ViewBindings.findChildViewById(rootView, id);
      if (editableMessage == null) {
        break missingId;
      }

      // The cast sits between the editableMessage and topDivider lookups. A root that is not a
      // ConstraintLayout throws ClassCastException here, before topDivider and verticalDivider are
      // checked.
      ConstraintLayout editableMessageRoot = (ConstraintLayout) rootView;

      id = R.id.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.verticalDivider;
      ImageView verticalDivider = ViewBindings.findChildViewById(rootView, id);
      if (verticalDivider == null) {
        break missingId;
      }

      // The cast of rootView repeats the earlier one and cannot fail at this point.
      return new ItemEditableMessageBinding((ConstraintLayout) rootView, bottomDivider, closeButton,
          editableLabel, editableMessage, editableMessageRoot, topDivider, verticalDivider);
    }
    // The reported name is the full resource name, for example
    // "ru.jaltatec.teacherjournal:id/verticalDivider".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is named; if bottomDivider and verticalDivider
    // are both absent, the message names bottomDivider.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
