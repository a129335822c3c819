/*
 * Holds one side-menu entry; MenuLazyAdapter reads only its icon resource id and title through the
 * two getters.
 */
package com.zallanex.travels.activity;

/**
 * One item of the side menu.
 */
public class Menu {

	private int id;
	private int icon;
	private String title;
	private String description;

	public Menu(int id, int icon, String title, String description) {
		this.id = id;
		this.icon = icon;
		this.title = title;
		this.description = description;
	}

	public int getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}
}
