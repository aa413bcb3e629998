/*
 * Small local replacement for an outside test-utility library that no registry serves, written
 * from this project's calls only (see README, stubs/).
 */
package com.andre.util;

import java.util.List;

/**
 * Helpers for TestNG data providers.
 */
public class TestNgUtils {

    /**
     * One data-provider row per element, each row holding that element alone.
     */
    public static Object[][] createObjectArray(List<?> list) {
        Object[][] rows = new Object[list.size()][];
        for (int j = 0; j < list.size(); j++) {
            rows[j] = new Object[] { list.get(j) };
        }
        return rows;
    }
}
