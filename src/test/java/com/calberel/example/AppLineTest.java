/*
 * Checks that the app_id request header partitions the users table. Saves stamp the header value
 * into app_id, and lists return only that app's rows. Updates or deletes sent under another app
 * change nothing. A value containing a quote is stored and matched verbatim. Without the header,
 * under the default setting, no app condition is added.
 */
package com.calberel.example;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.Test;

class AppLineTest extends ExampleTest {

    /**
     * Read with plain JDBC, so the result is the stored column value rather than a filtered view.
     */
    private String appIdOf(String name) {
        return jdbcTemplate.queryForObject("SELECT app_id FROM users WHERE name = ?", String.class, name);
    }

    @Test
    void rowsAreSeparatedByAppIdHeader() throws Exception {
        send(post("/user/save").header("app_id", "A"), "{\"data\":{\"name\":\"ann\"}}");
        send(post("/user/save").header("app_id", "A"), "{\"data\":{\"name\":\"bob\"}}");
        send(post("/user/save").header("app_id", "B"), "{\"data\":{\"name\":\"cy\"}}");
        assertThat(appIdOf("ann")).isEqualTo("A");
        // The quote must survive both as stored data and as a query filter value.
        send(post("/user/save").header("app_id", "O'B"), "{\"data\":{\"name\":\"ob\"}}");
        assertThat(appIdOf("ob")).isEqualTo("O'B");
        send(post("/user/list").header("app_id", "O'B"), "{}").andExpect(jsonPath("$.data.length()").value(1));
        send(post("/user/list").header("app_id", "A"), "{}").andExpect(jsonPath("$.data.length()").value(2));
        send(post("/user/list").header("app_id", "B"), "{}").andExpect(jsonPath("$.data.length()").value(1))
                .andExpect(jsonPath("$.data[0].name").value("cy"));

        // This service call runs outside any request and carries no header, so it still finds ann.
        Long id = userService.getOne(User::getName, "ann").getId();
        // Both cross-app writes must report false, and the row must keep the name ann afterwards.
        send(put("/user/updateById").header("app_id", "B"), "{\"data\":{\"id\":" + id + ",\"name\":\"eve\"}}")
                .andExpect(jsonPath("$.data").value(false));
        send(delete("/user/deleteById/" + id).header("app_id", "B"), "").andExpect(jsonPath("$.data").value(false));
        assertThat(userService.getById(id).getName()).isEqualTo("ann");

        // 无应用ID且忽略空值时不拼接条件
        send(post("/user/save"), "{\"data\":{\"name\":\"dan\"}}").andExpect(jsonPath("$.data").value(true));
        assertThat(appIdOf("dan")).isNull();
        // Five rows are expected: ann, bob, cy, ob and the header-less dan, since no app condition
        // applies.
        send(post("/user/list"), "{}").andExpect(jsonPath("$.data.length()").value(5));
    }

}
