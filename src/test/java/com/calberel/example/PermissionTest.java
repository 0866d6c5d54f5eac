package com.calberel.example;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.dev33.satoken.error.SaErrorCode;
import cn.dev33.satoken.stp.StpInterface;
import cn.dev33.satoken.stp.StpUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Import;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

@SpringBootTest
@AutoConfigureMockMvc
@Import(PermissionTest.Grants.class)
class PermissionTest {

    /**
     * 调用方的权限来源：exact有user.save，wild有user.*，root为管理员，其余只有user.query
     */
    static class Grants implements StpInterface {
        @Override
        public List<String> getPermissionList(Object loginId, String loginType) {
            return switch (loginId.toString()) {
                case "exact" -> List.of("user.save");
                case "wild" -> List.of("user.*");
                default -> List.of("user.query");
            };
        }

        @Override
        public List<String> getRoleList(Object loginId, String loginType) {
            return "root".equals(loginId) ? List.of("admin") : List.of();
        }
    }

    @Autowired
    private MockMvc mvc;

    @Autowired
    private UserService userService;

    @BeforeEach
    void clean() {
        userService.remove(Wrappers.emptyWrapper());
    }

    private ResultActions send(MockHttpServletRequestBuilder request, String loginId, String body) throws Exception {
        if (loginId != null) {
            String token = StpUtil.createLoginSession(loginId);
            StpUtil.getSessionByLoginId(loginId).set("userNo", loginId);
            request.header(StpUtil.getTokenName(), token);
        }
        return mvc.perform(request.contentType(MediaType.APPLICATION_JSON).content(body));
    }

    @Test
    void grantedByExactWildcardOrAdminAndAudited() throws Exception {
        for (String loginId : List.of("exact", "wild", "root")) {
            send(post("/user/save"), loginId, "{\"data\":{\"name\":\"" + loginId + "\"}}")
                    .andExpect(jsonPath("$.code").value(0));
            User saved = userService.getOne(User::getName, loginId);
            assertThat(saved.getCreator()).isEqualTo(loginId);
            assertThat(saved.getModifier()).isEqualTo(loginId);
        }
        Long id = userService.getOne(User::getName, "exact").getId();
        send(put("/user/updateById"), "wild", "{\"data\":{\"id\":" + id + ",\"age\":9}}").andExpect(jsonPath("$.data").value(true));
        User updated = userService.getById(id);
        assertThat(updated.getCreator()).isEqualTo("exact");
        assertThat(updated.getModifier()).isEqualTo("wild");
    }

    @Test
    void refusedLeavesRowUnsaved() throws Exception {
        send(post("/user/save"), "other", "{\"data\":{\"name\":\"other\"}}")
                .andExpect(jsonPath("$.code").value(SaErrorCode.CODE_11051))
                .andExpect(jsonPath("$.message").value(containsString("user.save")));
        send(post("/user/list"), "other", "{}").andExpect(jsonPath("$.code").value(0));
        assertThat(userService.count()).isZero();
    }

    @Test
    void notLoggedInAnsweredWithSaTokenCode() throws Exception {
        send(post("/user/save"), null, "{\"data\":{\"name\":\"ann\"}}")
                .andExpect(jsonPath("$.code").value(SaErrorCode.CODE_11011));
        assertThat(userService.count()).isZero();
    }

}
