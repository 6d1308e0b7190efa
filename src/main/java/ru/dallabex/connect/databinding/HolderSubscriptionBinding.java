// Hand-written in the shape of a generated ViewBinding class (layout/holder_subscription.xml).
package ru.dallabex.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import ru.dallabex.connect.R;

/**
 * Binds holder_subscription: a LinearLayout root with a RadioButton and a title TextView.
 */
public final class HolderSubscriptionBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * Must be a RadioButton in the layout; a view of another class under the radio id fails the
     * cast when bind builds the instance.
     */
    public final RadioButton radio;
    public final TextView title;

    private HolderSubscriptionBinding(LinearLayout rootView, RadioButton radio, TextView title) {
        this.rootView = rootView;
        this.radio = radio;
        this.title = title;
    }

    @Override
    public LinearLayout getRoot() { return rootView; }

    public static HolderSubscriptionBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    /**
     * Inflates without letting the inflater attach, then adds the root to parent only on request;
     * a null parent with attachToParent true throws.
     */
    public static HolderSubscriptionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.holder_subscription, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Both ids are looked up in constructor order, radio first, and either one missing throws
     * NullPointerException.
     */
    public static HolderSubscriptionBinding bind(View rootView) {
        return new HolderSubscriptionBinding((LinearLayout) rootView,
                RequiredViews.find(rootView, R.id.radio),
                RequiredViews.find(rootView, R.id.title));
    }
}
