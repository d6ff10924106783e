/*
 * Plain reply holder with a version record, device prefix strings, an extension list, a buying
 * cycle and a free-time value. It does not extend BaseResp, so it carries its own error code.
 */
package com.velretia.water.net.response;

import com.velretia.water.entity.Extension;
import com.velretia.water.entity.VersionData;

import java.util.List;

/**
 * Unlike AppSettingResp, this class is not Serializable.
 */
public class BluePrefixResp {

    private int error;
    private VersionData version;
    /**
     * Getters return the stored list itself, not a copy, so a caller's changes show here; a list
     * that is never set stays null.
     */
    private List<String> devPrefix;
    private int buyCycle;
    private List<Extension> extension;
    /**
     * Both ints read 0 until they are set.
     */
    private int unAcessBtFreeTime;

    public int getUnAcessBtFreeTime() {
        return unAcessBtFreeTime;
    }

    public void setUnAcessBtFreeTime(int unAcessBtFreeTime) {
        this.unAcessBtFreeTime = unAcessBtFreeTime;
    }

    public int getBuyCycle() {
        return buyCycle;
    }

    public void setBuyCycle(int buyCycle) {
        this.buyCycle = buyCycle;
    }

    public VersionData getVersion() {
        return version;
    }

    public void setVersion(VersionData version) {
        this.version = version;
    }

    public List<Extension> getExtension() {
        return extension;
    }

    public void setExtension(List<Extension> extension) {
        this.extension = extension;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public List<String> getDevPrefix() {
        return devPrefix;
    }

    public void setDevPrefix(List<String> devPrefix) {
        this.devPrefix = devPrefix;
    }

}
