/*
 * Stores each article as a JSON file in ArticleCache's cache directory, named by its article key.
 * filterUncached tries to load each key from disk into the caller's map and returns the keys that
 * still need downloading. writeArticles saves server JSON under the same names, so later calls
 * find those articles. Read and write failures are logged or ignored rather than thrown, so a
 * broken file just counts as a miss.
 */
package com.fenvidor.reader.cache;

import com.fenvidor.reader.entity.Article;
import com.fenvidor.reader.entity.ArticleKey;
import com.fenvidor.reader.exception.ReaderException;
import com.fenvidor.reader.util.ArticleCache;
import com.fenvidor.reader.util.JsonMap;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ArticleFileCache {

    private ArticleCache storage;

    public ArticleFileCache() {
        this.storage = new ArticleCache();
    }

    /**
     * Fills articles with every hit as a side effect; the returned list keeps the misses in input
     * order.
     */
    public List<ArticleKey> filterUncached(List<ArticleKey> keys, Map<ArticleKey, Article> articles) {
        List<ArticleKey> toDownload = new LinkedList<ArticleKey>();
        for (ArticleKey key : keys) {
            boolean ok = loadCachedArticle(key, articles);
            if (!ok) {
                toDownload.add(key);
            }
        }
        return toDownload;
    }

    /**
     * Each map entry becomes one file named by its key, overwriting any earlier copy. A failure on
     * one entry is logged or ignored, and the loop goes on with the next entry.
     */
    public static void writeArticles(Map<String, String> articles) {
        for (String key : articles.keySet()) {
            String articleJson = articles.get(key);

            File output = null;
            BufferedWriter writer = null;
            try {
                output = articleFile(key);
                writer = new BufferedWriter(new FileWriter(output));
                writer.write(articleJson);
                writer.close();
            } catch (IOException e) {
                System.err.println("Write article failed:" + output);
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e2) {
                    }
                }
            } catch (ReaderException e) {
            }
        }
    }

    private static boolean loadCachedArticle(ArticleKey key, Map<ArticleKey, Article> articles) {

        // Any text that fails to parse, including whatever a failed read leaves behind, makes this
        // key a miss.
        String content = readArticle(key.getKey());

        try {
            JSONObject json = new JSONObject(content);
            JsonMap jsonMap = new JsonMap(json);
            Article article = new Article(jsonMap);

            // A cached article whose key does not equal the requested one, by ArticleKey.equals,
            // is not used, and the key is downloaded again.
            if (key.equals(article.getArticleKey())) {
                articles.put(article.getArticleKey(), article);
                return true;
            }
        } catch (JSONException e) {
            System.err.println("Parsing article from local error:" + content);
        }
        return false;
    }

    /**
     * Joins lines without their line breaks. On an I/O error it returns whatever was read so far
     * and throws nothing.
     */
    private static String readArticle(String filename) {
        File input = null;
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            input = articleFile(filename);
            FileReader fileReader = new FileReader(input);
            reader = new BufferedReader(fileReader);
            String line = null;
            while ((line = reader.readLine()) != null)
                sb.append(line);
            reader.close();
        } catch (IOException e) {
            System.err.println("read article failed:" + input.getAbsolutePath());
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e2) {
                }
            }
        } catch (ReaderException e) {
        }
        return sb.toString();
    }

    /**
     * Throws ReaderException when ArticleCache cannot give the cache directory. Both callers
     * swallow it, so the file is simply not read or written.
     */
    private static File articleFile(String filename) throws ReaderException {

        String path = new StringBuilder(ArticleCache.getArticleCacheDir()).append("/").append(filename).toString();
        return new File(path);
    }

}
