package com.jaltavel.jyjpsy.ui.model;

import android.view.ViewGroup;

import java.util.List;

/**
 * 项目信息
 */
public interface ItemInfo {

	public int getIndex();

	public List getChildren();

	public int getPosition();

	public void attachTo(ViewGroup parent);

	public int getLevel();

	public int getDepth();

	public int getKind();

	public String getTitle();

	public String getLabel();

}
