/*
 * Contract for checking whether the caller holds a named permission.
 */
package com.calberel.permission;

/**
 * 权限接口
 * 
 */
public interface PermissionService {

	boolean checkPermission(String requiredPermission) throws Exception;
}
