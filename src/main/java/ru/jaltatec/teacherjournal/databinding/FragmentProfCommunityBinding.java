/*
 * Binds the fragment_prof_community layout to typed fields. Either inflate overload builds the
 * tree and passes its root to bind, which finds a SwipeRefreshLayout and a WebView among the
 * ConstraintLayout root's children and stores them in a holder whose fields are fixed at
 * construction. The private constructor means callers get either a binding with both views set or
 * a NullPointerException carrying the missing view's resource name.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.teacherjournal.R;

public final class FragmentProfCommunityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  @NonNull
  public final WebView webView;

  private FragmentProfCommunityBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwipeRefreshLayout swipeToRefresh, @NonNull WebView webView) {
    this.rootView = rootView;
    this.swipeToRefresh = swipeToRefresh;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout params; with attachToParent true,
    // parent must be non-null for addView below.
    View root = inflater.inflate(R.layout.fragment_prof_community, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfCommunityBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      // Looked up first, so when both views are missing the error names swipeToRefresh.
      id = R.id.swipeToRefresh;
      SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a
      // ConstraintLayout, even though both children were found.
      return new FragmentProfCommunityBinding((ConstraintLayout) rootView, swipeToRefresh, webView);
    }
    // Only reached by a break, with id set to the lookup that returned null, e.g. R.id.webView
    // when just the WebView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
