/*
 * Reports a request id on grant, or the denied entries plus that id on denial.
 */
package com.selreza.www.baoxuexiapp.inter;

import java.util.List;

public interface PermissionListener {
    void onGranted(int requestId);
    void onDenied(List<String> denyList,int requestId);
}
