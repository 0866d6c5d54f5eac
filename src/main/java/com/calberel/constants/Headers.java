/*
 * Names the request headers and MDC keys shared across the code: WebFilter uses TRACE_ID both as
 * the incoming trace header and as the MDC key, while the other constants name credentials and
 * client, tenant and user identifiers. BEARER keeps its trailing space so it can be prefixed
 * directly to a token.
 */
package com.calberel.constants;

/**
 * 消息头常量
 */
public class Headers {
    /**
     * Bearer
     */
    public static final String BEARER = "Bearer ";

    /**
     * 用户token
     */
    public static final String AUTHORIZATION = "Authorization";
    /**
     * 认证方式，如：pwd
     */
    public static final String GRANT_TYPE = "grant_type";
    /**
     * 设备来源 pc
     */
    public static final String DEVICE_TYPE = "device_type";
    /**
     * 应用版本
     */
    public static final String APP_VERSION = "app_version";
    /**
     * 客户端标识
     */
    public static final String CLIENT_ID = "client_id";
    /**
     * 客户端秘钥
     */
    public static final String CLIENT_SECRET = "client_secret";
    /**
     * 验证码
     */
    public static final String CODE = "code";
    /**
     * 来源（in 内部  out 外部）
     */
    public static final String FROM = "from";
    /**
     * The value of the FROM header that marks an internal caller.
     */
    public static final String IN = "in";

    /**
     * 租户ID
     */
    public static final String TENANT_ID = "tenant_id";

    /**
     * 应用ID
     */
    public static final String APP_ID = "app_id";
    /**
     * 角色ID
     */
    public static final String ROLE_ID = "role_id";

    /**
     * 用户ID
     */
    public static final String USER_ID = "user_id";

    /**
     * 部门ID
     */
    public static final String DEPT_ID = "dept_id";

    /**
     * 服务调用链
     */
    public static final String TRACE_ID = "trace_id";

}
