/*
 * Mutable record of one role that a game passes to MARUserAdapter.submitExtraData. The base
 * adapter ignores it, so which fields get read depends on the user plugin.
 */
package com.torlavio.sdk;

/**
 * 游戏上报的角色数据
 */
public class UserExtraData {
    /**
     * An int code chosen by the game; this class gives it no meaning and it defaults to 0.
     */
    private int dataType;
    private String roleID;
    private String roleName;
    /**
     * roleLevel and power are strings while serverID is an int, so a caller converts numeric
     * levels to text itself.
     */
    private String roleLevel;
    /**
     * Stays 0 until set, and a reader cannot tell that apart from a real server 0.
     */
    private int serverID;
    private String serverName;
    private String power;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }
}
