/*
 * Gives typed access to the item_member layout: a ConstraintLayout root holding two text views, a
 * Material ShapeableImageView and a plain ImageView. inflate loads the layout and bind resolves
 * each child by id, then passes all four to the private constructor. If any id is absent, bind
 * ends in a NullPointerException with that id's resource name.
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

public final class ItemMemberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView classTeacher;

  @NonNull
  public final ShapeableImageView contactAvatar;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final ImageView onlineMarkerImageView;

  private ItemMemberBinding(@NonNull ConstraintLayout rootView, @NonNull TextView classTeacher, @NonNull ShapeableImageView contactAvatar, @NonNull TextView contactName, @NonNull ImageView onlineMarkerImageView) {
    this.rootView = rootView;
    this.classTeacher = classTeacher;
    this.contactAvatar = contactAvatar;
    this.contactName = contactName;
    this.onlineMarkerImageView = onlineMarkerImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that the parent only supplies layout params; the manual
    // addView below does the attaching, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.item_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMemberBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Checks run in field order and each one records its id first, so leaving the block names the
    // first missing view.
    missingId: {
      id = R.id.classTeacher;
      TextView classTeacher = ViewBindings.findChildViewById(rootView, id);
      if (classTeacher == null) {
        break missingId;
      }

      id = R.id.contactAvatar;
      // The variable's type sets what the lookup returns, so a view of another class under this id
      // fails with ClassCastException, not with the missing-id message.
      ShapeableImageView contactAvatar = ViewBindings.findChildViewById(rootView, id);
      if (contactAvatar == null) {
        break missingId;
      }

      id = R.id.contactName;
      TextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.onlineMarkerImageView;
      ImageView onlineMarkerImageView = ViewBindings.findChildViewById(rootView, id);
      if (onlineMarkerImageView == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the root cast needs a ConstraintLayout top
      // view.
      return new ItemMemberBinding((ConstraintLayout) rootView, classTeacher, contactAvatar, contactName, onlineMarkerImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
