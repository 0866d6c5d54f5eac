package com.calberel.example;

import com.calberel.annotations.RequestMapping;
import com.calberel.controller.AbstractController;

import org.springframework.web.bind.annotation.RestController;

/**
 * 权限前缀user：新增需要user.save等
 */
@RestController
@RequestMapping(value = "/user", permission = "user")
public class UserController extends AbstractController<UserService, User> {

}
