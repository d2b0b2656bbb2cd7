/*
 * Same three empty-by-default public strings as ExitAppLeftClass: name, package name, icon URL.
 */
package com.king.insta.pic.exit;

public class ExitAppRightClass {
	public String app_name = "";
	public String app_pakage_name = "";
	public String app_icon_url = "";
}
