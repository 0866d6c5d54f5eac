/*
 * Unchecked exception that carries an int code beside its message, read back through the generated
 * getter.
 */
package com.calberel.exception;

import lombok.Getter;

/**
 * <p>
 * 业务异常，code对应国际化消息的键
 * </p>
 */
@Getter
public class BusinessException extends RuntimeException {

    private final int code;

    public BusinessException(int code, String message) {
        super(message);
        this.code = code;
    }

}
