// Stand-in for the Google Mobile Ads SDK's AdRequest, which can't be had here: an empty request
// built by its Builder.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
