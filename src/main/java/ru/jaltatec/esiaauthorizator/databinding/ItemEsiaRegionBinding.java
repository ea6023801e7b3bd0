/*
 * Binds the item_esia_region layout, whose whole tree is a single TextView, so no child lookups
 * are needed and both fields refer to that same view. The inflate overloads hand the inflated view
 * to bind, which only checks for null before casting.
 */
package ru.jaltatec.esiaauthorizator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import ru.jaltatec.esiaauthorizator.R;

public final class ItemEsiaRegionBinding implements ViewBinding {
    /**
     * Holds the same object as rootView; the row has no children to look up.
     */
    public final TextView regionName;
    private final TextView rootView;

    private ItemEsiaRegionBinding(TextView rootView, TextView regionName) {
        this.rootView = rootView;
        this.regionName = regionName;
    }

    @Override // androidx.viewbinding.ViewBinding
    public TextView getRoot() {
        return this.rootView;
    }

    public static ItemEsiaRegionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The row is inflated unattached and added only when attachToParent is true, which then needs
     * a non-null parent.
     */
    public static ItemEsiaRegionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_esia_region, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A null rootView throws NullPointerException with the message rootView. A non-null root that
     * is not a TextView throws ClassCastException at the cast.
     */
    public static ItemEsiaRegionBinding bind(View rootView) {
        if (rootView != null) {
            TextView view = (TextView) rootView;
            return new ItemEsiaRegionBinding(view, view);
        }
        throw new NullPointerException("rootView");
    }
}
