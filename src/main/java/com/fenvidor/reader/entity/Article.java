/*
 * Wraps one decoded article record as a map and exposes its fields by fixed keys, casting each
 * value to String without checks. The timestamp is stored as seconds in a string, and
 * getRelativeTime turns it into a display label in local time. A retweeted article nested under
 * its own key is wrapped as another Article on demand. Every getter reads the shared map at call
 * time, so later changes to that map show up in later calls.
 */
package com.fenvidor.reader.entity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public final class Article {
    @SuppressWarnings("unchecked")
    private Map<String, Object> data;

    @SuppressWarnings("unchecked")
    public Article(Map<String, Object> data) {
        this.data = data;
    }

    public final String getArticleId() {
        return (String) data.get("article_id");
    }

    /**
     * The key and etag are paired, so two records with the same key but a different etag compare
     * unequal.
     */
    public final ArticleKey getArticleKey() {
        return new ArticleKey((String) data.get("article_key"), (String) data.get("etag"));
    }

    public final String getTwitterContent() {
        return (String) data.get("article_twitter_content");
    }

    public final String getSharedBy() {
        return (String) data.get("article_sharedby");
    }

    public final String getTitle() {
        return (String) data.get("article_title");
    }

    public final String getContent() {
        return (String) data.get("article_content");
    }

    /**
     * Falls back to the current time when the value is missing or not a number, so the article
     * shows as current instead of failing. For example, "1700000000" yields 1700000000000 ms.
     */
    private long parseTimestamp() {
        String str = (String) data.get("timestamp");
        long ts;
        try {
            ts = Long.parseLong(str) * 1000L; // *1000 converts sec to ms
        } catch (NumberFormatException e) {
            System.err.println("Paring timestamp error: " + getArticleId() + " timestamp: " + str);
            ts = System.currentTimeMillis();
        }

        return ts;
    }

    /**
     * Picks the coarsest field that differs between now and the article time, in local time. For
     * example, now 10:45 and article 10:42 on the same day gives "3" plus the minutes suffix. A
     * time in the future, including one caused by clock skew, gets the fixed first label.
     */
    public final String getRelativeTime() {
        Date date = new Date(parseTimestamp());
        Date now = new Date(System.currentTimeMillis());

        String ret;
        if (now.before(date)) {
            // The date is in the future.
            ret = "刚刚";
        } else if (now.getYear() != date.getYear()) {
            // In a different year.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日 HH:mm");
            ret = sdf.format(date);
        } else if (now.getMonth() != date.getMonth()) {
            // Same year, but different month.
            SimpleDateFormat sdf = new SimpleDateFormat("M月d日 HH:mm");
            ret = sdf.format(date);
        } else if (now.getDate() != date.getDate()) {
            // Same month, but different day.
            SimpleDateFormat sdf = new SimpleDateFormat("M月d日 HH:mm");
            ret = sdf.format(date);
        } else if (now.getHours() != date.getHours()) {
            // Same day, but different hour.
            SimpleDateFormat sdf = new SimpleDateFormat("今天 HH:mm");
            ret = sdf.format(date);
        } else if (now.getMinutes() != date.getMinutes()) {
            // Same hour, but different minute
            ret = now.getMinutes() - date.getMinutes() + "分钟前";
        } else {
            ret = now.getSeconds() - date.getSeconds() + "秒前";
        }

        return ret;
    }

    /**
     * @return the url (link) of the webpage
     */
    public final String getWebpageUrl() {
        return (String) data.get("article_webpage_url");
    }

    public final String getMiddleImageUrl() {
        return (String) data.get("article_image_middle");
    }

    public final String getImageUrl() {
        return (String) data.get("article_image_url");
    }

    public final Article getRetweet() {
        if (isRetweet()) {
            @SuppressWarnings("unchecked")
            Map<String, Object> subdata = (Map<String, Object>) data.get("retweet_msg");
            return new Article(subdata);
        } else {
            return null;
        }
    }

    /**
     * Throws NumberFormatException when "type" is missing or not an integer.
     */
    public final boolean isTypeThree() {
        final String type = (String) data.get("type");
        return Integer.parseInt(type) == 3;
    }

    public final boolean isRetweet() {
        // Note: the serialized value "1" means true.
        final String status = (String) data.get("retweet_status");
        return status != null && status.equals("1");
    }
}
