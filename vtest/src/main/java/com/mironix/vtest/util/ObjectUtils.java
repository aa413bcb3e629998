/*
 * Prints a heading and then each bean property as a tab-indented name=value line to standard
 * output, using Commons BeanUtils.
 */
package com.mironix.vtest.util;

import java.util.Map;

import org.apache.commons.beanutils.BeanUtilsBean;

public class ObjectUtils {
    
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static void printProperties(Object bean, String msg) {
        info (msg);
        BeanUtilsBean bbean = new BeanUtilsBean();
        try {
            Map map = bbean.describe(bean);
            for (Object key : map.keySet()) {
                info ("\t" + key + "=" + map.get(key));
            }
        } catch (Exception e) {
            // Any failure from describe is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    private static void info(Object o) {
        System.out.println(o);
    }

}
