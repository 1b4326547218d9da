/*
 * Plain mutable holder pairing a JSaveState with a string tk; it has no logic or checks, so either
 * field stays null until its setter runs.
 */
package com.renneno.grimdefender.net;

import com.renneno.grimdefender.json.JSaveState;

public class JSaveStateUploadRequest
{
    private JSaveState save_new;
    private String tk;

    public JSaveState getSave_new()
    {
        return save_new;
    }

    public String getTk()
    {
        return tk;
    }

    public void setSave_new(JSaveState save_new)
    {
        this.save_new = save_new;
    }

    public void setTk(String tk)
    {
        this.tk = tk;
    }
}
