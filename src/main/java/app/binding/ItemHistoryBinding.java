/*
 * Binding for item_history, one saved entry in the history list. inflate builds the row against a
 * parent and bind looks up its four text views and four icons by id; callers fill title, text,
 * date and type and set click handlers on the delete, share and copy icons through the public
 * fields. clItem and the root are the same view, so a handler set on clItem covers the whole row.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * Binding for one history row; clItem is the root.
 */
public final class ItemHistoryBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    /**
     * Not looked up by id: bind passes the root for it, so it is always the same object that
     * getRoot returns.
     */
    public final ConstraintLayout clItem;
    public final AppCompatTextView tvTitle;
    public final AppCompatTextView tvText;
    public final AppCompatTextView tvDate;
    public final AppCompatTextView tvType;
    public final AppCompatImageView ivType;
    public final AppCompatImageView ivDelete;
    public final AppCompatImageView ivShare;
    public final AppCompatImageView ivCopy;

    private ItemHistoryBinding(ConstraintLayout rootView, ConstraintLayout clItem, AppCompatTextView tvTitle, AppCompatTextView tvText, AppCompatTextView tvDate, AppCompatTextView tvType, AppCompatImageView ivType, AppCompatImageView ivDelete, AppCompatImageView ivShare, AppCompatImageView ivCopy) {
        this.rootView = rootView;
        this.clItem = clItem;
        this.tvTitle = tvTitle;
        this.tvText = tvText;
        this.tvDate = tvDate;
        this.tvType = tvType;
        this.ivType = ivType;
        this.ivDelete = ivDelete;
        this.ivShare = ivShare;
        this.ivCopy = ivCopy;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The row is inflated with parent for layout params, but the inflater never attaches it; only
     * attachToParent true adds it, after inflation.
     */
    public static ItemHistoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_history, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ItemHistoryBinding bind(View rootView) {
        // On a missing view the block is left with id holding that view's id.
        int id;
        missingId: {
            // The lookups begin at tvTitle; clItem needs none because it is the root.
            id = R.id.tvTitle;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) break missingId;
            id = R.id.tvText;
            AppCompatTextView tvText = ViewBindings.findChildViewById(rootView, id);
            if (tvText == null) break missingId;
            id = R.id.tvDate;
            AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
            if (tvDate == null) break missingId;
            id = R.id.tvType;
            AppCompatTextView tvType = ViewBindings.findChildViewById(rootView, id);
            if (tvType == null) break missingId;
            id = R.id.ivType;
            AppCompatImageView ivType = ViewBindings.findChildViewById(rootView, id);
            if (ivType == null) break missingId;
            id = R.id.ivDelete;
            AppCompatImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
            if (ivDelete == null) break missingId;
            id = R.id.ivShare;
            AppCompatImageView ivShare = ViewBindings.findChildViewById(rootView, id);
            if (ivShare == null) break missingId;
            id = R.id.ivCopy;
            AppCompatImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
            if (ivCopy == null) break missingId;
            // rootView fills both the root and clItem parameters; the layout's top view must be a
            // ConstraintLayout for either cast to pass.
            return new ItemHistoryBinding((ConstraintLayout) rootView, (ConstraintLayout) rootView, tvTitle, tvText, tvDate, tvType, ivType, ivDelete, ivShare, ivCopy);
        }
        // The message names the first of the eight children that was absent; the rest are not
        // checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
