/*
 * Four public string fields, also reachable through getters and setters that read and write those
 * same fields.
 */
package com.jaldezo.elneno.bean;

public class FirmwareInfo {
    public String AppCom;
    public String HDVersion;
    public String ReleaseTime;
    public String SolCom;

    public String getAppCom() {
        return AppCom;
    }

    public String getHDVersion() {
        return HDVersion;
    }

    public String getReleaseTime() {
        return ReleaseTime;
    }

    public String getSolCom() {
        return SolCom;
    }

    /**
     * The parameter differs from the field only in case, so no this is needed here; setHDVersion
     * uses the field's exact name and must write this.
     */
    public void setAppCom(String appCom) {
        AppCom = appCom;
    }

    public void setHDVersion(String HDVersion) {
        this.HDVersion = HDVersion;
    }

    public void setReleaseTime(String releaseTime) {
        ReleaseTime = releaseTime;
    }

    public void setSolCom(String solCom) {
        SolCom = solCom;
    }
}
