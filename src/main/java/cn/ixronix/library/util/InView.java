/*
 * Marks a field with one int, kept at runtime so reflection can read it from the field.
 */
package cn.ixronix.library.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 插入页面元素
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface InView {
    int value();
}
