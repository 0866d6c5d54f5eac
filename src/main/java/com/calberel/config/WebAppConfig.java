package com.calberel.config;

import cn.dev33.satoken.session.SaSession;
import cn.dev33.satoken.stp.StpInterface;
import cn.dev33.satoken.stp.StpUtil;

import com.calberel.permission.PermissionService;
import com.calberel.session.SessionUtil;
import com.calberel.session.info.SessionInfo;
import com.calberel.session.service.SessionService;

import java.util.List;
import java.util.Locale;

import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.Order;
import org.springframework.web.servlet.LocaleResolver;
import org.springframework.web.servlet.i18n.AcceptHeaderLocaleResolver;

/**
 * <p>
 * WEB配置
 * </p>
 */
@Order(Integer.MIN_VALUE)
@Configuration
@ComponentScan(value = {"com.calberel"})
public class WebAppConfig implements CommandLineRunner {

    @Value("${spring.application.name:application}")
    private String applicationName;
    @Autowired(required = false)
    private StpInterface stpInterface;

    @Override
    public void run(String... args) throws Exception {
        MDC.put("trace_id", applicationName);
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
            if (stpInterface == null) {
                return true;
            }
            if (StpUtil.getRoleList().contains(adminRoleNo)) {
                return true;
            }
            List<String> permissionList = stpInterface.getPermissionList(StpUtil.getLoginId(), StpUtil.getLoginType());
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
            if (!StpUtil.isLogin()) {
                return null;
            }
            SaSession session = StpUtil.getSession();
            if (session == null) {
                return null;
            }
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
        return new SessionUtil(sessionService);
    }


}
