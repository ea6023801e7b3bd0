/*
 * Wraps an inflated activity_esia_regions view tree in typed fields so callers can reach its
 * toolbar and fragment container without repeated lookups. Both inflate overloads build the tree
 * and pass it to bind, and bind can also be called directly on a view that is already inflated.
 * bind looks up each required child by ID in a fixed order and throws as soon as one is missing,
 * so a binding object only exists when every field is non-null.
 */
package ru.jaltatec.esiaauthorizator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.esiaauthorizator.R;

public final class ActivityEsiaRegionsBinding implements ViewBinding {
    /**
     * Holds the same object as rootView, because bind passes the cast root for both arguments.
     */
    public final ConstraintLayout esia;
    public final FrameLayout fragmentContainer;
    private final ConstraintLayout rootView;
    public final Toolbar toolbar;

    private ActivityEsiaRegionsBinding(ConstraintLayout rootView, ConstraintLayout esia, FrameLayout fragmentContainer, Toolbar toolbar) {
        this.rootView = rootView;
        this.esia = esia;
        this.fragmentContainer = fragmentContainer;
        this.toolbar = toolbar;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityEsiaRegionsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated with attachToParent false and then added by hand, so a
     * non-null parent still supplies layout params while attaching stays optional. With
     * attachToParent true, parent must be non-null or addView throws.
     */
    public static ActivityEsiaRegionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_esia_regions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityEsiaRegionsBinding bind(View rootView) {
        // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
        // ClassCastException rather than the missing-view error.
        ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
        // id always holds the ID being looked up, so the exception below can name the first child
        // that was absent.
        int id = R.id.fragmentContainer;
        FrameLayout fragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.fragmentContainer);
        if (fragmentContainer != null) {
            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
            if (toolbar != null) {
                return new ActivityEsiaRegionsBinding(constraintLayout, constraintLayout, fragmentContainer, toolbar);
            }
        }
        // Reached only when a lookup returned null. For example, if fragmentContainer is found but
        // toolbar is not, id was set to toolbar and the message names that resource.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
