/*
 * Adds test beans for the permission service, the exception handler and an extra handler mapping
 * to check the web layer. Refusals become business exceptions whose codes are answered with
 * localized messages. When no message exists, the handler's rewritten message is returned instead.
 * Trace ids come from the header or are generated. Request handlers serve the path given by their
 * bean name and write JSON, or a -1 error when they throw. The extra mapping routes /plain paths
 * except the ignored patterns.
 */
package com.calberel.example;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.calberel.exception.BusinessException;
import com.calberel.exception.GlobalExceptionHandler;
import com.calberel.handler.AbstractRequestHandler;
import com.calberel.mapping.EnhancedHandlerMapping;
import com.calberel.permission.PermissionService;
import com.calberel.response.ResultDto;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.slf4j.MDC;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;

/**
 * 调用方的权限服务以业务异常拒绝，另有异常消息替换与普通请求处理器
 */
@ExtendWith(OutputCaptureExtension.class)
@Import(WebPartsTest.Caller.class)
class WebPartsTest extends ExampleTest {

    static class Caller {
        @Bean
        PermissionService refusingPermissionService() {
            // Refuses every permission: names ending in save get 1001 and all others 1002, so
            // user.save and user.query map to different codes.
            return permission -> {
                throw new BusinessException(permission.endsWith("save") ? 1001 : 1002, "refused " + permission);
            };
        }

        @Bean
        GlobalExceptionHandler globalExceptionHandler() {
            // Prefixes the message with handled; the test expects this text only when no localized
            // message exists for the code.
            return exception -> "handled " + exception.getMessage();
        }

        /**
         * The bean name is the URL path this handler serves.
         */
        @Bean("/hello")
        AbstractRequestHandler hello() {
            return new AbstractRequestHandler() {
                @Override
                protected void invoke(HttpServletRequest request, HttpServletResponse response) throws Exception {
                    // The result is printed as text, yet the test expects the response to carry
                    // the JSON content type with UTF-8.
                    response.getWriter().print(ResultDto.ok(request.getParameter("name")));
                }
            };
        }

        @Bean("/broken")
        AbstractRequestHandler broken() {
            return new AbstractRequestHandler() {
                @Override
                protected void invoke(HttpServletRequest request, HttpServletResponse response) {
                    // The test expects a thrown failure to be answered with code -1 and the
                    // exception message.
                    throw new IllegalStateException("broken");
                }
            };
        }

        @Bean
        EnhancedHandlerMapping enhancedHandlerMapping() {
            EnhancedHandlerMapping mapping = new EnhancedHandlerMapping();
            mapping.setUrlMap(Map.of("/plain/**", hello()));
            // The test expects /plain/a+b and /plain/xyz to answer 404 rather than reach hello.
            mapping.setIgnorePatterns(Set.of("/plain/a+b", "/plain/x.*"));
            // Order 0 puts this mapping ahead of mappings with higher order values.
            mapping.setOrder(0);
            return mapping;
        }
    }

    @Test
    void businessExceptionAnsweredWithMessageOfRequestLocale(CapturedOutput output) throws Exception {
        // The empty body still reaches the refusing permission service. Code 1001 resolves to the
        // message for the zh locale. The log line must carry the trace id in brackets and the
        // refusal text.
        send(post("/user/save").header("Accept-Language", "zh").header("trace_id", "t-42"), "{}")
                .andExpect(jsonPath("$.code").value(1001))
                .andExpect(jsonPath("$.message").value("余额不足"));
        assertThat(output).contains("[t-42]").contains("refused user.save");
        send(post("/user/save").header("Accept-Language", "en"), "{}")
                .andExpect(jsonPath("$.message").value("Insufficient balance"));
        // 无此消息时为GlobalExceptionHandler替换的消息
        send(post("/user/list"), "{}")
                .andExpect(jsonPath("$.code").value(1002))
                .andExpect(jsonPath("$.message").value("handled refused user.query"));
    }

    @Test
    void traceIdFromHeaderOrGenerated() throws Exception {
        mvc.perform(get("/hello").header("trace_id", "t-1"));
        // The MDC is read after the request returns, so the id must still be in place on the
        // calling thread.
        assertThat(MDC.get("trace_id")).isEqualTo("t-1");
        mvc.perform(get("/hello").header("trace_id", " "));
        // A blank header counts as absent, and a new 32-character id replaces the earlier one.
        assertThat(MDC.get("trace_id")).isNotBlank().hasSize(32).isNotEqualTo("t-1");
    }

    @Test
    void requestHandlersServeJsonAndFailures() throws Exception {
        mvc.perform(get("/hello").param("name", "ann"))
                .andExpect(content().contentType("application/json;charset=UTF-8"))
                .andExpect(jsonPath("$.data").value("ann"));
        mvc.perform(get("/broken"))
                .andExpect(jsonPath("$.code").value(-1))
                .andExpect(jsonPath("$.message").value("broken"));
    }

    @Test
    void enhancedHandlerMappingSkipsIgnoredPaths() throws Exception {
        mvc.perform(get("/plain/a").param("name", "bob")).andExpect(jsonPath("$.data").value("bob"));
        mvc.perform(get("/plain/a+b")).andExpect(status().isNotFound());
        mvc.perform(get("/plain/xyz")).andExpect(status().isNotFound());
    }

}
