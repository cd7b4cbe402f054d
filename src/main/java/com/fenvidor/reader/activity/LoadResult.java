package com.fenvidor.reader.activity;

public final class LoadResult {
    public LoginResult status;
    String message;

    private LoadResult(LoginResult status, String message) {
        this.status = status;
        this.message = message;
    }

    public final LoadResult withMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * These instances are shared. withMessage changes the shared object, so the message persists
     * for every later user.
     */
    public static LoadResult succeeded = new LoadResult(LoginResult.SUCCEED, "");
    public static LoadResult noArticle = new LoadResult(LoginResult.NO_ARTICLE, "");
    public static LoadResult failure = new LoadResult(LoginResult.FAILED, "");
}
