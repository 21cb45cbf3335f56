/*
 * Stand-in for Google Play services' AdRequest: an ad service, not served on Maven Central
 * and not rebuilt here. Carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
