/*
 * Binds the lesson-theme layout to typed fields. Either inflate overload builds the tree from
 * R.layout.fragment_manage_lesson_theme and passes its root to bind, which finds the two EditText
 * children and stores them with the FrameLayout root. The constructor is private, so an instance
 * only comes from bind and always has all three fields set. A missing child makes bind throw
 * NullPointerException naming that id, and a root that is not a FrameLayout fails the cast with
 * ClassCastException.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.teacherjournal.R;

public final class FragmentManageLessonThemeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText lessonTheme;

  @NonNull
  public final EditText postText;

  private FragmentManageLessonThemeBinding(@NonNull FrameLayout rootView,
      @NonNull EditText lessonTheme, @NonNull EditText postText) {
    this.rootView = rootView;
    this.lessonTheme = lessonTheme;
    this.postText = postText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManageLessonThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManageLessonThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params and attaching is
    // done by hand below; attachToParent true with a null parent therefore throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_manage_lesson_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManageLessonThemeBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.lessonTheme;
      EditText lessonTheme = ViewBindings.findChildViewById(rootView, id);
      if (lessonTheme == null) {
        break missingId;
      }

      id = R.id.postText;
      EditText postText = ViewBindings.findChildViewById(rootView, id);
      if (postText == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; their order decides the report, so with both
      // EditTexts absent the message names lessonTheme.
      return new FragmentManageLessonThemeBinding((FrameLayout) rootView, lessonTheme, postText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
