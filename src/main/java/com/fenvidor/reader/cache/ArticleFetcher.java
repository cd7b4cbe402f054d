/*
 * Returns articles for a list of keys, reading the local file cache first and downloading only the
 * misses. fetchArticles fills one map from the cache. When Settings2 allows downloads, it adds
 * downloaded articles to the same map. It then walks the requested keys in order to build the
 * result. Keys that are neither cached nor downloaded are left out, so the result can be shorter
 * than the input.
 */
package com.fenvidor.reader.cache;

import com.fenvidor.reader.GYProtocol.ArticlesRequest;
import com.fenvidor.reader.GYProtocol.ArticlesResponse;
import com.fenvidor.reader.GYProtocol.GYException;
import com.fenvidor.reader.entity.Article;
import com.fenvidor.reader.entity.ArticleKey;
import com.fenvidor.reader.util.Settings2;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class ArticleFetcher {

    private ArticleFileCache cache;

    public ArticleFetcher() {
        this.cache = new ArticleFileCache();
    }

    public List<Article> fetchArticles(List<ArticleKey> keys) throws GYException {
        Map<ArticleKey, Article> articles = new HashMap<ArticleKey, Article>();
        List<ArticleKey> toDownload = cache.filterUncached(keys, articles);
        if (Settings2.isDownloadAllowed()) {
            downloadMissing(toDownload, articles);
        }
        return collectCached(articles, keys);
    }

    /**
     * Download articles from server, 25 at a time, and write them to the local cache.
     */
    private static void downloadMissing(List<ArticleKey> toDownload, Map<ArticleKey, Article> result)
            throws GYException {
        if (toDownload.isEmpty())
            return;

        int total = toDownload.size();
        int start = 0;

        // Batches are half-open ranges: 60 keys give [0,25), [25,50) and [50,60). A GYException
        // from any batch aborts the remaining batches, but batches already finished stay written
        // to disk.
        while (start < total) {
            int end = start + 25;
            if (end > total) {
                end = total;
            }
            List<ArticleKey> keys = toDownload.subList(start, end);
            ArticlesRequest req = new ArticlesRequest(keysOf(keys));
            ArticlesResponse resp = req.execute();
            for (Article article : resp.getArticles()) {
                // Articles are keyed by the key the server reports, so collectCached returns one
                // only if that key equals a requested key.
                result.put(article.getArticleKey(), article);
            }

            Map<String, String> articlesJson = resp.getArticlesMap();
            ArticleFileCache.writeArticles(articlesJson);

            start = end;
        }
    }

    private static List<String> keysOf(List<ArticleKey> keys) {
        List<String> result = new LinkedList<String>();
        for (ArticleKey key : keys) {
            result.add(key.getKey());
        }
        return result;
    }

    /**
     * Keeps the order of keys and skips keys with no article; a key listed twice yields the same
     * article twice.
     */
    private static List<Article> collectCached(Map<ArticleKey, Article> cachedArticles, List<ArticleKey> keys) {
        List<Article> result = new LinkedList<Article>();
        for (ArticleKey key : keys) {
            Article article = cachedArticles.get(key);
            if (article != null) {
                result.add(article);
            }
        }
        return result;
    }

}
