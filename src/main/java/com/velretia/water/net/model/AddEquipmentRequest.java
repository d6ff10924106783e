/*
 * Request holder with mac, name, uuid and alias strings. mac and name have setters; uuid and alias
 * have only getters, so code can read them here but cannot assign them through this class.
 */
package com.velretia.water.net.model;

/**
 * The device sent to dev/add. EquipmentRepository leaves out each value that is empty.
 */
public class AddEquipmentRequest extends BaseModel {
    private String mac;
    private String name;
    private String uuid;
    private String alias;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUuid() {
        return uuid;
    }

    public String getAlias() {
        return alias;
    }
}
