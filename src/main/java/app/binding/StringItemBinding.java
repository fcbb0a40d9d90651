/*
 * Binding for string_item, whose whole layout is one text view, so the root and tvItem are the
 * same view and bind does no lookup. inflate builds it against a parent and adds it only when
 * attachToParent is true.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import app.R;

/**
 * Binding for one option row; the row is the text itself.
 */
public final class StringItemBinding implements ViewBinding {
    private final AppCompatTextView rootView;
    public final AppCompatTextView tvItem;

    private StringItemBinding(AppCompatTextView rootView, AppCompatTextView tvItem) {
        this.rootView = rootView;
        this.tvItem = tvItem;
    }

    @Override
    public AppCompatTextView getRoot() {
        return rootView;
    }

    public static StringItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.string_item, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static StringItemBinding bind(View rootView) {
        // There is no missing-view check here; a layout whose root is not an AppCompatTextView
        // fails this cast instead.
        return new StringItemBinding((AppCompatTextView) rootView, (AppCompatTextView) rootView);
    }
}
