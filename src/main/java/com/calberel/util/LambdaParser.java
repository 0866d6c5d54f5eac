/*
 * Reads metadata from a MyBatis-Plus getter reference: the entity class it was created for and the
 * name of the property it reads.
 */
package com.calberel.util;

import com.baomidou.mybatisplus.core.toolkit.LambdaUtils;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.core.toolkit.support.LambdaMeta;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;

import java.lang.reflect.Method;

public class LambdaParser {

    public static <T, R> Class<T> getInstantiatedClass(SFunction<T, R> column) {
        LambdaMeta lambda = LambdaUtils.extract(column);
        return (Class<T>) lambda.getInstantiatedClass();
    }

    public static <T, R> String getColumnName(SFunction<T, R> column) {
        LambdaMeta lambda = LambdaUtils.extract(column);
        try {
            // Calls getColumn reflectively when the LambdaMeta implementation has one; any
            // failure, including the method's absence, falls through to deriving the name from the
            // getter.
            Method getColumnMethod = lambda.getClass().getMethod("getColumn");
            return (String) getColumnMethod.invoke(lambda);
        } catch (Exception e) {
            // This is the referenced method's name, for example getUserName for User::getUserName.
            String methodName = lambda.getImplMethodName();
            // Otherwise derives the property from the getter name: "getUserName" becomes
            // "userName", "isActive" becomes "active"; any other method name is returned unchanged.
            if (methodName.startsWith("get") && methodName.length() > 3) {
                return StringUtils.firstToLowerCase(methodName.substring(3));
            }
            if (methodName.startsWith("is") && methodName.length() > 2) {
                return StringUtils.firstToLowerCase(methodName.substring(2));
            }

            return methodName;
        }
    }
}
