/*
 * Declares an empty utility class with no fields or methods.
 */
package com.veldanix.imanager.util;

public class AppUpdateUtils {
}
