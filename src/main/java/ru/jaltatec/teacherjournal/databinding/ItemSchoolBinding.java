/*
 * Binds the item_school layout, a CardView root with two ImageViews and one TextView, to final
 * fields. inflate creates the view tree and passes it to bind, which checks avatar, current and
 * schoolName in that order and throws a NullPointerException naming the first missing id. A
 * successful bind never leaves a field null.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.teacherjournal.R;

public final class ItemSchoolBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView current;

  @NonNull
  public final TextView schoolName;

  private ItemSchoolBinding(@NonNull CardView rootView, @NonNull ImageView avatar,
      @NonNull ImageView current, @NonNull TextView schoolName) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.current = current;
    this.schoolName = schoolName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSchoolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSchoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so parent only lends layout params; attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.item_school, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSchoolBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup so the throw below reports the view whose lookup
    // failed. With avatar present and current absent, the message names R.id.current and
    // schoolName is not searched.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.current;
      ImageView current = ViewBindings.findChildViewById(rootView, id);
      if (current == null) {
        break missingId;
      }

      id = R.id.schoolName;
      TextView schoolName = ViewBindings.findChildViewById(rootView, id);
      if (schoolName == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CardView.
      return new ItemSchoolBinding((CardView) rootView, avatar, current, schoolName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
