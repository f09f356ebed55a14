package com.jaltavel.jyjpsy.ui.gamelist;

import com.jaltavel.jyjpsy.AppConfig;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.ui.browse.GameListFragment2;
import com.jaltavel.jyjpsy.ui.model.LabelSource;

public class GameListSource implements LabelSource {
    private String name;
    private int serverId;

    public GameListSource(String name, int serverId) {
        this.name = name;
        this.serverId = serverId;
    }

    private String buildUrl(int start, int count) {
        return AppUtils.getHttp(String.format("http://www.gamecenter.example/api/v1.1/game_list.php?name=%s&serverid=%d&offset=%d&limit=%d&mac=%s", new Object[]{name, Integer.valueOf(serverId), Integer.valueOf(start), Integer.valueOf(count), AppConfig.getMacAddress3(true)}));
    }

    @Override
    public String getName() {
        return getSubtitle();
    }

    @Override
    public String formatRange(int offset, int limit) {
        return buildUrl(offset, limit);
    }

    @Override
    public String getSubtitle() {
        return (new StringBuilder()).append(GameListFragment2.class.getName()).append("-").append(name).append("-").append(serverId).toString();
    }
}
