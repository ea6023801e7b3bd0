/*
 * Binds the item_progress layout, a FrameLayout root with a ProgressBar child, and exposes the
 * root twice, through getRoot and as homeworkAttachmentProgressRoot. inflate creates the tree and
 * calls bind, which finds the ProgressBar by id or throws naming the missing id.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.teacherjournal.R;

public final class ItemProgressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout homeworkAttachmentProgressRoot;

  @NonNull
  public final ProgressBar progress;

  private ItemProgressBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout homeworkAttachmentProgressRoot, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.homeworkAttachmentProgressRoot = homeworkAttachmentProgressRoot;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed for layout params only; attaching happens through addView, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a FrameLayout fails with
      // ClassCastException even if the ProgressBar exists.
      FrameLayout homeworkAttachmentProgressRoot = (FrameLayout) rootView;

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new ItemProgressBinding((FrameLayout) rootView, homeworkAttachmentProgressRoot,
          progress);
    }
    // id still holds R.id.progress here, since that is the only lookup that can break out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
