/*
 * Fills audit columns through the MyBatis-Plus MetaObjectHandler hook: inserts get creator,
 * created, modifier and modified, while updates get only modifier and modified. The user number
 * comes from SessionUtil, and if that lookup throws, the user fields are set to null rather than
 * failing the write.
 */
package com.calberel.meta;

import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;
import com.calberel.session.SessionUtil;

import java.time.LocalDateTime;

import org.apache.ibatis.reflection.MetaObject;
import org.springframework.stereotype.Component;

/**
 * 数据库表操作记录trigger元对象实体
 */
@Component
public class MybatisMetaObjectHandler implements MetaObjectHandler {

    @Override
    public void insertFill(MetaObject metaObject) {
        String userNo = null;
        try{
            userNo  = SessionUtil.getUserNo();
        }catch (Exception e){
            // 取不到当前用户时保持为空
        }
        setFieldValByName("creator", userNo, metaObject);
        // Each now() call is made separately, so created and modified can differ by a few
        // nanoseconds.
        setFieldValByName("created", LocalDateTime.now(), metaObject);
        setFieldValByName("modifier", userNo, metaObject);
        setFieldValByName("modified", LocalDateTime.now(), metaObject);
    }

    @Override
    public void updateFill(MetaObject metaObject) {
        String userNo = null;
        try{
            userNo  = SessionUtil.getUserNo();
        }catch (Exception e){
            // 取不到当前用户时保持为空
        }
        setFieldValByName("modifier", userNo, metaObject);
        setFieldValByName("modified", LocalDateTime.now(), metaObject);
    }
}
