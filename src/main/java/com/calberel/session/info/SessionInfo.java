package com.calberel.session.info;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 会话用户信息
 */
@Data
@NoArgsConstructor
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
