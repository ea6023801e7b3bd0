/*
 * Gives typed access to the login screen's views, created either by inflating the layout or by
 * wrapping an already inflated root. Every inflate path ends in bind, which looks up seven child
 * views in a fixed order and stops at the first one that is absent, throwing with that view's
 * resource name. The root needs no lookup and is only cast.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.jaltatec.teacherjournal.R;

/**
 * Binds activity_login: logo, login and password fields, the login button with its progress and
 * the sign-in button of the state service. container is the root LinearLayout itself.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final MaterialButton esiaLoginButton;

  @NonNull
  public final AutoCompleteTextView login;

  @NonNull
  public final MaterialButton loginButton;

  @NonNull
  public final ImageView loginLogo;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputLayout passwordTextInputLayout;

  @NonNull
  public final ProgressBar progress;

  /**
   * Private: instances come only from bind, so every field has passed its lookup and is non-null.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull MaterialButton esiaLoginButton, @NonNull AutoCompleteTextView login,
      @NonNull MaterialButton loginButton, @NonNull ImageView loginLogo,
      @NonNull TextInputEditText password, @NonNull TextInputLayout passwordTextInputLayout,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.container = container;
    this.esiaLoginButton = esiaLoginButton;
    this.login = login;
    this.loginButton = loginButton;
    this.loginLogo = loginLogo;
    this.password = password;
    this.passwordTextInputLayout = passwordTextInputLayout;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot build layout params for the root, so the root's
    // layout_ attributes are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached so that inflate returns the layout's root rather than parent;
    // attaching is done on the next lines if asked.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // The id of the last attempted lookup names the first missing view on failure.
    int id;
    missingId: {
      // A plain cast with no lookup: the container is the root itself, and the cast throws
      // ClassCastException if the layout's root is not a LinearLayout.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.esia_login_button;
      // findChildViewById searches the root's descendants; a view with this id but of another type
      // is not returned as null but fails the cast on assignment.
      MaterialButton esiaLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (esiaLoginButton == null) {
        break missingId;
      }

      id = R.id.login;
      AutoCompleteTextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.login_button;
      MaterialButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.loginLogo;
      ImageView loginLogo = ViewBindings.findChildViewById(rootView, id);
      if (loginLogo == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.passwordTextInputLayout;
      TextInputLayout passwordTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextInputLayout == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Reached only when all seven lookups have found their views.
      return new ActivityLoginBinding((LinearLayout) rootView, container, esiaLoginButton, login,
          loginButton, loginLogo, password, passwordTextInputLayout, progress);
    }
    // id still holds the last id tried, the one that failed; getResourceName gives a name of the
    // form package:id/password for a missing password field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
