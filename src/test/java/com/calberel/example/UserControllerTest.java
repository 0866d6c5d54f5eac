/*
 * Drives the inherited user endpoints and the service's column helpers against the example app. It
 * covers saving without login, fetching, partial updates, deleting, filtered lists, paging, like
 * queries, the OpenAPI output and the default mapper wiring. Each test seeds rows through save or
 * the save endpoint. It checks results either in the JSON body or by reading back through the
 * service.
 */
package com.calberel.example;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

class UserControllerTest extends ExampleTest {

    @Test
    void saveFillsAuditFieldsWithoutLogin() throws Exception {
        // No caller is logged in here; the timestamps must still be set while creator stays null.
        send(post("/user/save"), "{\"data\":{\"name\":\"ann\",\"age\":30}}")
                .andExpect(jsonPath("$.code").value(0))
                .andExpect(jsonPath("$.data").value(true));
        User saved = userService.getOne(User::getName, "ann");
        assertThat(saved.getAge()).isEqualTo(30);
        assertThat(saved.getCreated()).isNotNull();
        assertThat(saved.getModified()).isNotNull();
        assertThat(saved.getCreator()).isNull();
    }

    @Test
    void getById() throws Exception {
        User ann = save("ann", 30);
        mvc.perform(get("/user/getById/" + ann.getId())).andExpect(jsonPath("$.data.name").value("ann"));
    }

    @Test
    void updateByIdKeepsNullFields() throws Exception {
        User ann = save("ann", 30);
        // The body omits age, and the update must leave the stored 30 in place rather than null
        // it.
        send(put("/user/updateById"), "{\"data\":{\"id\":" + ann.getId() + ",\"name\":\"bob\"}}")
                .andExpect(jsonPath("$.data").value(true));
        User updated = userService.getById(ann.getId());
        assertThat(updated.getName()).isEqualTo("bob");
        assertThat(updated.getAge()).isEqualTo(30);
    }

    @Test
    void deleteById() throws Exception {
        User ann = save("ann", 30);
        mvc.perform(delete("/user/deleteById/" + ann.getId())).andExpect(jsonPath("$.data").value(true));
        assertThat(userService.getById(ann.getId())).isNull();
    }

    @Test
    void listFiltersByNonEmptyFields() throws Exception {
        save("ann", 30);
        save("bob", 30);
        save("ann", 40);
        // Of three rows, name ann with age 30 matches one. An empty name is dropped, so age 30
        // alone matches ann and bob. No data matches all three.
        send(post("/user/list"), "{\"data\":{\"name\":\"ann\",\"age\":30}}").andExpect(jsonPath("$.data.length()").value(1));
        send(post("/user/list"), "{\"data\":{\"name\":\"\",\"age\":30}}").andExpect(jsonPath("$.data.length()").value(2));
        send(post("/user/list"), "{}").andExpect(jsonPath("$.data.length()").value(3));
    }

    @Test
    void page() throws Exception {
        save("ann", 30);
        save("bob", 40);
        // current 1 with size 1 returns one record, while total still counts both rows.
        send(post("/user/page"), "{\"current\":1,\"size\":1,\"data\":{}}")
                .andExpect(jsonPath("$.code").value(0))
                .andExpect(jsonPath("$.data.length()").value(1))
                .andExpect(jsonPath("$.total").value(2));
    }

    @Test
    void columnQueriesDropEmptyValues() {
        save("ann", 30);
        save("bob", 30);
        save("dan", 40);
        assertThat(userService.getOne(User::getName, "bob").getAge()).isEqualTo(30);
        assertThat(userService.list(User::getAge, 30)).extracting(User::getName).containsExactlyInAnyOrder("ann", "bob");
        // like with n matches anywhere (ann, dan). likeLeft with nn matches names ending in nn.
        // likeRight with da matches names starting with da.
        assertThat(userService.like(User::getName, "n")).extracting(User::getName).containsExactlyInAnyOrder("ann", "dan");
        assertThat(userService.likeLeft(User::getName, "nn")).extracting(User::getName).containsExactly("ann");
        assertThat(userService.likeRight(User::getName, "da")).extracting(User::getName).containsExactly("dan");
        assertThat(userService.list(User::getName, Set.of("ann", "dan"))).hasSize(2);
        // An empty string or an empty set as the value removes the condition, so all three rows
        // return.
        assertThat(userService.list(User::getName, "")).hasSize(3);
        assertThat(userService.list(User::getName, Set.of())).hasSize(3);
    }

    @Test
    void apiDocsShowSummaryAndOrder() throws Exception {
        // UserController declares no methods, so these paths and summaries come from the inherited
        // endpoints. save is expected at order Integer.MAX_VALUE - 6.
        mvc.perform(get("/v3/api-docs"))
                .andExpect(jsonPath("$.paths['/user/save'].post.summary").value("新增"))
                .andExpect(jsonPath("$.paths['/user/save'].post.x-order").value(Integer.MAX_VALUE - 6))
                .andExpect(jsonPath("$.paths['/user/page'].post.summary").value("查询分页"));
    }

    @Test
    void mybatisMapperStaysWithoutRepository() {
        // Without a userRepository bean, the mapper field holds the same object getBaseMapper
        // returns.
        assertThat(ReflectionTestUtils.getField(userService, "mapper")).isSameAs(userService.getBaseMapper());
    }

}
