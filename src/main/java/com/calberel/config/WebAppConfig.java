/*
 * Wires the web layer and data-access defaults: a Spring MVC interceptor that enforces permissions
 * declared on the custom RequestMapping annotation, a springdoc customizer that copies that
 * annotation's summary and order into the API docs, and fallback beans for the app-id SQL handler,
 * the MyBatis-Plus interceptor chain, locale resolution, Sa-Token permission checks and sessions.
 * Most fallbacks carry @ConditionalOnMissingBean, so an application bean of the same type replaces
 * them. The interceptor and the default PermissionService meet at checkPermission: the interceptor
 * builds the permission string, and the service decides it for the logged-in Sa-Token user.
 */
package com.calberel.config;

import cn.dev33.satoken.error.SaErrorCode;
import cn.dev33.satoken.exception.NotPermissionException;
import cn.dev33.satoken.session.SaSession;
import cn.dev33.satoken.stp.StpInterface;
import cn.dev33.satoken.stp.StpUtil;

import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.TenantLineInnerInterceptor;
import com.calberel.annotations.RequestMapping;
import com.calberel.handler.AppLineHandler;
import com.calberel.handler.impl.AppLineHandlerImpl;
import com.calberel.permission.PermissionService;
import com.calberel.session.SessionUtil;
import com.calberel.session.info.SessionInfo;
import com.calberel.session.service.SessionService;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.MDC;
import org.springdoc.core.customizers.OperationCustomizer;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.core.annotation.Order;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.LocaleResolver;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;
import org.springframework.web.servlet.i18n.AcceptHeaderLocaleResolver;

/**
 * <p>
 * WEB配置
 * </p>
 */
@Order(Integer.MIN_VALUE)
@Configuration
@ComponentScan(value = {"com.calberel"})
public class WebAppConfig implements CommandLineRunner, WebMvcConfigurer {

    // Falls back to the literal "application" when the property is unset; it is used only as the
    // startup trace id.
    @Value("${spring.application.name:application}")
    private String applicationName;
    // Optional; when no StpInterface bean exists, the default PermissionService lets every
    // permission through.
    @Autowired(required = false)
    private StpInterface stpInterface;
    // Resolved through the provider on each checked request, so whichever PermissionService bean
    // the context ends up with is the one consulted.
    @Autowired
    private ObjectProvider<PermissionService> permissionService;

    @Override
    public void run(String... args) throws Exception {
        // MDC is per-thread, so this only tags logs written on the thread that runs the
        // command-line runners; request threads get their own trace id from WebFilter.
        MDC.put("trace_id", applicationName);
    }


