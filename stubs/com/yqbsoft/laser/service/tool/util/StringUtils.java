/* Stand-in for the platform's StringUtils: null or blank text (of any object) is blank. */
package com.yqbsoft.laser.service.tool.util;

public class StringUtils {
    public static boolean isBlank(Object value) {
        return null == value || value.toString().trim().isEmpty();
    }

    public static boolean isNotBlank(Object value) {
        return !isBlank(value);
    }
}
