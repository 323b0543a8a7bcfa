/* STAND-IN for the NearMe SDK's OAuth token (see com.nearme.gamecenter.open.api.GameCenterSDK). */
package com.nearme.oauth.model;

public class AccessToken {
    private String token = "", secret = "";

    /** Reads "oauth_token=...&oauth_token_secret=...". */
    public AccessToken(String text) {
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals("oauth_token")) {
                token = kv[1];
            } else if (kv[0].equals("oauth_token_secret")) {
                secret = kv[1];
            }
        }
    }

    public String getToken() {
        return token;
    }

    public String getSecret() {
        return secret;
    }
}
