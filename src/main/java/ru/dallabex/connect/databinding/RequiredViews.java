// The views a binding class requires, found the way generated bindings find them.
package ru.dallabex.connect.databinding;

import android.view.View;

final class RequiredViews {
    private RequiredViews() {
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, int id) {
        View v = root.findViewById(id);
        if (v == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        return (T) v;
    }
}
