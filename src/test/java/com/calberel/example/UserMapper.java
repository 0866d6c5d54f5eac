/*
 * Mapper for User; when a userRepository bean exists, it replaces this one in the service.
 */
package com.calberel.example;

import com.calberel.annotation.JpaMapper;
import com.calberel.mapper.AbstractMapper;

@JpaMapper
public interface UserMapper extends AbstractMapper<User> {

}
