/*
 * Binds item_editable_mesage_attachment, a ConstraintLayout root that is also stored in the public
 * root field, with two ImageViews and a TextView named link. bind resolves attachIcon, deleteIcon
 * and link in that order and throws at the first one missing; only then does it cast the root.
 * Both inflate overloads create the tree from the layout and end in bind.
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

public final class ItemEditableMesageAttachmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView attachIcon;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final TextView link;

  /**
   * Not a child: the same ConstraintLayout as rootView, and what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * Only bind calls this, and it always passes the same object for rootView and root.
   */
  private ItemEditableMesageAttachmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView attachIcon, @NonNull ImageView deleteIcon, @NonNull TextView link,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.attachIcon = attachIcon;
    this.deleteIcon = deleteIcon;
    this.link = link;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditableMesageAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the result is detached and its root carries no parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditableMesageAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_editable_mesage_attachment, parent, false);
    if (attachToParent) {
      // Attaching happens only here, so a true attachToParent with a null parent fails on this
      // call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditableMesageAttachmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A missing attachIcon ends the search at once, and deleteIcon and link are not looked up.
      id = R.id.attachIcon;
      ImageView attachIcon = ViewBindings.findChildViewById(rootView, id);
      if (attachIcon == null) {
        break missingId;
      }

      id = R.id.deleteIcon;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.link;
      TextView link = ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
        break missingId;
      }

      // Runs only after all three children are found. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new ItemEditableMesageAttachmentBinding((ConstraintLayout) rootView, attachIcon,
          deleteIcon, link, root);
    }
    // For example, a missing deleteIcon gives "Missing required view with ID:
    // ru.jaltatec.teacherjournal:id/deleteIcon".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
