/*
 * Checks Article.getRelativeTime against the live clock, building each article from a map that
 * holds only a seconds timestamp string.
 */
package com.fenvidor.reader.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ArticleRulesTest {
    private static Article at(long seconds) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("timestamp", String.valueOf(seconds));
        return new Article(data);
    }

    @Test
    public void relativeTimeFollowsTheFirstDifferingField() {
        long now = System.currentTimeMillis() / 1000;
        assertEquals("刚刚", at(now + 3600).getRelativeTime());
        // 400 days back always falls in an earlier calendar year, so the full dated form is
        // expected.
        long lastYear = now - 400L * 24 * 3600;
        assertEquals(new SimpleDateFormat("yyyy年M月d日 HH:mm").format(new Date(lastYear * 1000)), at(lastYear).getRelativeTime());
        String justNow = at(now).getRelativeTime();
        // The text for now depends on how long the calls take, so either a seconds or a minutes
        // suffix passes.
        assertTrue(justNow, justNow.endsWith("秒前") || justNow.endsWith("分钟前"));
    }
}
