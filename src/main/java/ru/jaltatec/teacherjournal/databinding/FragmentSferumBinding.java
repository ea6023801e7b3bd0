/*
 * Binds a layout whose FrameLayout root holds a single WebView. inflate builds the tree and passes
 * it to bind. bind looks up the web view by id and throws naming that id if it is absent, so
 * sferumWebView is never null once a binding exists.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.teacherjournal.R;

public final class FragmentSferumBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView sferumWebView;

  private FragmentSferumBinding(@NonNull FrameLayout rootView, @NonNull WebView sferumWebView) {
    this.rootView = rootView;
    this.sferumWebView = sferumWebView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSferumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSferumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters, and the root is added afterwards only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_sferum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSferumBinding bind(@NonNull View rootView) {
    // With only one required view, no labeled block is needed, and the check and the throw sit
    // inline.
    int id = R.id.sferumWebView;
    WebView sferumWebView = ViewBindings.findChildViewById(rootView, id);
    if (sferumWebView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast to FrameLayout, so a root of any other class fails with a
    // ClassCastException.
    return new FragmentSferumBinding((FrameLayout) rootView, sferumWebView);
  }
}
