// Hand-written in the shape of a generated ViewBinding class (layout/fragment_subscription.xml).
package ru.dallabex.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import ru.dallabex.connect.R;

/**
 * Exposes the fragment_subscription layout's twelve child views as final fields beside the
 * LinearLayout root, so the subscription fragment sets them without repeated lookups.
 */
public final class FragmentSubscriptionBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ProgressBar applyProgress;
    public final Button applyPromocode;
    public final ImageView back;
    public final ScrollView content;
    public final TextView description;
    public final EditText editPromocode;
    /**
     * Two RecyclerViews, offersList and paymentsList, come from offers_list and payments_list;
     * each field is named after its id in camel case.
     */
    public final RecyclerView offersList;
    public final RecyclerView paymentsList;
    public final ProgressBar progress;
    public final Button subscribe;
    public final LinearLayout tip;
    public final TextView tipDescription;

    /**
     * Positional arguments must match bind's call in order; since several fields share a type,
     * such as the two ProgressBars, two Buttons and two RecyclerViews, swapping ids there would
     * still compile and bind each field to the other view.
     */
    private FragmentSubscriptionBinding(LinearLayout rootView, ProgressBar applyProgress, Button applyPromocode, ImageView back, ScrollView content, TextView description, EditText editPromocode, RecyclerView offersList, RecyclerView paymentsList, ProgressBar progress, Button subscribe, LinearLayout tip, TextView tipDescription) {
        this.rootView = rootView;
        this.applyProgress = applyProgress;
        this.applyPromocode = applyPromocode;
        this.back = back;
        this.content = content;
        this.description = description;
        this.editPromocode = editPromocode;
        this.offersList = offersList;
        this.paymentsList = paymentsList;
        this.progress = progress;
        this.subscribe = subscribe;
        this.tip = tip;
        this.tipDescription = tipDescription;
    }

    @Override
    public LinearLayout getRoot() { return rootView; }

    /**
     * The one-argument form inflates with no parent, so the root gets no layout parameters from
     * the XML and stays unattached.
     */
    public static FragmentSubscriptionBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static FragmentSubscriptionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the returned view the layout root, which bind
        // casts; inflating into the parent would return the parent instead.
        View root = inflater.inflate(R.layout.fragment_subscription, parent, false);
        // A null parent with attachToParent true throws NullPointerException here.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentSubscriptionBinding bind(View rootView) {
        // Casting the root throws ClassCastException if it is not a LinearLayout.
        return new FragmentSubscriptionBinding((LinearLayout) rootView,
                RequiredViews.find(rootView, R.id.apply_progress),
                RequiredViews.find(rootView, R.id.apply_promocode),
                RequiredViews.find(rootView, R.id.back),
                RequiredViews.find(rootView, R.id.content),
                RequiredViews.find(rootView, R.id.description),
                RequiredViews.find(rootView, R.id.edit_promocode),
                RequiredViews.find(rootView, R.id.offers_list),
                RequiredViews.find(rootView, R.id.payments_list),
                RequiredViews.find(rootView, R.id.progress),
                RequiredViews.find(rootView, R.id.subscribe),
                RequiredViews.find(rootView, R.id.tip),
                RequiredViews.find(rootView, R.id.tip_description));
    }
}
