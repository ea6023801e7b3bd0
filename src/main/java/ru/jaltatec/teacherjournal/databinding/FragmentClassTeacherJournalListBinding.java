/*
 * Binds the fragment_class_teacher_journal_list layout, whose top view is a SwipeRefreshLayout
 * holding a RecyclerView. inflate builds the tree and passes it to bind, which requires only
 * groupsRecyclerView and takes the top view by casting. rootView and swipeRefresh are therefore
 * the same object.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.teacherjournal.R;

public final class FragmentClassTeacherJournalListBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView groupsRecyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentClassTeacherJournalListBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView groupsRecyclerView, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.groupsRecyclerView = groupsRecyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClassTeacherJournalListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClassTeacherJournalListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the view is added to parent below only when
    // attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_class_teacher_journal_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClassTeacherJournalListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only lookup that can fail; its ID is kept in id so the exception after the
      // block can name it.
      id = R.id.groupsRecyclerView;
      RecyclerView groupsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (groupsRecyclerView == null) {
        break missingId;
      }

      // The refresh layout is the top view itself, not one of its children, so it is cast rather
      // than searched for; a top view of another type throws ClassCastException.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      return new FragmentClassTeacherJournalListBinding((SwipeRefreshLayout) rootView,
          groupsRecyclerView, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
