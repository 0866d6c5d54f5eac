package com.calberel.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.core.annotation.AliasFor;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Spring的{@link org.springframework.web.bind.annotation.RequestMapping}，另带接口摘要、权限与排序
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@org.springframework.web.bind.annotation.RequestMapping
public @interface RequestMapping {

    /**
     * 路径
     */
    @AliasFor(annotation = org.springframework.web.bind.annotation.RequestMapping.class, attribute = "path")
    String[] value() default {};

    /**
     * 请求方式，不填时不限
     */
    @AliasFor(annotation = org.springframework.web.bind.annotation.RequestMapping.class)
    RequestMethod[] method() default {};

    /**
     * 接口摘要
     */
    String summary() default "";

    /**
     * 权限，方法上的权限以类上的权限为前缀
     */
    String permission() default "";

    /**
     * 接口排序
     */
    int order() default 0;

}
