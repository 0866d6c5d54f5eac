/*
 * Paged response body holding a code, one page of records, the overall total and a message. The of
 * method copies the records and total from a MyBatis-Plus page and sets code 0 with no message.
 */
package com.calberel.response;

import com.baomidou.mybatisplus.core.metadata.IPage;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 前端分页响应DTO
 * 
 */
@AllArgsConstructor
@Data
public class PageResult<R> {

	@Schema(title = "响应码")
	private int code;

	@Schema(title = "响应数据")
	private List<R> data;

	@Schema(title = "总数")
	private long total;

	@Schema(title = "提示")
	private String message;

	public static <R> PageResult<R> of(IPage<R> page) {
		return new PageResult<>(0, page.getRecords(), page.getTotal(), null);
	}
}
