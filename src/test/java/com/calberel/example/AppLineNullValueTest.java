package com.calberel.example;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest(properties = "mybatis-plus.config.app-id.ignore-null-value=false")
@AutoConfigureMockMvc
class AppLineNullValueTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Test
    void missingAppIdMatchesNothingAndInsertsNull() throws Exception {
        mvc.perform(post("/user/save").header("app_id", "A").contentType(MediaType.APPLICATION_JSON).content("{\"data\":{\"name\":\"ann\"}}"));
        mvc.perform(post("/user/save").contentType(MediaType.APPLICATION_JSON).content("{\"data\":{\"name\":\"fay\"}}"))
                .andExpect(jsonPath("$.data").value(true));
        assertThat(jdbcTemplate.queryForObject("SELECT COUNT(*) FROM users WHERE name = 'fay' AND app_id IS NULL", Integer.class)).isEqualTo(1);
        mvc.perform(post("/user/list").contentType(MediaType.APPLICATION_JSON).content("{}"))
                .andExpect(jsonPath("$.code").value(0))
                .andExpect(jsonPath("$.data.length()").value(0));
    }

}
