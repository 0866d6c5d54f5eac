/*
 * Supplies the tenant application id used when rewriting SQL by reading it from a request header
 * of the current HTTP request. It returns a string literal expression, or null when no request is
 * bound to the thread or the header is absent.
 */
package com.calberel.handler.impl;

import com.calberel.handler.AppLineHandler;

import jakarta.servlet.http.HttpServletRequest;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.StringValue;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 多租户字段处理器，从请求头中读取应用ID
 * 
 */
public class AppLineHandlerImpl implements AppLineHandler {

	/**
	 * The same name serves as both the header that is read and the column name reported by
	 * getAppIdColumn.
	 */
	private String appIdColumn;

	private Boolean ignoreNullValue;

	public AppLineHandlerImpl(String appIdColumn, Boolean ignoreNullValue) {
		this.appIdColumn = appIdColumn;
		this.ignoreNullValue = ignoreNullValue;
	}

	@Override
	public Expression getAppId() {
		RequestAttributes attributes = RequestContextHolder.getRequestAttributes();

		// No request attributes are bound when this runs outside a request-handling thread, so
		// there is no id to supply.
		if (attributes == null) {
			return null;
		}

		// The cast assumes servlet-based request attributes.
		HttpServletRequest request = ((ServletRequestAttributes) attributes).getRequest();

		if (request.getHeader(appIdColumn) == null) {
			return null;
		}

		// 单引号按SQL转义，请求头的值只作字符串字面量
		return new StringValue(request.getHeader(appIdColumn).replace("'", "''"));

	}

	@Override
	public String getAppIdColumn() {
		return appIdColumn;
	}

	@Override
	public boolean ignoreNullValue() {
		return this.ignoreNullValue;
	}
}
