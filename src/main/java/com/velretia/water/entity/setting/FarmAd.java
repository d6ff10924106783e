/*
 * Serializable holder for two strings, banner and qc, with plain getters and setters and no other
 * logic.
 */
package com.velretia.water.entity.setting;

import java.io.Serializable;

public class FarmAd implements Serializable {
    private String banner;
    private String qc;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getQc() {
        return qc;
    }

    public void setQc(String qc) {
        this.qc = qc;
    }
}
