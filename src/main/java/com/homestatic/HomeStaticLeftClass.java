package com.homestatic;

import com.king.insta.pic.exit.ExitAppLeftClass;

/**
 * The app shown in the home screen's left promo tile: name, package and icon URL.
 */
public class HomeStaticLeftClass extends ExitAppLeftClass {
}
