// Hand-written in the shape of a generated ViewBinding class (layout/fragment_qr_code.xml).
package ru.dallabex.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import ru.dallabex.connect.R;

/**
 * Keeps the fragment_qr_code layout's root and its back, offer, paid and qr views, resolved once
 * in bind so the fragment can update them directly.
 */
public final class FragmentQrCodeBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView back;
    public final TextView offer;
    public final Button paid;
    public final ImageView qr;

    private FragmentQrCodeBinding(LinearLayout rootView, ImageView back, TextView offer, Button paid, ImageView qr) {
        this.rootView = rootView;
        this.back = back;
        this.offer = offer;
        this.paid = paid;
        this.qr = qr;
    }

    @Override
    public LinearLayout getRoot() { return rootView; }

    /**
     * The single-argument form passes a null parent and false, so the view comes back unattached
     * and without layout parameters from the XML.
     */
    public static FragmentQrCodeBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static FragmentQrCodeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here; the separate addView below keeps the returned view the
        // layout's own root, which bind expects.
        View root = inflater.inflate(R.layout.fragment_qr_code, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentQrCodeBinding bind(View rootView) {
        // The root must be a LinearLayout, or the cast throws ClassCastException before any child
        // is looked up.
        return new FragmentQrCodeBinding((LinearLayout) rootView,
                RequiredViews.find(rootView, R.id.back),
                RequiredViews.find(rootView, R.id.offer),
                RequiredViews.find(rootView, R.id.paid),
                RequiredViews.find(rootView, R.id.qr));
    }
}
