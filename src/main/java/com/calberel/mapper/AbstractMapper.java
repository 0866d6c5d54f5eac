/*
 * Shared MyBatis-Plus base mapper for entity mappers; it adds no methods.
 */
package com.calberel.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface AbstractMapper<T> extends BaseMapper<T> {

}
