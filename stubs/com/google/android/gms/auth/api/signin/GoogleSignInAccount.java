// Stand-in for Google Sign-In's account: the account chosen on the device.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    private final String name;

    GoogleSignInAccount(String name) {
        this.name = name;
    }

    /** The account's name stands for the token. */
    public String getIdToken() {
        return name;
    }
}
