/* Stand-in for the ads SDK (com.google.android.gms:play-services-ads), which no registry serves: no ad is ever served. */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus initializationStatus);
}
