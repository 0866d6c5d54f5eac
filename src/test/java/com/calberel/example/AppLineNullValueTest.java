/*
 * Runs the example app with app-id null-value ignoring switched off. A request without an app_id
 * header then stores a NULL app_id, and its list query matches no row, not even that one.
 */
package com.calberel.example;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.Test;
import org.springframework.test.context.TestPropertySource;

@TestPropertySource(properties = "mybatis-plus.config.app-id.ignore-null-value=false")
class AppLineNullValueTest extends ExampleTest {

    @Test
    void missingAppIdMatchesNothingAndInsertsNull() throws Exception {
        send(post("/user/save").header("app_id", "A"), "{\"data\":{\"name\":\"ann\"}}");
        send(post("/user/save"), "{\"data\":{\"name\":\"fay\"}}").andExpect(jsonPath("$.data").value(true));
        assertThat(jdbcTemplate.queryForObject("SELECT COUNT(*) FROM users WHERE name = 'fay' AND app_id IS NULL", Integer.class)).isEqualTo(1);
        // Expects zero rows although two exist, the header-less row included.
        send(post("/user/list"), "{}").andExpect(jsonPath("$.code").value(0)).andExpect(jsonPath("$.data.length()").value(0));
    }

}
