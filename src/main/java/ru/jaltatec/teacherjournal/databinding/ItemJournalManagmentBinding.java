/*
 * Binds item_journal_managment: a LinearLayout root with two ConstraintLayout blocks, noHomework
 * and noMark, each holding a title and a subtitle TextView. The container field is the root
 * itself, set by a cast before any lookup, while the six children are found by ID in order. bind
 * throws a NullPointerException naming the first child absent. Otherwise it returns a binding in
 * which getRoot() and container are the same LinearLayout.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.teacherjournal.R;

public final class ItemJournalManagmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as the root view; no separate child with this ID is looked up.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ConstraintLayout noHomework;

  @NonNull
  public final TextView noHomeworksubtitle;

  @NonNull
  public final TextView noHomeworktitle;

  @NonNull
  public final ConstraintLayout noMark;

  @NonNull
  public final TextView noMarksubtitle;

  @NonNull
  public final TextView noMarktitle;

  private ItemJournalManagmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull ConstraintLayout noHomework,
      @NonNull TextView noHomeworksubtitle, @NonNull TextView noHomeworktitle,
      @NonNull ConstraintLayout noMark, @NonNull TextView noMarksubtitle,
      @NonNull TextView noMarktitle) {
    this.rootView = rootView;
    this.container = container;
    this.noHomework = noHomework;
    this.noHomeworksubtitle = noHomeworksubtitle;
    this.noHomeworktitle = noHomeworktitle;
    this.noMark = noMark;
    this.noMarksubtitle = noMarksubtitle;
    this.noMarktitle = noMarktitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemJournalManagmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemJournalManagmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent resolves layout params only; attaching is done by addView and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_journal_managment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemJournalManagmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This cast runs before any ID lookup, so a root that is not a LinearLayout throws
      // ClassCastException even when every child is present. id is still unassigned here, which
      // compiles because no break comes before the first id assignment.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.noHomework;
      // Here noHomework is a ConstraintLayout, unlike the TextView of the same name in
      // ItemGroupSubjectBinding. The generic lookup casts on assignment.
      ConstraintLayout noHomework = ViewBindings.findChildViewById(rootView, id);
      if (noHomework == null) {
        break missingId;
      }

      id = R.id.noHomeworksubtitle;
      TextView noHomeworksubtitle = ViewBindings.findChildViewById(rootView, id);
      if (noHomeworksubtitle == null) {
        break missingId;
      }

      id = R.id.noHomeworktitle;
      TextView noHomeworktitle = ViewBindings.findChildViewById(rootView, id);
      if (noHomeworktitle == null) {
        break missingId;
      }

      // The noMark block follows the same title and subtitle pattern as noHomework, and it is
      // checked only after all three noHomework views are found.
      id = R.id.noMark;
      ConstraintLayout noMark = ViewBindings.findChildViewById(rootView, id);
      if (noMark == null) {
        break missingId;
      }

      id = R.id.noMarksubtitle;
      TextView noMarksubtitle = ViewBindings.findChildViewById(rootView, id);
      if (noMarksubtitle == null) {
        break missingId;
      }

      id = R.id.noMarktitle;
      TextView noMarktitle = ViewBindings.findChildViewById(rootView, id);
      if (noMarktitle == null) {
        break missingId;
      }

      return new ItemJournalManagmentBinding((LinearLayout) rootView, container, noHomework,
          noHomeworksubtitle, noHomeworktitle, noMark, noMarksubtitle, noMarktitle);
    }
    // The ID left in id is the first missing one; its resource name goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
