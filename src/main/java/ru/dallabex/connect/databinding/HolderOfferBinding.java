// Hand-written in the shape of a generated ViewBinding class (layout/holder_offer.xml).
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
 * Binds the holder_offer row: a LinearLayout root with five TextViews and one RadioButton, each
 * reference final once bind returns.
 */
public final class HolderOfferBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView label;
    public final TextView oldName;
    public final TextView oldPrice;
    public final TextView price;
    /**
     * Typed as RadioButton, so the view with the radio id in holder_offer must be a RadioButton or
     * a subclass of it; otherwise the cast at construction throws ClassCastException.
     */
    public final RadioButton radio;
    public final TextView title;

    private HolderOfferBinding(LinearLayout rootView, TextView label, TextView oldName, TextView oldPrice, TextView price, RadioButton radio, TextView title) {
        this.rootView = rootView;
        this.label = label;
        this.oldName = oldName;
        this.oldPrice = oldPrice;
        this.price = price;
        this.radio = radio;
        this.title = title;
    }

    @Override
    public LinearLayout getRoot() { return rootView; }

    public static HolderOfferBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    /**
     * The parent only supplies layout params unless attachToParent is true, and then it must be
     * non-null for addView.
     */
    public static HolderOfferBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.holder_offer, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Looks up the six child ids in constructor order; the first missing one stops binding with a
     * NullPointerException that names it.
     */
    public static HolderOfferBinding bind(View rootView) {
        return new HolderOfferBinding((LinearLayout) rootView,
                RequiredViews.find(rootView, R.id.label),
                RequiredViews.find(rootView, R.id.old_name),
                RequiredViews.find(rootView, R.id.old_price),
                RequiredViews.find(rootView, R.id.price),
                RequiredViews.find(rootView, R.id.radio),
                RequiredViews.find(rootView, R.id.title));
    }
}
