/*
 * Gets a stream's article index, preferring the server and falling back to the copy saved on disk.
 * A fresh index is saved through ArticleIndexFile before it is returned, so the fallback holds the
 * last successful download. When neither source works, it throws GYException with a message chosen
 * by whether downloads are blocked in the settings.
 */
package com.fenvidor.reader.cache;

import com.fenvidor.reader.GYProtocol.ArticleIndexRequest;
import com.fenvidor.reader.GYProtocol.ArticleIndexResponse;
import com.fenvidor.reader.GYProtocol.GYException;
import com.fenvidor.reader.entity.Stream;
import com.fenvidor.reader.util.Settings2;

public final class ArticleIndexLoader {

    private ArticleIndexFile indexFile;

    private Stream stream;

    public ArticleIndexLoader(Stream stream) {
        this.stream = stream;
        this.indexFile = new ArticleIndexFile(stream);
    }

    public ArticleIndexPage loadIndex(boolean update) throws GYException {
        if (Settings2.isDownloadAllowed()) {
            try {
                ArticleIndexRequest indexRequest = new ArticleIndexRequest(stream.getStreamId(), 0 + "");
                ArticleIndexResponse indexResponse = indexRequest.execute();

                ArticleIndexPage result = indexResponse.getIndex();

                // With update set, the stream's last update time becomes the page's max_time
                // value.
                if (update) {
                    String maxTime = result.getMaxTime();
                    stream.setLastUpdateTime(maxTime);
                }
                indexFile.saveIndex(indexResponse.getArticleJson());

                return result;

            } catch (GYException e) {
            }
        }

        // Reached when downloads are not allowed or the server request failed; the server error is
        // dropped silently.
        try {
            return indexFile.loadIndex();
        } catch (GYException e) {
        }

        if (Settings2.isDownloadBlocked()) {
            throw new GYException("2G/3G网络文章下载选项被禁止。");
        } else {
            throw new GYException("无可用网络。");
        }

    }

}
