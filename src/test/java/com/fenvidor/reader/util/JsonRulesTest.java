/*
 * Pins down how JsonMap converts org.json objects, when two ArticleKeys are equal, and how
 * ArticleIndexPage slices its key list; each test parses a JSON literal and reads it back through
 * the accessors.
 */
package com.fenvidor.reader.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenvidor.reader.cache.ArticleIndexPage;
import com.fenvidor.reader.entity.ArticleKey;

import org.json.JSONObject;
import org.junit.Test;

public class JsonRulesTest {
    @Test
    public void jsonMapKeepsStringsArraysAndObjects() throws Exception {
        JsonMap map = new JsonMap(new JSONObject(
                "{\"s\":\"x\",\"n\":5,\"b\":true,\"z\":null,\"o\":{\"k\":\"v\"},\"a\":[{\"k\":\"1\"},{\"k\":\"2\"}]}"));
        assertEquals("x", map.getString("s"));
        // Only strings, objects and arrays are kept: the number gives null from get, and the
        // boolean and null keys are absent.
        assertNull(map.get("n"));
        assertFalse(map.containsKey("b") || map.containsKey("z"));
        assertEquals("v", map.getMap("o").getString("k"));
        assertEquals(2, map.getArray("a").size());
        assertEquals("2", map.getArray("a").get(1).getString("k"));
        assertTrue(map.getArray("missing").isEmpty());
    }

    @Test
    public void articleKeysMatchOnKeyAndEtag() {
        assertEquals(new ArticleKey("a1", "e1"), new ArticleKey("a1", "e1"));
        // Equal keys must also hash alike, so ArticleKey can serve as a hash map key.
        assertEquals(new ArticleKey("a1", "e1").hashCode(), new ArticleKey("a1", "e1").hashCode());
        assertFalse(new ArticleKey("a1", "e1").equals(new ArticleKey("a1", "e2")));
        assertFalse(new ArticleKey("a1", "e1").equals(new ArticleKey("a2", "e1")));
    }

    @Test
    public void indexPagesClampToTheKeys() throws Exception {
        // Builds 15 entries, k0 to k14, all with etag e, joined by commas into one JSON array.
        StringBuilder keys = new StringBuilder();
        for (int i = 0; i < 15; i++) {
            keys.append(i == 0 ? "" : ",").append("{\"article_key\":\"k").append(i).append("\",\"etag\":\"e\"}");
        }
        ArticleIndexPage page = new ArticleIndexPage(new JsonMap(new JSONObject(
                "{\"max_time\":\"99\",\"articles\":[" + keys + "]}")));
        assertEquals("99", page.getMaxTime());
        assertEquals(12, page.keysInRange(0, 12).size());
        // Indices are zero-based, so the range 12 to 24 starts at k12 and is clamped to the three
        // keys k12 to k14.
        assertEquals(new ArticleKey("k12", "e"), page.keysInRange(12, 24).get(0));
        assertEquals(3, page.keysInRange(12, 24).size());
        assertTrue(page.keysInRange(15, 27).isEmpty());
    }
}
