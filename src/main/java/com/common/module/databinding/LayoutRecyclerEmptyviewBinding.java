/*
 * Holds direct references to the views of an empty-state layout: a button, an image, a progress
 * bar and two text views under a LinearLayout root. Both inflate overloads build the view tree
 * from the layout resource and pass it to bind, which looks up each child by ID before calling the
 * private constructor. A caller therefore gets either a binding with every field set or an
 * exception naming the first view that was not found.
 */
package com.common.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.common.module.R;

public final class LayoutRecyclerEmptyviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnEmpty;

  @NonNull
  public final AppCompatImageView ivEmptyImage;

  /**
   * Refers to the same object as rootView, because bind casts the root itself instead of looking
   * up a child.
   */
  @NonNull
  public final LinearLayout llEmptyViewMain;

  @NonNull
  public final ProgressBar pbLoader;

  @NonNull
  public final AppCompatTextView tvEmptyDescription;

  @NonNull
  public final AppCompatTextView tvEmptyTitle;

  private LayoutRecyclerEmptyviewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnEmpty, @NonNull AppCompatImageView ivEmptyImage,
      @NonNull LinearLayout llEmptyViewMain, @NonNull ProgressBar pbLoader,
      @NonNull AppCompatTextView tvEmptyDescription, @NonNull AppCompatTextView tvEmptyTitle) {
    this.rootView = rootView;
    this.btnEmpty = btnEmpty;
    this.ivEmptyImage = ivEmptyImage;
    this.llEmptyViewMain = llEmptyViewMain;
    this.pbLoader = pbLoader;
    this.tvEmptyDescription = tvEmptyDescription;
    this.tvEmptyTitle = tvEmptyTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecyclerEmptyviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false creates a detached view with no layout params taken from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecyclerEmptyviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the parent is only used for layout params, and attaching is
    // done separately so the root returned is the inflated view.
    View root = inflater.inflate(R.layout.layout_recycler_emptyview, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecyclerEmptyviewBinding bind(@NonNull View rootView) {
    // On a missing view the block is left with id holding that view's ID.
    int id;
    missingId: {
      id = R.id.btnEmpty;
      // A null result means the inflated layout has no view with this ID, which exits the labeled
      // block with id still set.
      AppCompatButton btnEmpty = ViewBindings.findChildViewById(rootView, id);
      if (btnEmpty == null) {
        break missingId;
      }

      id = R.id.ivEmptyImage;
      AppCompatImageView ivEmptyImage = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyImage == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type fails this cast with a
      // ClassCastException.
      LinearLayout llEmptyViewMain = (LinearLayout) rootView;

      id = R.id.pbLoader;
      ProgressBar pbLoader = ViewBindings.findChildViewById(rootView, id);
      if (pbLoader == null) {
        break missingId;
      }

      id = R.id.tvEmptyDescription;
      AppCompatTextView tvEmptyDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyDescription == null) {
        break missingId;
      }

      id = R.id.tvEmptyTitle;
      AppCompatTextView tvEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTitle == null) {
        break missingId;
      }

      return new LayoutRecyclerEmptyviewBinding((LinearLayout) rootView, btnEmpty, ivEmptyImage,
          llEmptyViewMain, pbLoader, tvEmptyDescription, tvEmptyTitle);
    }
    // Turns the numeric ID into its resource name so the exception names the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
