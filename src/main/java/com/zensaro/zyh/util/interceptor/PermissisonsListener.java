/*
 * Callback reporting whether every requested permission was granted.
 */
package com.zensaro.zyh.util.interceptor;

public interface PermissisonsListener {

    void Permissisons(boolean isAllGranted);
}
