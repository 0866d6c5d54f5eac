/*
 * Base for plain HttpRequestHandler beans that answer in JSON. handleRequest sets the JSON content
 * type, runs the subclass's invoke, and turns any exception it throws into a failure result
 * written to the response.
 */
package com.calberel.handler;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.calberel.response.ResultDto;

import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.springframework.web.HttpRequestHandler;

/**
 * <p>
 * 继承重写该类，并注册成Bean{@link org.springframework.context.annotation.Bean}
 * </p>
 */
public abstract class AbstractRequestHandler implements HttpRequestHandler {
    /**
     * A single static instance shared by all subclasses for their own serialization.
     */
    protected static ObjectMapper objectMapper = new ObjectMapper();

    @Override
    public void handleRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        //设置返回头
        response.setContentType("application/json;charset=UTF-8");
        // The content type is set first, so the failure path below, which prints the ResultDto's
        // string form, is also sent with the JSON content type.
        try {
            //执行请求
            invoke(request, response);
        } catch (Exception e) {
            //系统异常
            response.getWriter().print(ResultDto.fail(e.getMessage()));
        }
    }


    /**
     * 抽象方法: 执行Http请求
     *
     * @param request  请求
     * @param response 响应
     */
    protected abstract void invoke(HttpServletRequest request, HttpServletResponse response) throws Exception;


}
