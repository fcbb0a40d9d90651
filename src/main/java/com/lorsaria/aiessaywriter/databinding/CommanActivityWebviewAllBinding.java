/*
 * Binds a screen made of a toolbar include and a WebView under a RelativeLayout root. inflate
 * parses comman_activity_webview_all without a parent and hands the root to bind. bind builds the
 * toolbar through ToolbarBinding, then requires R.id.webView, and throws NullPointerException
 * naming whichever id was missing.
 */
package com.lorsaria.aiessaywriter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding.ToolbarBinding;
import com.lorsaria.aiessaywriter.R;

/**
 * Binding for the web page screens (licenses, privacy policy).
 */
public final class CommanActivityWebviewAllBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final ToolbarBinding toolbar;
    public final WebView webView;

    private CommanActivityWebviewAllBinding(RelativeLayout rootView, ToolbarBinding toolbar, WebView webView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.webView = webView;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static CommanActivityWebviewAllBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.comman_activity_webview_all, null, false));
    }

    public static CommanActivityWebviewAllBinding bind(View rootView) {
        // On a missing view the block is left with id holding that view's id.
        int id;
        missingId: {
            id = R.id.toolbar;
            View toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) break missingId;
            ToolbarBinding toolbar = ToolbarBinding.bind(toolbarView);
            id = R.id.webView;
            // The generic lookup returns WebView directly, so a different view class under this id
            // throws ClassCastException here instead of being reported as missing.
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) break missingId;
            return new CommanActivityWebviewAllBinding((RelativeLayout) rootView, toolbar, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
