/* Stand-in for the platform's BeanUtils, over Spring's BeanWrapper. */
package com.yqbsoft.laser.service.tool.util;

import java.beans.PropertyDescriptor;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

public class BeanUtils {
    // orig 中每个非空的可读属性写到 dest 的同名可写属性
    public static void copyAllPropertysNotNull(Object dest, Object orig) {
        BeanWrapper from = new BeanWrapperImpl(orig);
        BeanWrapper to = new BeanWrapperImpl(dest);
        for (PropertyDescriptor property : from.getPropertyDescriptors()) {
            String name = property.getName();
            if (from.isReadableProperty(name) && to.isWritableProperty(name) && null != from.getPropertyValue(name)) {
                to.setPropertyValue(name, from.getPropertyValue(name));
            }
        }
    }
}
