/*
 * Carries a pk string, a recovery code and an int version as a flat request object; accessors
 * store and return values as given, with no validation.
 */
package com.renneno.grimdefender.json;

public class JRecoverSaveRequest {
    private String pk;
    private String recovery_code ;
    private int version;

    public String getPk() {
        return pk;
    }

    public String getRecovery_code() {
        return recovery_code;
    }

    public int getVersion() {
        return version;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public void setRecovery_code(String recovery_code) {
        this.recovery_code = recovery_code;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
