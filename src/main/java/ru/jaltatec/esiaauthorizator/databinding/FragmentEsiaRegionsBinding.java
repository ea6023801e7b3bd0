/*
 * Binds the fragment_esia_regions layout, a frame root holding a recycler view and a
 * swipe-to-refresh container. Both inflate overloads end in bind, which looks up the two children
 * in order and either returns a binding with every field set or throws naming the missing view.
 */
package ru.jaltatec.esiaauthorizator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.esiaauthorizator.R;

public final class FragmentEsiaRegionsBinding implements ViewBinding {
    /**
     * The root frame is exposed only through getRoot, not as a named field.
     */
    private final FrameLayout rootView;
    public final RecyclerView regionsRecyclerView;
    public final SwipeRefreshLayout swipeToRefresh;

    private FragmentEsiaRegionsBinding(FrameLayout rootView, RecyclerView regionsRecyclerView, SwipeRefreshLayout swipeToRefresh) {
        this.rootView = rootView;
        this.regionsRecyclerView = regionsRecyclerView;
        this.swipeToRefresh = swipeToRefresh;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static FragmentEsiaRegionsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is inflated unattached and added to parent only on request. A non-null parent is
     * still used for layout params, and attachToParent true needs a non-null parent.
     */
    public static FragmentEsiaRegionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_esia_regions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentEsiaRegionsBinding bind(View rootView) {
        // The order is regionsRecyclerView, then swipeToRefresh. Because id is reassigned before
        // each lookup, the exception always reports the first one that came back null.
        int id = R.id.regionsRecyclerView;
        RecyclerView regionsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.regionsRecyclerView);
        if (regionsRecyclerView != null) {
            id = R.id.swipeToRefresh;
            SwipeRefreshLayout swipeToRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, R.id.swipeToRefresh);
            if (swipeToRefresh != null) {
                // The root cast happens only after both children are found, so a non-FrameLayout
                // root shows up as ClassCastException here rather than in the missing-view
                // message.
                return new FragmentEsiaRegionsBinding((FrameLayout) rootView, regionsRecyclerView, swipeToRefresh);
            }
        }
        // For example, if regionsRecyclerView is present but swipeToRefresh is not, id holds
        // swipeToRefresh and the message names it.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
