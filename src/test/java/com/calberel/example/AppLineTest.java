package com.calberel.example;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

@SpringBootTest
@AutoConfigureMockMvc
class AppLineTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    private ResultActions send(MockHttpServletRequestBuilder request, String appId, String body) throws Exception {
        if (appId != null) {
            request.header("app_id", appId);
        }
        return mvc.perform(request.contentType(MediaType.APPLICATION_JSON).content(body));
    }

    private String appIdOf(String name) {
        return jdbcTemplate.queryForObject("SELECT app_id FROM users WHERE name = ?", String.class, name);
    }

    @Test
    void rowsAreSeparatedByAppIdHeader() throws Exception {
        jdbcTemplate.update("DELETE FROM users");
        send(post("/user/save"), "A", "{\"data\":{\"name\":\"ann\"}}");
        send(post("/user/save"), "A", "{\"data\":{\"name\":\"bob\"}}");
        send(post("/user/save"), "B", "{\"data\":{\"name\":\"cy\"}}");
        assertThat(appIdOf("ann")).isEqualTo("A");
        send(post("/user/list"), "A", "{}").andExpect(jsonPath("$.data.length()").value(2));
        send(post("/user/list"), "B", "{}").andExpect(jsonPath("$.data.length()").value(1))
                .andExpect(jsonPath("$.data[0].name").value("cy"));

        Long id = jdbcTemplate.queryForObject("SELECT id FROM users WHERE name = 'ann'", Long.class);
        send(put("/user/updateById"), "B", "{\"data\":{\"id\":" + id + ",\"name\":\"eve\"}}")
                .andExpect(jsonPath("$.data").value(false));
        send(delete("/user/deleteById/" + id), "B", "").andExpect(jsonPath("$.data").value(false));
        send(post("/user/list"), "A", "{\"data\":{\"name\":\"ann\"}}").andExpect(jsonPath("$.data.length()").value(1));

        // 无应用ID且忽略空值时不拼接条件
        send(post("/user/save"), null, "{\"data\":{\"name\":\"dan\"}}").andExpect(jsonPath("$.data").value(true));
        assertThat(appIdOf("dan")).isNull();
        send(post("/user/list"), null, "{}").andExpect(jsonPath("$.data.length()").value(4));
    }

}
