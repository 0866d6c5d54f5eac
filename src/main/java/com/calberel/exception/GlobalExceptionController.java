/*
 * Turns BusinessException and Sa-Token exceptions thrown from controllers into failure ResultDto
 * bodies instead of error pages. An optional GlobalExceptionHandler bean may replace the message
 * before it is localized.
 */
package com.calberel.exception;

import cn.dev33.satoken.exception.SaTokenException;

import com.calberel.response.ResultDto;
import com.calberel.util.I18nUtils;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * <p>
 * 异常控制器
 * </p>
 */
@Slf4j
@ResponseBody
@ControllerAdvice
public class GlobalExceptionController {

    @Autowired(required = false)
    private GlobalExceptionHandler globalExceptionHandler;


    /**
     * 全局业务异常捕获
     */
    @ExceptionHandler(BusinessException.class)
    public ResultDto<Object> exception(BusinessException e) {
        String message = e.getMessage();
        if (globalExceptionHandler != null) {
            // The replacement message takes precedence over the exception's own text, but the log
            // line below still records the original.
            message = globalExceptionHandler.handleException(e);
        }
        log.info(e.getMessage(), e);
        // The error code, as a string, is the i18n lookup key, and the resolved message is passed
        // alongside it.
        return ResultDto.fail(e.getCode(), I18nUtils.getMessage(String.valueOf(e.getCode()), null, message));
    }

    /**
     * 处理SaToken异常
     */
    @ExceptionHandler(SaTokenException.class)
    public ResultDto<Object> exception(SaTokenException e) {
        String message = e.getMessage();
        if (globalExceptionHandler != null) {
            message = globalExceptionHandler.handleException(e);
        }
        log.info(e.getMessage(), e);
        return ResultDto.fail(e.getCode(), I18nUtils.getMessage(String.valueOf(e.getCode()), null, message));
    }


}
