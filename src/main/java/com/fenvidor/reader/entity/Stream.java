/*
 * Represents a node in a tree of streams built recursively from server JSON, where each node keeps
 * its raw map and a list of child nodes. A parent indexes itself and all its descendants by stream
 * ID. This lets refreshNewArticleCount send one request for its direct children and write the
 * returned counts into the matching nodes' maps, where getNewArticleCountText reads them. The last
 * update time is kept in the map and mirrored in default preferences under the stream ID. The icon
 * source is chosen lazily from the image URL.
 */
package com.fenvidor.reader.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.fenvidor.reader.ApplicationContext;
import com.fenvidor.reader.GYProtocol.GYException;
import com.fenvidor.reader.GYProtocol.SourceCount;
import com.fenvidor.reader.GYProtocol.StreamNewCountRequest;
import com.fenvidor.reader.GYProtocol.StreamNewCountResponse;
import com.fenvidor.reader.util.IconProvider;
import com.fenvidor.reader.util.JsonArrayWrapper;
import com.fenvidor.reader.util.JsonMap;
import com.fenvidor.reader.util.LocalStreamIconProvider;
import com.fenvidor.reader.util.NetworkIconProvider;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class Stream {
    /**
     * Since SourceCount objects returned from server consumes only the stream
     * ID as string, while we need to operate the Stream objects, so when
     * applying the counts, we need to find the corresponding Stream object for
     * the count object.
     */
    private Map<String, Stream> childrenById;

    /**
     * Direct children only; empty when the JSON has no "streams" array.
     */
    private List<Stream> children;
    private Map<String, Object> data;

    /**
     * Constructing child stream from server response.
     */
    @SuppressWarnings("unchecked")
    public Stream(JsonMap data) {
        this.data = data;

        children = new LinkedList<Stream>();
        JsonArrayWrapper ja = data.getArray("streams");
        if (ja != null) {
            for (JsonMap m : ja) {
                Stream s = new Stream(m);
                children.add(s);
            }

            // The index is built only when the stream has a child array, and it also holds this
            // stream itself.
            childrenById = new HashMap<String, Stream>();
            indexById(childrenById);
        }
    }

    /**
     * Builds a single stream with just a name and ID; the children list and the ID index are not
     * created.
     */
    public Stream(String name, String streamId) {
        data = new HashMap<String, Object>();
        data.put("name", name);
        data.put("stream_id", streamId);
    }

    public final String getName() {
        String name = (String) data.get("name");
        // Each period becomes a middle dot, so "a.b" becomes "a·b". A missing name throws
        // NullPointerException.
        return name.replace('.', '·');
    }

    public final String getLastUpdateTime() {
        String timeStr = (String) data.get("last_update_time");
        if (timeStr == null) {
            String id = getStreamId();
            SharedPreferences prefs = ApplicationContext.getDefaultPreferences();
            // "NOT_SAVED" is a sentinel for a stream never saved, and it is mapped to null below.
            timeStr = prefs.getString(id, "NOT_SAVED");
        }

        if (timeStr.equals("NOT_SAVED")) {
            timeStr = null;
        }

        return timeStr;
    }

    public final void setLastUpdateTime(String time) {
        data.put("last_update_time", time);

        // To persist this info to local storage, save it using stream ID as
        // key, to look up later.
        String id = getStreamId();
        SharedPreferences prefs = ApplicationContext.getDefaultPreferences();
        // commit writes synchronously, so the value is on disk when this returns.
        prefs.edit().putString(id, time).commit();
    }

    public final String getNewArticleCountText() {
        String newArticleCount = (String) data.get("newArticleCount");
        if (newArticleCount != null) {
            // The count is the string stored by applyNewArticleCounts, so "5" shows as "+ 5".
            // Before any refresh it shows "...".
            return "+ " + newArticleCount;
        } else {
            return "...";
        }
    }

    public final Drawable getIcon(Context context) {
        return getIconProvider().loadLargeIcon(context);
    }

    public final Drawable getThumbnail(Context context) {
        return getIconProvider().loadSmallIcon(context);
    }

    public final String getStreamId() {
        return (String) data.get("stream_id");
    }

    public final List<Stream> getChildren() {
        return children;
    }

    private IconProvider iconProvider;

    public final void setIconProvider(IconProvider iconProvider) {
        this.iconProvider = iconProvider;
    }

    /**
     * Only children with a known last update time are queried. The request runs on the calling
     * thread; on failure the error is logged and existing counts are kept.
     */
    public final void refreshNewArticleCount() {
        List<Stream> streamsToQuery = new LinkedList<Stream>();
        for (Stream c : children) {
            if (c.getLastUpdateTime() != null) {
                streamsToQuery.add(c);
            }
        }

        StreamNewCountRequest request = new StreamNewCountRequest(streamsToQuery);
        try {
            StreamNewCountResponse response = (StreamNewCountResponse) request.execute();
            applyNewArticleCounts(response.getCounts());
        } catch (GYException e) {
            System.err.println("Load stream new article count failed:" + request.toString());
        }
    }

    public final void indexById(Map<String, Stream> index) {
        index.put(getStreamId(), this);
        for (Stream s : children) {
            s.indexById(index);
        }
    }

    /**
     * The provider is made once and cached. A URL starting with "http", which also covers "https",
     * loads from the network; anything else falls back to a local icon chosen by the display name.
     * A provider set beforehand through setIconProvider is used as is.
     */
    private IconProvider getIconProvider() {
        if (iconProvider == null) {
            String iconUrl = (String) data.get("img_url");
            if (iconUrl != null && iconUrl.startsWith("http")) {
                iconProvider = new NetworkIconProvider(iconUrl);
            } else {
                iconProvider = new LocalStreamIconProvider(getName());
            }
        }
        return iconProvider;
    }

    private void applyNewArticleCounts(List<SourceCount> counts) {
        for (SourceCount c : counts) {
            String id = c.getSourceId();
            // Counts for IDs not in the index are skipped.
            Stream stream = childrenById.get(id);

            if (stream != null) {
                String count = c.getCount();
                stream.data.put("newArticleCount", count);
            }
        }
    }

    public static List<Stream> getRecommendedStreams(Stream parent) {
        List<Stream> streams = new LinkedList<Stream>();
        for (Stream s : parent.children) {
            boolean isRecommended;
            // A missing flag counts as recommended; any value other than "1", such as "0",
            // excludes the child.
            if (s.data.get("is_recommend") == null || "1".equals(s.data.get("is_recommend"))) {
                isRecommended = true;
            } else {
                isRecommended = false;
            }

            if (isRecommended) {
                streams.add(s);
            }
        }
        return streams;
    }
}
