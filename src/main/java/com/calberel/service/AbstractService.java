/*
 * Declares query helpers on top of the MyBatis-Plus IService: equality, like and in lookups on one
 * column given by a getter reference, plus queries built from the non-empty fields of a request's
 * entity, either listed or paged.
 */
package com.calberel.service;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.calberel.request.RequestDto;

import java.util.List;
import java.util.Set;

public interface AbstractService<M extends BaseMapper<T>, T> extends IService<T> {

    T getOne(SFunction<T, ?> column, Object value);

    List<T> list(SFunction<T, ?> column, Object value);

    List<T> like(SFunction<T, ?> column, Object value);

    List<T> likeLeft(SFunction<T, ?> column, Object value);

    List<T> likeRight(SFunction<T, ?> column, Object value);

    List<T> list(SFunction<T, ?> column, Set<?> values);

    List<T> getOne(RequestDto<T> request);

    List<T> list(RequestDto<T> request);

    Page<T> page(RequestDto<T> request);

    /**
     * Turns an entity's populated fields into equality conditions; the request-based queries build
     * their filters through it.
     */
    Wrapper<T> getLambdaWrapper(T t);
}
