/*
 * Pages a stream's articles into one growing list. The first loadMore loads the index; each call
 * then takes the next 12 keys, fetches their articles and appends them. reset drops the index,
 * offset and articles, so the next call starts over from a fresh index. Every method is
 * synchronized on the instance.
 */
package com.fenvidor.reader.cache;

import com.fenvidor.reader.GYProtocol.GYException;
import com.fenvidor.reader.entity.Article;
import com.fenvidor.reader.entity.ArticleKey;
import com.fenvidor.reader.entity.Stream;

import java.util.LinkedList;
import java.util.List;

public final class ArticleList {

    private List<Article> articles;

    private ArticleIndexLoader indexLoader;

    private ArticleIndexPage indexPage;

    private int offset;

    private ArticleFetcher fetcher;

    public ArticleList(Stream stream) {
        this.articles = new LinkedList<Article>();
        this.indexPage = null; // lazy load.
        this.offset = 0;
        this.fetcher = new ArticleFetcher();

        this.indexLoader = new ArticleIndexLoader(stream);
    }

    /**
     * Returns the live list, not a copy; later loadMore and reset calls change it.
     */
    public synchronized List<Article> getArticles() {
        return this.articles;
    }

    public synchronized Article getArticleAt(int index) {
        return articles.get(index);
    }

    public synchronized int loadMore() throws GYException {
        if (indexPage == null) {
            // If loading the index throws, indexPage stays null and the next call tries again.
            indexPage = indexLoader.loadIndex(true);
        }

        // loads up to 12 articles per call
        List<ArticleKey> keys = indexPage.keysInRange(offset, offset + 12);

        // The offset moves past every key taken before fetching. Keys whose articles are missing,
        // or whose fetch throws GYException, are not retried until reset.
        offset += keys.size();

        int len = 0;
        if (!keys.isEmpty()) {
            List<Article> articles = fetcher.fetchArticles(keys);
            this.articles.addAll(articles);
            len = articles.size();
        }
        // Number of articles added, which can be 0 while keys remain; 0 is also returned once the
        // index is exhausted.
        return len;
    }

    public synchronized void reset() {
        this.indexPage = null;
        this.offset = 0;
        this.articles.clear();
    }
}
