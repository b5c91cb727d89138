/*
 * Plain data for one menu entry; both menu adapters read its title, icon URL and show flag.
 */
package com.ixdeno.StarMotors.model;

public class MenuModel {
	/**
	 * Strings default to empty and show defaults to "yes", so a model built without setters is
	 * visible with no title. The circle adapter also loads no icon for it.
	 */
	String title = "", value = "", icon_url = "", show = "yes", openSafari = "";
	int key = 0;
	boolean isMaps = false;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public int getKey() {
		return key;
	}
	public void setKey(int key) {
		this.key = key;
	}
	public String getIcon_url() {
		return icon_url;
	}
	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}
	public String getShow() {
		return show;
	}
	public void setShow(String show) {
		// A null show is stored as "" rather than null so the adapters' toLowerCase call cannot
		// fail, and such a row is hidden.
		if (show==null){
			this.show = "";
		} else {
			this.show = show;
		}
	}
	public String getOpenSafari() {
		return openSafari;
	}
	public void setOpenSafari(String openSafari) {
		this.openSafari = openSafari;
	}
	public boolean isMaps() {
		return isMaps;
	}
	public void setMaps(boolean isMaps) {
		this.isMaps = isMaps;
	}
	
}
