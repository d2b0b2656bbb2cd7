/*
 * Plain data holder with an app's name, package name and icon URL, all empty by default.
 */
package com.king.insta.pic.exit;

public class ExitAppLeftClass {
	public String app_name = "";
	public String app_pakage_name = "";
	public String app_icon_url = "";
}
