/*
 * Generic request body carrying ids, paging, a time range and a data payload. The typed getters
 * read fields from the payload when it is a Jackson ObjectNode or a Map, and return null for any
 * other type.
 */
package com.calberel.request;

import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;
import java.util.Map;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 前端请求DTO
 * 
 */
@Schema(title = "RequestDto")
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class RequestDto<T> {

	/**
	 * One mapper is shared by all instances and is used only by convertData.
	 */
	private static ObjectMapper objectMapper = new ObjectMapper();

	private static final long serialVersionUID = 1L;

	@Schema(title = "ids")
	private Set<Long> ids;

	/**
	 * Page numbers start at 1; the builder keeps the defaults of 1 and 10 unless they are set.
	 */
	@Schema(title = "当前页数")
	@Builder.Default
	protected int current = 1;

	@Schema(title = "分页大小")
	@Builder.Default
	protected int size = 10;

	@Schema(title = "参数实体")
	private T data;

	@Schema(title = "开始时间")
	private LocalDateTime startTime;

	@Schema(title = "结束时间")
	private LocalDateTime endTime;

	/**
	 * convertValue maps the payload, such as a Map parsed from JSON, onto clazz; this method's T
	 * is separate from the class's T.
	 */
	@JsonIgnore
	public <T> T convertData(Class<T> clazz) {
		try {
			return objectMapper.convertValue(this.getData(), clazz);
		} catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * With the defaults this yields page 1 of size 10.
	 */
	@JsonIgnore
	public <T> Page<T> getPage() {
		return Page.of(this.current, this.size);
	}

	/**
	 * Applies a getter reference such as User::getName to the payload, so data must be non-null.
	 */
	@JsonIgnore
	public <R> R get(SFunction<T, R> column) {
		return column.apply(data);
	}
	
	

	@JsonIgnore
	public String getString(String column) {
		if (this.data instanceof ObjectNode) {
			ObjectNode objectNode = (ObjectNode) this.data;
			// findPath searches nested nodes too and returns the first match; a missing field
			// gives an empty string, not null.
			return objectNode.findPath(column).asText();
		} else if (this.data instanceof Map) {
			Map map = (Map) this.data;
			return map.get(column) == null ? null : map.get(column).toString();
		}
		return null;
	}

	@JsonIgnore
	public Integer getInt(String column) {
		if (this.data instanceof ObjectNode) {
			ObjectNode objectNode = (ObjectNode) this.data;
			// A missing or non-numeric field gives 0, not null.
			return objectNode.findPath(column).asInt();
		} else if (this.data instanceof Map) {
			Map map = (Map) this.data;
			// A value that is not numeric throws NumberFormatException; for example "12" gives 12.
			return map.get(column) == null ? null : Integer.parseInt(map.get(column).toString());
		}
		return null;
	}

	@JsonIgnore
	public Long getLong(String column) {
		if (this.data instanceof ObjectNode) {
			ObjectNode objectNode = (ObjectNode) this.data;
			return objectNode.findPath(column).asLong();
		} else if (this.data instanceof Map) {
			Map map = (Map) this.data;
			return map.get(column) == null ? null : Long.parseLong(map.get(column).toString());
		}
		return null;
	}

	@JsonIgnore
	public Boolean getBoolean(String column) {
		if (this.data instanceof ObjectNode) {
			ObjectNode objectNode = (ObjectNode) this.data;
			return objectNode.findPath(column).asBoolean();
		} else if (this.data instanceof Map) {
			Map map = (Map) this.data;
			// Any text other than "true", in any letter case, gives false.
			return map.get(column) == null ? null : Boolean.parseBoolean(map.get(column).toString());
		}
		return null;
	}

}
