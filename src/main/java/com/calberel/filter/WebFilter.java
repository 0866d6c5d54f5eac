/*
 * Gives each request a trace id in the logging MDC, so the log lines of one call chain share it.
 * The id is taken from the trace_id header when the caller sent a non-blank one and is otherwise
 * freshly generated.
 */
package com.calberel.filter;

import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.calberel.constants.Headers;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.MDC;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * <p>
 * 为每个请求设置调用链ID
 * </p>
 */
@Component
public class WebFilter extends OncePerRequestFilter {


    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws IOException, ServletException {
        String traceId = request.getHeader(Headers.TRACE_ID);
        if (StringUtils.isBlank(traceId)) {
            // A 32-character UUID without dashes.
            traceId = IdWorker.get32UUID();
        }
        // Set before the chain runs so that every later log line on this thread carries it.
        MDC.put(Headers.TRACE_ID, traceId);
        filterChain.doFilter(request, response);
    }


}
