// Hand-written in the shape of a generated ViewBinding class (layout/dialog_payment.xml).
package ru.dallabex.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import ru.dallabex.connect.R;

/**
 * Holds the dialog_payment layout's root and its title, progress and action views, found once in
 * bind, so callers reach them as fields instead of looking them up each time.
 */
public final class DialogPaymentBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView title;
    public final ProgressBar progress;
    public final Button action;

    private DialogPaymentBinding(LinearLayout rootView, TextView title, ProgressBar progress, Button action) {
        this.rootView = rootView;
        this.title = title;
        this.progress = progress;
        this.action = action;
    }

    @Override
    public LinearLayout getRoot() { return rootView; }

    /**
     * Passing no parent means the inflater drops the root's XML layout parameters, and the view is
     * left for the caller to attach.
     */
    public static DialogPaymentBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static DialogPaymentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_payment, parent, false);
        // With attachToParent true, parent must not be null, or addView throws
        // NullPointerException.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static DialogPaymentBinding bind(View rootView) {
        // A root that is not a LinearLayout fails here with ClassCastException.
        return new DialogPaymentBinding((LinearLayout) rootView,
                RequiredViews.find(rootView, R.id.title),
                RequiredViews.find(rootView, R.id.progress),
                RequiredViews.find(rootView, R.id.action));
    }
}
