/*
 * Covers the library's static helpers: the cache facade, the lambda column parser, and
 * RequestDto's typed readers and data conversion. The cache checks rely on the application context
 * started by the base class, whose default cache is named example.
 */
package com.calberel.example;

import static org.assertj.core.api.Assertions.assertThat;

import com.calberel.request.RequestDto;
import com.calberel.util.CacheUtils;
import com.calberel.util.LambdaParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class UtilsTest extends ExampleTest {

    @Test
    void cacheLoadsOnlyAbsentKeys() {
        CacheUtils.put("a", 1);
        assertThat(CacheUtils.<Integer>get("a")).isEqualTo(1);
        assertThat(CacheUtils.get("a", Integer.class)).isEqualTo(1);
        AtomicInteger loads = new AtomicInteger();
        // The loader runs only while b is absent. The first call stores 1, and the second returns
        // it without loading, so the counter ends at 1.
        assertThat(CacheUtils.get("b", loads::incrementAndGet)).isEqualTo(1);
        assertThat(CacheUtils.get("b", loads::incrementAndGet)).isEqualTo(1);
        assertThat(loads).hasValue(1);
        assertThat(CacheUtils.getCache().getName()).isEqualTo("example");
        // Caches are separate by name, so the value put into the default cache is not visible in
        // other.
        assertThat(CacheUtils.getCache("other").get("a")).isNull();
    }

    @Test
    void lambdaParserReadsColumnAndEntity() {
        assertThat(LambdaParser.getColumnName(User::getName)).isEqualTo("name");
        // Any getter reference works: isEmpty loses its is prefix and becomes empty.
        assertThat(LambdaParser.getColumnName(String::isEmpty)).isEqualTo("empty");
        assertThat(LambdaParser.getInstantiatedClass(User::getName)).isEqualTo(User.class);
    }

    @Test
    void requestDtoReadsMapAndObjectNodeData() throws Exception {
        ObjectMapper objectMapper = new ObjectMapper();
        String json = "{\"data\":{\"name\":\"ann\",\"age\":30,\"id\":7,\"active\":true}}";
        RequestDto<Map> map = objectMapper.readValue(json, new TypeReference<RequestDto<Map>>() {});
        RequestDto<ObjectNode> node = objectMapper.readValue(json, new TypeReference<RequestDto<ObjectNode>>() {});
        // Both a Map and an ObjectNode payload must give the same typed values.
        for (RequestDto<?> request : List.of(map, node)) {
            assertThat(request.getString("name")).isEqualTo("ann");
            assertThat(request.getInt("age")).isEqualTo(30);
            assertThat(request.getLong("id")).isEqualTo(7L);
            assertThat(request.getBoolean("active")).isTrue();
        }
        // A missing key yields null from each typed reader, not a default.
        assertThat(map.getString("none")).isNull();
        assertThat(map.getInt("none")).isNull();
        assertThat(map.getLong("none")).isNull();
        assertThat(map.getBoolean("none")).isNull();
        User user = RequestDto.builder().data(Map.of("name", "ann", "age", 30)).build().convertData(User.class);
        assertThat(user.getAge()).isEqualTo(30);
        // A request built with nothing set pages from current 1 with size 10.
        assertThat(RequestDto.builder().build().getPage()).extracting("current", "size").containsExactly(1L, 10L);
    }

}
