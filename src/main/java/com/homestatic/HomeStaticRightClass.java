package com.homestatic;

import com.king.insta.pic.exit.ExitAppRightClass;

/**
 * The app shown in the home screen's right promo tile: name, package and icon URL.
 */
public class HomeStaticRightClass extends ExitAppRightClass {
}
