/*
 * Reports how a load ended, as a status with an optional message, through three shared instances.
 */
package com.fenvidor.reader.activity;

public final class LoadResult {
    public LoadStatus status;
    String message;

    private LoadResult(LoadStatus status, String message) {
        this.status = status;
        this.message = message;
    }

    /**
     * Changes the shared instance itself, so the message stays for every later user of the same
     * constant.
     */
    public final LoadResult withMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Each constant is one shared object that starts with an empty message.
     */
    public static LoadResult succeeded = new LoadResult(LoadStatus.SUCCEED, "");
    public static LoadResult noArticle = new LoadResult(LoadStatus.NO_ARTICLE, "");
    public static LoadResult failure = new LoadResult(LoadStatus.FAILED, "");
}
