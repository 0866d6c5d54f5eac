/*
 * Adapts MyBatis-Plus tenant-line filtering to an application id. Implementers supply getAppId,
 * and the defaults map it onto the tenant id and tenant column that TenantLineInnerInterceptor
 * adds to SQL.
 */
package com.calberel.handler;

import com.baomidou.mybatisplus.extension.plugins.handler.TenantLineHandler;

import java.util.List;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.NullValue;
import net.sf.jsqlparser.schema.Column;

/**
 * <p>
 * 应用线拦截器
 * </p>
 */
public interface AppLineHandler extends TenantLineHandler {

    /**
     * Property placeholders injected into the handler bean in WebAppConfig; they default to app_id
     * and false.
     */
    public static final String NAME_EXPRESSION = "${mybatis-plus.config.app-id.name:app_id}";

    public static final String IGNORE_NULL_VALUE_EXPRESSION = "${mybatis-plus.config.app-id.ignore-null-value:false}";


    /**
     * app id
     *
     * @return Expression
     */
    Expression getAppId();


    /**
     * 无应用编号时按NULL拼接
     */
    @Override
    default Expression getTenantId() {
        Expression appId = getAppId();
        // A missing app id becomes an SQL NULL expression instead of a Java null, so the condition
        // is still built.
        return appId == null ? new NullValue() : appId;
    }


    @Override
    default String getTenantIdColumn() {
        return getAppIdColumn();
    }


    /**
     * app id 字段
     *
     * @return String
     */
    default String getAppIdColumn() {
        return "app_id";
    }


    default boolean ignoreTable(String tableName) {
        // A table is skipped entirely only when null values are to be ignored and no app id is
        // present.
        return ignoreNullValue() && getAppId() == null;
    }


    default boolean ignoreInsert(List<Column> columns, String appIdColumn) {
        // An insert that already lists the app-id column, compared case-insensitively, is left
        // unchanged.
        if (columns.stream().map(Column::getColumnName).anyMatch(i -> i.equalsIgnoreCase(appIdColumn))) {
            return true;
        }
        return false;
    }


    /**
     * 忽略应用编号为空字段
     */
    default boolean ignoreNullValue() {
        return true;
    }


}
