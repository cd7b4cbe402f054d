/*
 * Saves and loads the raw article-index JSON for one stream, as a file named by the stream id in
 * ArticleCache's cache directory. saveIndex overwrites the file with the text it is given.
 * loadIndex reads the file back and parses it into an ArticleIndexPage, throwing GYException when
 * the text cannot be parsed. Read and write errors are only logged or ignored, so a failed save
 * shows up only as a later failed load.
 */
package com.fenvidor.reader.cache;

import com.fenvidor.reader.GYProtocol.GYException;
import com.fenvidor.reader.entity.Stream;
import com.fenvidor.reader.exception.ReaderException;
import com.fenvidor.reader.util.ArticleCache;
import com.fenvidor.reader.util.JsonMap;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class ArticleIndexFile {

    private ArticleCache storage;

    private Stream stream;

    public ArticleIndexFile(Stream stream) {
        this.storage = new ArticleCache();
        this.stream = stream;
    }

    public ArticleIndexPage loadIndex() throws GYException {
        // A failed read is not thrown here; it surfaces below as a JSONException, which becomes a
        // GYException.
        String articleJson = readFile(stream.getStreamId());
        try {
            JSONObject json = new JSONObject(articleJson);
            JsonMap jsonMap = new JsonMap(json);
            return new ArticleIndexPage(jsonMap);
        } catch (JSONException e) {
            System.err.println("Parsing articleIndex from local error:" + articleJson);
            // Callers see only this fixed message; the unparsed text goes to stderr.
            throw new GYException("加载文章失败");
        }
    }

    /**
     * Same reading rules as article files: line breaks are dropped, partial text is returned after
     * an I/O error, and nothing is thrown.
     */
    private static String readFile(String filename) {
        File input = null;
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            input = indexFile(filename);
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
     * Any I/O or directory error is swallowed, so callers cannot tell whether the index was saved.
     */
    public void saveIndex(String json) {
        File output = null;
        BufferedWriter writer = null;
        try {
            output = indexFile(stream.getStreamId());
            writer = new BufferedWriter(new FileWriter(output));
            writer.write(json);
            writer.close();
        } catch (IOException e) {
            System.err.println("Write articleIndex failed:" + output.getAbsolutePath());
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e2) {
                }
            }
        } catch (ReaderException e) {
        }
    }

    /**
     * Throws ReaderException when no cache directory is available; both callers in this class
     * swallow it.
     */
    private static File indexFile(String filename) throws ReaderException {

        String path = new StringBuilder(ArticleCache.getArticleCacheDir()).append("/").append(filename).toString();
        return new File(path);
    }

}
