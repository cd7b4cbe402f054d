/*
 * Read-only view over the string map of login credentials, exposing the user ID, the OAuth token
 * pair and the source ID by fixed keys. UserSession uses the source ID as its stream ID.
 */
package com.fenvidor.reader.entity;

import java.util.Map;

public final class UserAuth {
    private Map<String, String> data;

    public UserAuth(Map<String, String> data) {
        this.data = data;
    }

    public final String getUid() {
        return data.get("uid");
    }

    public final String getOauthToken() {
        return data.get("oauthToken");
    }

    public final String getOauthTokenSecret() {
        return data.get("oauthTokenSecret");
    }

    public final String getSourceId() {
        return data.get("source_id");
    }
}
