/*
 * Empty marker type that PermissionAction implements and keeps in its lists.
 */
package com.ralsadex.mig.commonframework.permission;

public interface PermissionCallback {
}
