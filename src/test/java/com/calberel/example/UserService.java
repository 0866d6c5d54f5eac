/*
 * User service that takes all CRUD and column-query helpers from the library base class.
 */
package com.calberel.example;

import com.calberel.service.impl.AbstractServiceImpl;

import org.springframework.stereotype.Service;

@Service
public class UserService extends AbstractServiceImpl<UserMapper, User> {

}
