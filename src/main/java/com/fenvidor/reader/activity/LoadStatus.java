/*
 * Three outcomes of an article load: success, failure, or no article.
 */
package com.fenvidor.reader.activity;

/**
 * Outcome held in LoadResult.status.
 */
enum LoadStatus {
    SUCCEED,
    FAILED,
    NO_ARTICLE
}
