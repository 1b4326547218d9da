/*
 * Plain mutable holder for a version int and a pk_pub string; version reads 0 and pk_pub reads
 * null until their setters run.
 */
package com.renneno.grimdefender.net.answer;

public class JGetRankingSaveRequest
{
    private int version;
    private String pk_pub;

    public String getPk_pub()
    {
        return pk_pub;
    }

    public int getVersion()
    {
        return version;
    }

    public void setPk_pub(String pk_pub)
    {
        this.pk_pub = pk_pub;
    }

    public void setVersion(int version)
    {
        this.version = version;
    }
}