    /**
     * 执行@RequestMapping声明权限的方法前校验权限，类上的权限为前缀
     */
    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(new HandlerInterceptor() {
            @Override
            public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
                // Handlers that are not controller methods, such as static resources, are not
                // checked.
                if (!(handler instanceof HandlerMethod method)) {
                    return true;
                }
                RequestMapping mapping = method.getMethodAnnotation(RequestMapping.class);
                // Only methods whose annotation declares a non-blank permission are guarded;
                // everything else passes.
                if (mapping == null || StringUtils.isBlank(mapping.permission())) {
                    return true;
                }
                RequestMapping prefix = AnnotatedElementUtils.findMergedAnnotation(method.getBeanType(), RequestMapping.class);
                // The class-level permission acts as a dot-joined prefix: class permission user
                // and method permission save give user.save, while a missing or blank class
                // permission leaves the method's value alone.
                String permission = prefix == null || StringUtils.isBlank(prefix.permission()) ? mapping.permission() : prefix.permission() + "." + mapping.permission();
                if (!permissionService.getObject().checkPermission(permission)) {
                    // A denied check aborts the request with a Sa-Token NotPermissionException
                    // carrying code CODE_11051, which GlobalExceptionController turns into a
                    // failure result.
                    throw new NotPermissionException(permission).setCode(SaErrorCode.CODE_11051);
                }
                return true;
            }
        });
    }


    /**
     * 接口文档显示@RequestMapping的摘要与排序(x-order)
     */
    @Bean
    public OperationCustomizer requestMappingOperationCustomizer() {
        return (operation, handlerMethod) -> {
            RequestMapping mapping = handlerMethod.getMethodAnnotation(RequestMapping.class);
            if (mapping != null) {
                // Applied to each documented operation; methods without the annotation keep
                // whatever summary springdoc produced.
                operation.summary(mapping.summary()).addExtension("x-order", mapping.order());
            }
            return operation;
        };
    }


    /**
     * 默认提供应用ID处理器，从请求头中读取应用ID
     */
    @Bean
    @ConditionalOnMissingBean
    public AppLineHandler appLineHandler(@Value(AppLineHandler.NAME_EXPRESSION) String appIdColumn,
                                         @Value(AppLineHandler.IGNORE_NULL_VALUE_EXPRESSION) Boolean ignoreNullValue) {
        // With the mybatis-plus.config.app-id properties unset, the column name is app_id and
        // ignoreNullValue is false.
        return new AppLineHandlerImpl(appIdColumn, ignoreNullValue);
    }


    /**
     * 默认提供应用ID与分页插件
     */
    @Bean
    @ConditionalOnMissingBean
    public MybatisPlusInterceptor mybatisPlusInterceptor(AppLineHandler appLineHandler) {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        // The tenant line is registered before pagination so that the app-id condition is already
        // part of the SQL when pagination rewrites it for counting and limits.
        interceptor.addInnerInterceptor(new TenantLineInnerInterceptor(appLineHandler));
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor());
        return interceptor;
    }


    /**
     * 默认提供简洁版LocaleResolver
     *
     * @return LocaleResolver
     */
    @Bean
    @ConditionalOnMissingBean
    public LocaleResolver localeResolver() {
        AcceptHeaderLocaleResolver resolver = new AcceptHeaderLocaleResolver();
        // Requests without an Accept-Language header get the JVM default locale as read when this
        // bean is created.
        resolver.setDefaultLocale(Locale.getDefault());
        return resolver;
    }


    /**
     * 默认提供saToken权限实现
     *
     * @param adminRoleNo 管理员角色编号
     * @return PermissionService
     */
    @Bean
    @ConditionalOnClass(StpInterface.class)
    @ConditionalOnMissingBean(PermissionService.class)
    public PermissionService permissionService(@Value("${sa-token.admin-no:admin}") String adminRoleNo) {
        return permission -> {
            // Without an StpInterface there is no permission data, so every check succeeds.
            if (stpInterface == null) {
                return true;
            }
            // A user holding the admin role number (property sa-token.admin-no, default admin)
            // passes any check.
            if (StpUtil.getRoleList().contains(adminRoleNo)) {
                return true;
            }
            List<String> permissionList = stpInterface.getPermissionList(StpUtil.getLoginId(), StpUtil.getLoginType());
            // Matches the exact permission or a wildcard one level up: user.save also accepts
            // user.*. A permission without a dot, such as save, gives lastIndexOf -1 and an empty
            // prefix, so it also accepts a bare *.
            return permissionList.contains(permission) || permissionList.contains(permission.substring(0, permission.lastIndexOf(".") + 1) + "*");
        };
    }


    /**
     * 默认提供saToken会话实现
     *
     * @return SessionService
     */
    @Bean
    @ConditionalOnClass(StpInterface.class)
    @ConditionalOnMissingBean(SessionService.class)
    public SessionService saTokenSessionService() {
        return () -> {
            // Anonymous requests yield a null SessionInfo rather than an exception.
            if (!StpUtil.isLogin()) {
                return null;
            }
            SaSession session = StpUtil.getSession();
            if (session == null) {
                return null;
            }
            // The values are whatever the login code stored in the Sa-Token session under these
            // two keys.
            String userNo = session.getString("userNo");
            String userName = session.getString("userName");
            return new SessionInfo(userNo, userName);
        };
    }


    /**
     * get session user
     */
    @Bean
    @ConditionalOnBean(SessionService.class)
    public SessionUtil SessionUtil(SessionService sessionService) {
        // Wraps whichever SessionService is present, either the Sa-Token default above or an
        // application one.
        return new SessionUtil(sessionService);
    }


}
