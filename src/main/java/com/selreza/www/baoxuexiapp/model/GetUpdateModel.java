/*
 * Update-check response holding a nested Data object whose field names equal the keys listed
 * above; the two int flags stay 0 when their keys are missing.
 */
package com.selreza.www.baoxuexiapp.model;

import com.selreza.www.baoxuexiapp.base.IBaseModel;

import java.io.Serializable;

/**
 * 检查更新的返回：data{update_status, force_update, ver, desc, url}
 */
public class GetUpdateModel extends IBaseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        // 1 为有新版本
        private int update_status;
        // 1 为强制更新
        private int force_update;
        private String ver;
        private String desc;
        private String url;

        public int getUpdate_status() {
            return update_status;
        }

        public int getForce_update() {
            return force_update;
        }

        public String getVer() {
            return ver;
        }

        public String getDesc() {
            return desc;
        }

        public String getUrl() {
            return url;
        }
    }
}
