package com.calberel.annotation;

import com.baomidou.mybatisplus.annotation.TableField;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * Json字段
 * </p>
 *
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@TableField(exist = false)
public @interface JsonField {


    /**
     * 字段名称
     */
    String value();


    /**
     * 是否属于数据库字段
     */
    boolean exist() default true;

}
