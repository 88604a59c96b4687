// Stand-in for the Play Services ad request (a network service): an empty request.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
