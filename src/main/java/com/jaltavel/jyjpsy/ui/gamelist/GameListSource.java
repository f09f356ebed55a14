/*
 * Gets one page of a named game list for a server through an HTTP GET and returns the response as
 * text. getKey combines a fixed prefix with the name and serverId, so each list and server pair
 * has its own cache entry.
 */
package com.jaltavel.jyjpsy.ui.gamelist;

import com.jaltavel.jyjpsy.AppConfig;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.ui.model.AlbumGameListSource;

public class GameListSource implements AlbumGameListSource {
    private String name;
    private int serverId;

    public GameListSource(String name, int serverId) {
        this.name = name;
        this.serverId = serverId;
    }

    @Override
    public String fetchPage(int offset, int limit) {
        // offset and limit come from the caller unchanged, and the device MAC address is added to
        // every request.
        return AppUtils.getHttp(String.format("http://www.gamecenter.example/api/v1.1/game_list.php?name=%s&serverid=%d&offset=%d&limit=%d&mac=%s", name, serverId, offset, limit, AppConfig.getMacAddress()));
    }

    @Override
    public String getKey() {
        // The list fragment's former class name stays as text: cached pages are stored under this key.
        return "com.jaltavel.jyjpsy.ui.browse.GameListFragment2" + "-" + name + "-" + serverId;
    }
}
