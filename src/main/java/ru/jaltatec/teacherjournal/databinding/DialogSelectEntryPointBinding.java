/*
 * Binds the dialog_select_entry_point layout, a LinearLayout root holding an entryPointsContainer
 * LinearLayout and a title TextView. The inflate overloads produce the tree and hand it to bind,
 * which resolves the two children by id and throws on the first one missing.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.teacherjournal.R;

public final class DialogSelectEntryPointBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout entryPointsContainer;

  /**
   * header is not a child view: bind assigns the cast root, so header, rootView and getRoot all
   * refer to one LinearLayout.
   */
  @NonNull
  public final LinearLayout header;

  @NonNull
  public final TextView title;

  private DialogSelectEntryPointBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout entryPointsContainer, @NonNull LinearLayout header,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.entryPointsContainer = entryPointsContainer;
    this.header = header;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectEntryPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectEntryPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate returns the layout's own root; attachToParent true with a null
    // parent fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.dialog_select_entry_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectEntryPointBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.entryPointsContainer;
      // entryPointsContainer is checked first; if it is absent, the title lookup never runs and
      // the message names entryPointsContainer.
      LinearLayout entryPointsContainer = ViewBindings.findChildViewById(rootView, id);
      if (entryPointsContainer == null) {
        break missingId;
      }

      // The cast sits between the two lookups, so a non-LinearLayout root is only detected once
      // entryPointsContainer has been found.
      LinearLayout header = (LinearLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogSelectEntryPointBinding((LinearLayout) rootView, entryPointsContainer,
          header, title);
    }
    // e.g. "Missing required view with ID: ru.jaltatec.teacherjournal:id/title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
