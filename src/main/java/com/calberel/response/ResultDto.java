/*
 * Uniform response envelope holding a code, data and a message. Code 0 means success and -1 is the
 * default failure code, and toString renders the envelope as JSON.
 */
package com.calberel.response;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.SneakyThrows;

/**
 * 前端响应DTO
 * 
 */
@AllArgsConstructor
@NoArgsConstructor
@Builder
@Data
public class ResultDto<R> {

	private static final long serialVersionUID = 1L;

	private static ObjectMapper objectMapper = new ObjectMapper();

	@Schema(title = "响应码")
	private int code;

	@Schema(title = "响应数据")
	private R data;

	@Schema(title = "提示")
	private String message;

	/**
	 * 以JSON字符串形式输出
	 */
	@Override
	@SneakyThrows
	public String toString() {
		// SneakyThrows rethrows Jackson's checked exception unchecked, so logging or string
		// concatenation can throw.
		return objectMapper.writeValueAsString(this);
	}

	public static <R> ResultDto<R> ok() {
		// Success carries code 0, with data and message left null.
		return ResultDto.<R>builder().code(0).build();
	}

	public static <R> ResultDto<R> ok(R data) {
		return ResultDto.<R>builder().code(0).data(data).build();
	}

	public static <R> ResultDto<R> fail(String message) {
		return ResultDto.<R>builder().code(-1).message(message).build();
	}
	
	/**
	 * Lets callers pick a failure code other than -1.
	 */
	public static <R> ResultDto<R> fail(int code,String message) {
		return ResultDto.<R>builder().code(code).message(message).build();
	}

	public static <R> ResultDto<R> fail(Throwable e) {
		// The message is taken from the throwable and may be null.
		return ResultDto.<R>builder().code(-1).message(e.getMessage()).build();
	}
}
