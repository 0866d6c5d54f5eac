/*
 * Base for the example tests. Each subclass boots the full application with MockMvc and gets the
 * service and JDBC access. Every test starts with the users table emptied, so counts asserted in
 * tests include only rows that test created.
 */
package com.calberel.example;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * 通过示例应用测试：每个测试从空表开始
 */
@SpringBootTest
@AutoConfigureMockMvc
abstract class ExampleTest {

    @Autowired
    protected MockMvc mvc;

    @Autowired
    protected UserService userService;

    @Autowired
    protected JdbcTemplate jdbcTemplate;

    @BeforeEach
    void clean() {
        jdbcTemplate.update("DELETE FROM users");
    }

    /**
     * Sends the body as JSON; callers pass an empty string for requests without data.
     */
    protected ResultActions send(MockHttpServletRequestBuilder request, String body) throws Exception {
        return mvc.perform(request.contentType(MediaType.APPLICATION_JSON).content(body));
    }

    /**
     * Saves through the service, skipping the controllers; tests read the generated id from the
     * returned user after the save.
     */
    protected User save(String name, int age) {
        User user = new User();
        user.setName(name);
        user.setAge(age);
        userService.save(user);
        return user;
    }

}
