/*
 * Binds the splash layout's text view and included header as typed fields. inflate parses
 * activity_splash without a parent and passes the root to bind. bind checks textVersion and then
 * includeBanner, wraps the include in IncludeHeaderBinding and returns the instance. The first
 * missing id ends the labelled block and becomes the NullPointerException message.
 */
package com.lorsaria.aiessaywriter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding.IncludeHeaderBinding;
import com.lorsaria.aiessaywriter.R;

/**
 * Binding for the splash screen.
 */
public final class ActivitySplashBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final AppCompatTextView textVersion;
    /**
     * Built from the include's root view, so the header's children are reached through this
     * object.
     */
    public final IncludeHeaderBinding includeBanner;

    private ActivitySplashBinding(RelativeLayout rootView, AppCompatTextView textVersion, IncludeHeaderBinding includeBanner) {
        this.rootView = rootView;
        this.textVersion = textVersion;
        this.includeBanner = includeBanner;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ActivitySplashBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_splash, null, false));
    }

    public static ActivitySplashBinding bind(View rootView) {
        // On a missing view the block is left with id holding that view's id.
        int id;
        missingId: {
            id = R.id.textVersion;
            AppCompatTextView textVersion = ViewBindings.findChildViewById(rootView, id);
            if (textVersion == null) break missingId;
            id = R.id.includeBanner;
            View includeBannerView = ViewBindings.findChildViewById(rootView, id);
            if (includeBannerView == null) break missingId;
            IncludeHeaderBinding includeBanner = IncludeHeaderBinding.bind(includeBannerView);
            // The root cast needs a RelativeLayout. Any other root type throws ClassCastException,
            // after both lookups have passed.
            return new ActivitySplashBinding((RelativeLayout) rootView, textVersion, includeBanner);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
