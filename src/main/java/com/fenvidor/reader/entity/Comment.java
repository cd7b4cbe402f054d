/*
 * Read-only view over a string map for one comment, with each getter looking up a fixed key.
 */
package com.fenvidor.reader.entity;

import java.util.Map;

public final class Comment {
    private Map<String, String> data;

    public Comment(Map<String, String> data) {
        this.data = data;
    }

    public final String getContent() {
        return data.get("comment_content");
    }

    public final String getUsername() {
        return data.get("comment_username");
    }

    /**
     * Returns the raw stored number without unit conversion. A missing or non-numeric value throws
     * NumberFormatException.
     */
    public final long getTimestamp() {
        String timestamp = data.get("timestamp");
        return Long.parseLong(timestamp);
    }

    public final String getHeadImageUrl() {
        return data.get("comment_headimg_url");
    }
}
