/*
 * Declares an empty utility class with no members or behaviour.
 */
package com.calravia.mobile.mytracks.utils;

public class ListItemUtils {

}
