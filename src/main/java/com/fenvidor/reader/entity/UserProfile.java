/*
 * Read-only view over a user profile map, exposing the screen name and avatar URL, which
 * UserSession copies on login.
 */
package com.fenvidor.reader.entity;

import java.util.Map;

public final class UserProfile {
    private Map<String, Object> data;

    public UserProfile(Map<String, Object> data) {
        this.data = data;
    }

    public final String getScreenName() {
        return (String) data.get("screen_name");
    }

    public final String getProfileImageUrl() {
        return (String) data.get("profile_image_url");
    }
}
