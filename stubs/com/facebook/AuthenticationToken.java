/* Stand-in for the Facebook SDK (com.facebook), kept out of this build (the served AARs need a
 * Facebook app id and bring a LoginResult that this project declares itself): a login's OpenID token. */
package com.facebook;

public final class AuthenticationToken {

    private final String token;

    public AuthenticationToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
