/*
 * Wraps the options popup layout, whose root must be a LinearLayout that holds a RecyclerView
 * under R.id.recyclerView. inflate builds the layout unattached, optionally adds it to the given
 * parent, and passes the root to bind. bind either returns the holder or throws a
 * NullPointerException naming the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorsaria.aiessaywriter.R;

public final class RecyclerBinding implements ViewBinding {
    private final LinearLayout root;
    public final RecyclerView recyclerView;

    private RecyclerBinding(LinearLayout root, RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    public static RecyclerBinding bind(View view) {
        RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.recyclerView);
        if (recyclerView != null) {
            // The cast happens only after the RecyclerView is found, so a root of another class
            // throws ClassCastException here.
            LinearLayout root = (LinearLayout) view;
            return new RecyclerBinding(root, recyclerView);
        }

        String missingId = view.getResources().getResourceName(R.id.recyclerView);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    public static RecyclerBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static RecyclerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.layout_options_popup, viewGroup, false);
        // When attachToParent is true, viewGroup must be non-null, because addView is called on
        // it.
        if (attachToParent) viewGroup.addView(root);
        return bind(root);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
