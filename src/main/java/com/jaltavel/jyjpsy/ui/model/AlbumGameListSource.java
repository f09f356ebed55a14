/*
 * Supplies an album game list's key and its raw pages by offset and limit.
 */
package com.jaltavel.jyjpsy.ui.model;

/**
 * 相册游戏列表源
 */
public interface AlbumGameListSource {

	public String getKey();

	public String fetchPage(int offset, int limit);

}
