/* Stand-in for the ads SDK (com.google.android.gms:play-services-ads), which no registry serves: no ad is ever served. */
package com.google.android.gms.ads.admanager;

public class AdManagerAdRequest {

    public static class Builder {

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
