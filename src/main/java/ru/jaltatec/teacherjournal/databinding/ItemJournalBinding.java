/*
 * Binds item_journal: a ConstraintLayout row with a student name, an average mark and its icon, a
 * RecyclerView of cells, a barrier, a mask FrameLayout, an image view and two nested divider
 * layouts. bind resolves the children by ID in field order and breaks out at the first one absent,
 * so the thrown message names that view. The two dividers are found as plain Views and wrapped in
 * ItemHorizontalCellsDividerBinding, which exposes them through its own getRoot().
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.teacherjournal.R;

public final class ItemJournalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView averageMark;

  @NonNull
  public final ImageView averageMarkIcon;

  @NonNull
  public final RecyclerView cellsRecyclerView;

  /**
   * This is a nested binding rather than a View; the divider view itself is reached through
   * divider.getRoot().
   */
  @NonNull
  public final ItemHorizontalCellsDividerBinding divider;

  @NonNull
  public final ItemHorizontalCellsDividerBinding divider1;

  @NonNull
  public final Barrier headerBarrier;

  @NonNull
  public final FrameLayout mask;

  @NonNull
  public final TextView studentName;

  @NonNull
  public final ImageView writeStudentImageView;

  private ItemJournalBinding(@NonNull ConstraintLayout rootView, @NonNull TextView averageMark,
      @NonNull ImageView averageMarkIcon, @NonNull RecyclerView cellsRecyclerView,
      @NonNull ItemHorizontalCellsDividerBinding divider,
      @NonNull ItemHorizontalCellsDividerBinding divider1, @NonNull Barrier headerBarrier,
      @NonNull FrameLayout mask, @NonNull TextView studentName,
      @NonNull ImageView writeStudentImageView) {
    this.rootView = rootView;
    this.averageMark = averageMark;
    this.averageMarkIcon = averageMarkIcon;
    this.cellsRecyclerView = cellsRecyclerView;
    this.divider = divider;
    this.divider1 = divider1;
    this.headerBarrier = headerBarrier;
    this.mask = mask;
    this.studentName = studentName;
    this.writeStudentImageView = writeStudentImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemJournalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemJournalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only resolves layout params; a null parent is fine unless attachToParent is true.
    View root = inflater.inflate(R.layout.item_journal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemJournalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Nine lookups run in a row. If, for example, cellsRecyclerView is the only view absent, the
    // break leaves id at R.id.cellsRecyclerView, and no later ID is tried.
    missingId: {
      id = R.id.averageMark;
      TextView averageMark = ViewBindings.findChildViewById(rootView, id);
      if (averageMark == null) {
        break missingId;
      }

      id = R.id.averageMarkIcon;
      ImageView averageMarkIcon = ViewBindings.findChildViewById(rootView, id);
      if (averageMarkIcon == null) {
        break missingId;
      }

      id = R.id.cellsRecyclerView;
      RecyclerView cellsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (cellsRecyclerView == null) {
        break missingId;
      }

      id = R.id.divider;
      // The divider is looked up as a plain View because the nested bind accepts any View; its
      // root type is not checked.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      // The nested bind runs only after the null check above, so its own null check cannot fire on
      // this path; it just wraps the view.
      ItemHorizontalCellsDividerBinding binddivider = ItemHorizontalCellsDividerBinding.bind(divider);

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }
      ItemHorizontalCellsDividerBinding binddivider1 = ItemHorizontalCellsDividerBinding.bind(divider1);

      id = R.id.headerBarrier;
      // A Barrier is found by ID like any child view. A view of another type with this ID throws
      // ClassCastException on assignment.
      Barrier headerBarrier = ViewBindings.findChildViewById(rootView, id);
      if (headerBarrier == null) {
        break missingId;
      }

      id = R.id.mask;
      FrameLayout mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.studentName;
      TextView studentName = ViewBindings.findChildViewById(rootView, id);
      if (studentName == null) {
        break missingId;
      }

      id = R.id.writeStudentImageView;
      ImageView writeStudentImageView = ViewBindings.findChildViewById(rootView, id);
      if (writeStudentImageView == null) {
        break missingId;
      }

      // The nested bindings are passed, not the raw divider views, to match the field types.
      return new ItemJournalBinding((ConstraintLayout) rootView, averageMark, averageMarkIcon,
          cellsRecyclerView, binddivider, binddivider1, headerBarrier, mask, studentName,
          writeStudentImageView);
    }
    // Resolves the failing ID to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
