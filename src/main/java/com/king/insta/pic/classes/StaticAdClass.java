/*
 * Row data read by StaticAppAdapter: a name and icon URL, plus a package name.
 */
package com.king.insta.pic.classes;

public class StaticAdClass {
	public String app_name = "";
	public String app_pakage_name = "";
	public String app_icon_url = "";
}
