/*
 * Binds the item_schedule layout, a CardView root holding eleven child views of text, image,
 * container and Group types, to final fields. inflate creates the tree and hands it to bind, which
 * looks up each child by id in a fixed order and stops at the first one missing, throwing a
 * NullPointerException with that id's resource name. A returned binding therefore has all eleven
 * fields non-null.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.teacherjournal.R;

public final class ItemScheduleBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView addHomework;

  @NonNull
  public final LinearLayout addHomeworkContainer;

  /**
   * A ConstraintLayout Group, a helper that sets the visibility of the views it references
   * together; it is looked up like any other child.
   */
  @NonNull
  public final Group addHomeworkGroup;

  @NonNull
  public final View divider;

  /**
   * Looked up by R.id.file_name, so the field name differs from the resource id.
   */
  @NonNull
  public final TextView fileName;

  @NonNull
  public final TextView homework;

  @NonNull
  public final ImageView hwIndicator;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView place;

  @NonNull
  public final TextView theme;

  @NonNull
  public final TextView time;

  private ItemScheduleBinding(@NonNull CardView rootView, @NonNull TextView addHomework,
      @NonNull LinearLayout addHomeworkContainer, @NonNull Group addHomeworkGroup,
      @NonNull View divider, @NonNull TextView fileName, @NonNull TextView homework,
      @NonNull ImageView hwIndicator, @NonNull TextView number, @NonNull TextView place,
      @NonNull TextView theme, @NonNull TextView time) {
    this.rootView = rootView;
    this.addHomework = addHomework;
    this.addHomeworkContainer = addHomeworkContainer;
    this.addHomeworkGroup = addHomeworkGroup;
    this.divider = divider;
    this.fileName = fileName;
    this.homework = homework;
    this.hwIndicator = hwIndicator;
    this.number = number;
    this.place = place;
    this.theme = theme;
    this.time = time;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attachment waits for addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScheduleBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first null breaks out with id naming that view. For
    // example, if addHomework and addHomeworkContainer are found but addHomeworkGroup is not, the
    // message ends with the resource name of R.id.addHomeworkGroup, and divider through time are
    // never looked up.
    missingId: {
      id = R.id.addHomework;
      TextView addHomework = ViewBindings.findChildViewById(rootView, id);
      if (addHomework == null) {
        break missingId;
      }

      id = R.id.addHomeworkContainer;
      LinearLayout addHomeworkContainer = ViewBindings.findChildViewById(rootView, id);
      if (addHomeworkContainer == null) {
        break missingId;
      }

      id = R.id.addHomeworkGroup;
      Group addHomeworkGroup = ViewBindings.findChildViewById(rootView, id);
      if (addHomeworkGroup == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // This resource id is underscored, unlike the camel-case ids around it, so renaming it in
      // the layout means changing this line.
      id = R.id.file_name;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.homework;
      TextView homework = ViewBindings.findChildViewById(rootView, id);
      if (homework == null) {
        break missingId;
      }

      id = R.id.hwIndicator;
      ImageView hwIndicator = ViewBindings.findChildViewById(rootView, id);
      if (hwIndicator == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.place;
      TextView place = ViewBindings.findChildViewById(rootView, id);
      if (place == null) {
        break missingId;
      }

      id = R.id.theme;
      TextView theme = ViewBindings.findChildViewById(rootView, id);
      if (theme == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The CardView cast happens last, so a wrong root type surfaces only after all eleven
      // children are found.
      return new ItemScheduleBinding((CardView) rootView, addHomework, addHomeworkContainer,
          addHomeworkGroup, divider, fileName, homework, hwIndicator, number, place, theme, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
