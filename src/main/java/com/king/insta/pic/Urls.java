/*
 * Integer constants for request methods, numbered GET 0, POST 1, PUT 2.
 */
package com.king.insta.pic;

public class Urls {
	
    public static final int GET = 0;
    public static final int POST = 1;
    public static final int PUT = 2;
    
}
