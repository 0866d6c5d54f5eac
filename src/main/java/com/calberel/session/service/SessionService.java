/*
 * Supplies the current session's info, read statically through SessionUtil.
 */
package com.calberel.session.service;

import com.calberel.session.info.SessionInfo;

public interface SessionService {

    SessionInfo get();

}
