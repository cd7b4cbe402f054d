/*
 * Identifies an article by its key together with its etag, for use as a map or set key.
 */
package com.fenvidor.reader.entity;

public final class ArticleKey {
    private String key;

    /**
     * Entity Tag.
     */
    private String etag;

    public ArticleKey(String key, String etag) {
        this.key = key;
        this.etag = etag;
    }

    public final String getKey() {
        return key;
    }

    @Override
    public final int hashCode() {
        // Equal objects have equal key and etag strings, so their concatenations and hashes match.
        // A null etag is concatenated as "null".
        return (key + etag).hashCode();
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof ArticleKey)) {
            return false;
        }
        ArticleKey another = (ArticleKey) o;
        return key.equals(another.key) && (etag == null ? another.etag == null : etag.equals(another.etag));
    }
}
