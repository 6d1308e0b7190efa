// Hand-written in the shape of a generated ViewBinding class (layout/dialog_routing_info.xml).
package ru.dallabex.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import ru.dallabex.connect.R;

/**
 * Binds the dialog_routing_info layout; besides the LinearLayout root, the only view this class
 * exposes is its action button.
 */
public final class DialogRoutingInfoBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Button action;

    private DialogRoutingInfoBinding(LinearLayout rootView, Button action) {
        this.rootView = rootView;
        this.action = action;
    }

    @Override
    public LinearLayout getRoot() { return rootView; }

    public static DialogRoutingInfoBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static DialogRoutingInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attaching: inflating straight into the parent would
        // return the parent rather than the layout's root, and bind needs the root.
        View root = inflater.inflate(R.layout.dialog_routing_info, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static DialogRoutingInfoBinding bind(View rootView) {
        // The cast to LinearLayout fails with ClassCastException for a root of any other type.
        return new DialogRoutingInfoBinding((LinearLayout) rootView,
                RequiredViews.find(rootView, R.id.action));
    }
}
