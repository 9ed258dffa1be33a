/*
 * Runtime-visible method annotation naming a response field to read, "data" unless another value
 * is given.
 */
package com.velsato.frame.rxbase.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 数据注解，用于解析数据
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Data {
    String value() default "data";
}
