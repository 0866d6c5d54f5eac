package com.calberel.session.info;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 会话用户信息
 */
@Data
@AllArgsConstructor
public class SessionInfo {

    /**
     * 用户编号
     */
    private String userNo;

    /**
     * 用户名称
     */
    private String userName;

}
