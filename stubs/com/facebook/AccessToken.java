/* Stand-in for the Facebook SDK (com.facebook), kept out of this build (the served AARs need a
 * Facebook app id and bring a LoginResult that this project declares itself): a login's access token. */
package com.facebook;

public final class AccessToken {

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
