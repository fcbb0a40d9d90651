/*
 * Callback interface that reports whether an ad load succeeded.
 */
package com.lorsaria.aiessaywriter.datalayers.serverad;

public interface OnAdLoaded {
    void adLoad(boolean isLoaded);
}
