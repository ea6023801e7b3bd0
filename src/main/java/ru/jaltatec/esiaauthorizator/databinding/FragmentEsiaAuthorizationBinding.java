/*
 * Binds the fragment_esia_authorization layout, whose root is a swipe-to-refresh container holding
 * a web view and a foreground frame. inflate builds the view tree and passes it to bind, which
 * looks up the two children in order. If a child is missing, bind throws with the name of the
 * first missing one, so a returned binding always has all fields set.
 */
package ru.jaltatec.esiaauthorizator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.esiaauthorizator.R;

public final class FragmentEsiaAuthorizationBinding implements ViewBinding {
    public final FrameLayout foregroundContainer;
    private final SwipeRefreshLayout rootView;
    /**
     * Holds the same object as rootView; bind fills it by casting the root instead of by a child
     * lookup.
     */
    public final SwipeRefreshLayout swipeToRefresh;
    public final WebView webView;

    private FragmentEsiaAuthorizationBinding(SwipeRefreshLayout rootView, FrameLayout foregroundContainer, SwipeRefreshLayout swipeToRefresh, WebView webView) {
        this.rootView = rootView;
        this.foregroundContainer = foregroundContainer;
        this.swipeToRefresh = swipeToRefresh;
        this.webView = webView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public SwipeRefreshLayout getRoot() {
        return this.rootView;
    }

    public static FragmentEsiaAuthorizationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The tree is inflated unattached so a non-null parent only supplies layout params. It is
     * added only when attachToParent is true, and then parent must not be null.
     */
    public static FragmentEsiaAuthorizationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_esia_authorization, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentEsiaAuthorizationBinding bind(View rootView) {
        // The lookups run as foregroundContainer and then webView, and id is updated before each
        // one so the error names the view that failed.
        int id = R.id.foregroundContainer;
        FrameLayout foregroundContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.foregroundContainer);
        if (foregroundContainer != null) {
            // The root is cast only after foregroundContainer is found. A root of the wrong type
            // therefore fails with ClassCastException only when that child exists; otherwise the
            // missing-view error comes first.
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;
            id = R.id.webView;
            WebView webView = (WebView) ViewBindings.findChildViewById(rootView, R.id.webView);
            if (webView != null) {
                return new FragmentEsiaAuthorizationBinding((SwipeRefreshLayout) rootView, foregroundContainer, swipeRefreshLayout, webView);
            }
        }
        // Reached only when a lookup returned null. If foregroundContainer is found but webView is
        // not, the message names webView.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
