package com.calberel.exception;

/**
 * <p>
 * 全局异常处理类
 * </p>
 */
public interface GlobalExceptionHandler {


    /**
     * 处理异常并返回替代原有消息的内容
     *
     * @param exception 异常
     * @return 消息
     */
    String handleException(Exception exception);


}
