// Stand-in for the ad SDK's request: the ad services are outside this app; no ad is drawn.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
