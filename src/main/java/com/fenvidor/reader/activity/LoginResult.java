package com.fenvidor.reader.activity;

/**
 * Outcome held in LoadResult.status.
 */
enum LoginResult {
    SUCCEED,
    FAILED,
    NO_ARTICLE
}
