/*
 * Binds the item_stylable_text layout, a frame root holding a divider and a text view. Both
 * inflate overloads end in bind, which looks up the two children in order and throws naming the
 * first one that is missing.
 */
package ru.jaltatec.esiaauthorizator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.esiaauthorizator.R;

public final class ItemStylableTextBinding implements ViewBinding {
    /**
     * Kept as a plain View with no cast, so any view type carrying this ID is accepted.
     */
    public final View divider;
    private final FrameLayout rootView;
    public final TextView text;

    private ItemStylableTextBinding(FrameLayout rootView, View divider, TextView text) {
        this.rootView = rootView;
        this.divider = divider;
        this.text = text;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static ItemStylableTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is inflated unattached and added to parent only when attachToParent is true, which
     * then requires a non-null parent.
     */
    public static ItemStylableTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_stylable_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemStylableTextBinding bind(View rootView) {
        // divider is checked before text, and id follows the lookup so the error names whichever
        // came back null first.
        int id = R.id.divider;
        View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
        if (divider != null) {
            id = R.id.text;
            TextView text = (TextView) ViewBindings.findChildViewById(rootView, R.id.text);
            if (text != null) {
                return new ItemStylableTextBinding((FrameLayout) rootView, divider, text);
            }
        }
        // For example, if divider is present but text is absent, id holds text and the message
        // names that resource.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
