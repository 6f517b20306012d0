// Stand-in for Firebase Auth's credential: the Google account's token, here its name.
package com.google.firebase.auth;

public final class AuthCredential {
    final String token;

    AuthCredential(String token) {
        this.token = token;
    }
}
