/*
 * Binds the journals container layout, which is a LinearLayout root holding a tab strip and a view
 * pager. inflate builds the tree and passes it to bind. bind requires both children by id and
 * throws naming the first one that is absent, so both fields are non-null once a binding exists.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ru.jaltatec.teacherjournal.R;

public final class FragmentRootJournalsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager rootJournalsViewPager;

  @NonNull
  public final TabLayout tabLayout;

  private FragmentRootJournalsBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager rootJournalsViewPager, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.rootJournalsViewPager = rootJournalsViewPager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRootJournalsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the root is added with addView after inflation, so the parent must
   * not be null in that case.
   */
  @NonNull
  public static FragmentRootJournalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_root_journals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRootJournalsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The view pager is checked before the tab layout, so a layout that lacks both reports the
    // pager's id.
    missingId: {
      id = R.id.rootJournalsViewPager;
      ViewPager rootJournalsViewPager = ViewBindings.findChildViewById(rootView, id);
      if (rootJournalsViewPager == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another class fails with a
      // ClassCastException instead of the missing-id error.
      return new FragmentRootJournalsBinding((LinearLayout) rootView, rootJournalsViewPager,
          tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
