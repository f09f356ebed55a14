package com.jaltavel.jyjpsy.util;

import android.net.Uri;

import java.util.Arrays;
import java.util.List;

/**
 * Classifies scanned QR text. A game link is an http(s) link on one of the store's hosts
 * with a numeric serverid in its query, e.g.
 * http://www.app-host.example/api/v1.1/game_detail.php?serverid=12
 */
public class UrlParser {

    private static final List<String> HOSTS = Arrays.asList("www.appserver.example",
            "www.gamesite.example", "www.gamestore.example", "www.gamecenter.example",
            "www.app-host.example", "www.gameportal.example", "www.gamebox.example",
            "www.sms-api.example", "www.appdownloads.example");

    /**
     * @return NONE for text that isn't an http(s) link, URL for a link elsewhere, JPYX8_URL for
     *         a store link, JPYX8_GAME_URL for a store game link
     */
    public static UrlType getUrlType(String scanned) {
        if (!scanned.matches("(?i)https?://[^\\s/?#]+\\S*")) {
            return UrlType.NONE;
        }
        if (!HOSTS.contains(Uri.parse(scanned).getHost().toLowerCase())) {
            return UrlType.URL;
        }
        return getGameId(scanned) > 0 ? UrlType.JPYX8_GAME_URL : UrlType.JPYX8_URL;
    }

    /**
     * @return the serverid of the link's query, or 0 when it has none
     */
    public static int getGameId(String url) {
        try {
            return Integer.parseInt(Uri.parse(url).getQueryParameter("serverid"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
