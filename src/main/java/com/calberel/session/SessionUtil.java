/*
 * Exposes the current session's info, user name and user number through static methods, each
 * delegating to the SessionService bean. The component exists only when a SessionService bean
 * does, and its constructor stores that bean in a static field for the static methods.
 */
package com.calberel.session;

import com.calberel.session.info.SessionInfo;
import com.calberel.session.service.SessionService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.stereotype.Component;

@Component
@ConditionalOnBean(SessionService.class)
public class SessionUtil {
    private static SessionService sessionService;

    public SessionUtil(@Autowired SessionService sessionService) {
        SessionUtil.sessionService = sessionService;
    }

    public static String getUserName() {
        return sessionService.get().getUserName();
    }

    public static String getUserNo() {
        return sessionService.get().getUserNo();
    }

    public static SessionInfo get() {
        return sessionService.get();
    }

}
