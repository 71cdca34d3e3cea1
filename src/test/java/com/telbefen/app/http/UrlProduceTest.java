/*
 * Checks with Robolectric how UrlProduce joins a base URL and a map of pairs, after setting the
 * shared MobileUser singleton's id to 7. In the asserted outputs, getUrl puts "/" before "?" on a
 * path base when there are pairs and drops a trailing "/" when there are none. getActionUrl leaves
 * the base as given. Both join with "&" to an existing query, add uid, and keep a uid the caller
 * gave.
 */
package com.telbefen.app.http;

import com.telbefen.app.model.MobileUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;

/**
 * The page URLs: the pairs go after one "?", the user's id is added unless the caller gave one.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlProduceTest {

    /**
     * Takes alternating keys and values, so kv needs an even length; an odd length throws at kv[i
     * + 1].
     */
    private static HashMap<String, String> pairs(String... kv) {
        HashMap<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    @Test
    public void getUrlDropsTrailingSlashAndAddsUid() {
        MobileUser.getInstance().id = 7;
        HashMap<String, String> params = pairs("id", "3");
        assertEquals("http://h.example/Api/Announce/Detail/?uid=7&id=3",
                UrlProduce.getUrl("http://h.example/Api/Announce/Detail/", params));
        // The id is written into the caller's own map as the string "7", so reusing that map
        // carries the uid into the next call.
        assertEquals("7", params.get("uid"));
        // 已有的 uid 不替换
        assertEquals("http://h.example/a/?uid=9&id=3", UrlProduce.getUrl("http://h.example/a", pairs("id", "3", "uid", "9")));
        // 已有查询串时用 "&" 接上
        assertEquals("http://h.example/s?x=1&uid=7&id=3", UrlProduce.getUrl("http://h.example/s?x=1", pairs("id", "3")));
        // 没有参数时只去掉结尾的 "/"
        assertEquals("http://h.example/a", UrlProduce.getUrl("http://h.example/a/", null));
    }

    @Test
    public void getActionUrlKeepsTrailingSlash() {
        MobileUser.getInstance().id = 7;
        assertEquals("http://h.example/Api/Auction/Score/?uid=7&userId=7",
                UrlProduce.getActionUrl("http://h.example/Api/Auction/Score/", pairs("userId", "7")));
        // 已有查询串时不再加 "?"，用 "&" 接上
        assertEquals("http://h.example/s?x=1&uid=7&id=3", UrlProduce.getActionUrl("http://h.example/s?x=1", pairs("id", "3")));
        // With an empty map the base comes back unchanged, with no "?" and no uid.
        assertEquals("http://h.example/s/", UrlProduce.getActionUrl("http://h.example/s/", pairs()));
    }
}
