/*
 * Parsed article index holding the max_time value and the article keys in order, each built from
 * article_key and etag, with paging by range.
 */
package com.fenvidor.reader.cache;

import com.fenvidor.reader.entity.ArticleKey;
import com.fenvidor.reader.util.JsonArrayWrapper;
import com.fenvidor.reader.util.JsonMap;

import java.util.LinkedList;
import java.util.List;

public final class ArticleIndexPage {

    private List<ArticleKey> keys;

    private String maxTime;

    public ArticleIndexPage(JsonMap map) {
        this.maxTime = (String) map.get("max_time");
        parseArticles(map);
    }

    private void parseArticles(JsonMap map) {
        JsonArrayWrapper jsonArticles = map.getArray("articles");
        this.keys = new LinkedList<ArticleKey>();
        for (JsonMap jsonArticle : jsonArticles) {
            String key = jsonArticle.getString("article_key");
            String etag = jsonArticle.getString("etag");
            ArticleKey article = new ArticleKey(key, etag);
            keys.add(article);
        }
    }

    /**
     * Returns keys in [offset, last), with last clamped to the size, as a view backed by the key
     * list. An offset at or past the end gives a new empty list. With 30 keys, keysInRange(24, 36)
     * returns the 6 keys at indexes 24 to 29. offset must not be negative or above last.
     */
    public List<ArticleKey> keysInRange(int offset, int last) {
        if (offset >= keys.size()) {
            return new LinkedList<ArticleKey>();
        }

        int toIndex = last < keys.size() ? last : keys.size();
        return keys.subList(offset, toIndex);
    }

    public int getKeyCount() {
        return this.keys.size();
    }

    public String getMaxTime() {
        return this.maxTime;
    }
}
