/*
 * Exercises permission checks on the /user endpoints with Sa-Token. A fake StpInterface grants
 * permissions per login id, and as logs a caller in and attaches its token. The tests confirm that
 * exact, wildcard and admin grants all pass the check for user.save. They also confirm that the
 * logged-in user number fills creator and modifier, and that a refused permission or a missing
 * login blocks the insert.
 */
package com.calberel.example;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.dev33.satoken.error.SaErrorCode;
import cn.dev33.satoken.stp.StpInterface;
import cn.dev33.satoken.stp.StpUtil;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.Import;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

@Import(PermissionTest.Grants.class)
class PermissionTest extends ExampleTest {

    /**
     * 调用方的权限来源：exact有user.save，wild有user.*，root为管理员，其余只有user.query
     */
    static class Grants implements StpInterface {
        @Override
        public List<String> getPermissionList(Object loginId, String loginType) {
            // Each login id gets exactly one permission string from this switch.
            return List.of(switch (loginId.toString()) {
                case "exact" -> "user.save";
                case "wild" -> "user.*";
                default -> "user.query";
            });
        }

        @Override
        public List<String> getRoleList(Object loginId, String loginType) {
            // root falls into the default branch above and holds only user.query, so its
            // successful save rests on the admin role.
            return "root".equals(loginId) ? List.of("admin") : List.of();
        }
    }

    /**
     * Creates a session, stores userNo in it, then puts the token under the configured header
     * name. The tests expect creator and modifier to equal this userNo.
     */
    private MockHttpServletRequestBuilder as(String loginId, MockHttpServletRequestBuilder request) {
        String token = StpUtil.createLoginSession(loginId);
        StpUtil.getSessionByLoginId(loginId).set("userNo", loginId);
        return request.header(StpUtil.getTokenName(), token);
    }

    @Test
    void grantedByExactWildcardOrAdminAndAudited() throws Exception {
        for (String loginId : List.of("exact", "wild", "root")) {
            send(as(loginId, post("/user/save")), "{\"data\":{\"name\":\"" + loginId + "\"}}").andExpect(jsonPath("$.code").value(0));
            User saved = userService.getOne(User::getName, loginId);
            assertThat(saved.getCreator()).isEqualTo(loginId);
            assertThat(saved.getModifier()).isEqualTo(loginId);
        }
        Long id = userService.getOne(User::getName, "exact").getId();
        // The update by wild must keep exact as creator and set modifier to wild, because creator
        // is filled on insert only.
        send(as("wild", put("/user/updateById")), "{\"data\":{\"id\":" + id + ",\"age\":9}}").andExpect(jsonPath("$.data").value(true));
        User updated = userService.getById(id);
        assertThat(updated.getCreator()).isEqualTo("exact");
        assertThat(updated.getModifier()).isEqualTo("wild");
    }

    @Test
    void refusedOrNotLoggedInLeavesRowUnsaved() throws Exception {
        // other holds only user.query, so the save is refused with the library's permission code
        // and a message naming user.save.
        send(as("other", post("/user/save")), "{\"data\":{\"name\":\"other\"}}")
                .andExpect(jsonPath("$.code").value(SaErrorCode.CODE_11051))
                .andExpect(jsonPath("$.message").value(containsString("user.save")));
        // No token at all yields the not-logged-in code instead.
        send(post("/user/save"), "{\"data\":{\"name\":\"ann\"}}").andExpect(jsonPath("$.code").value(SaErrorCode.CODE_11011));
        // Neither refused request may have inserted a row.
        assertThat(userService.count()).isZero();
    }

}
