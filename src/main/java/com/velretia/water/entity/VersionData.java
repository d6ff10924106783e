/*
 * Plain holder for release information: a long upload_time, a version string next to an int
 * internal_version, an info string, app_url, and filesize kept as a string.
 */
package com.velretia.water.entity;

public class VersionData {

    /**
     * Accessor names keep the underscores of the fields, as in getUpload_time. Renaming a field
     * means renaming its getter and setter to match.
     */
    private long upload_time;
    private String version;
    private int internal_version;
    private String info;
    private String app_url;
    private String filesize;

    public VersionData() {
    }

    public long getUpload_time() {
        return upload_time;
    }

    public void setUpload_time(long upload_time) {
        this.upload_time = upload_time;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getInternal_version() {
        return internal_version;
    }

    public void setInternal_version(int internal_version) {
        this.internal_version = internal_version;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getApp_url() {
        return app_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }
}
