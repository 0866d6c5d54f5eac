/*
 * Boot entry point for the example app the tests run against; main starts it with the given
 * arguments.
 */
package com.calberel.example;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 示例应用：基于本库的用户增删改查，数据在内存H2中
 */
@SpringBootApplication
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

}
