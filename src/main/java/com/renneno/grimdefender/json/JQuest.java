/*
 * Holds one quest's data: a name, a type, a timestamp, progress as jobDone against jobTarget,
 * eight short-named int values and a hardBattle flag. Accessors store and return values as given;
 * nothing checks that jobDone stays within jobTarget or that the timestamp parses.
 * JSaveData.ghoulhash reads all fields but one, in the order type, name, timestamp, jobDone,
 * jobTarget, g, r, dg, g2, r2, dg2, p, p2, so renaming or dropping any of these getters affects
 * that hash.
 */
package com.renneno.grimdefender.json;

public class JQuest {
    private int jobDone;
    private int jobTarget;
    private String name;
    private String type;
    /**
     * Kept as plain text; a null here hashes as 0 in JSaveData.ghoulhash through Objects.hashCode.
     */
    private String timestamp;
    private int g;
    private int r;
    private int dg;
    private int g2;
    private int r2;
    private int dg2;
    private int p;
    private int p2;
    /**
     * The one field JSaveData.ghoulhash skips, so flipping only this flag leaves that hash
     * unchanged.
     */
    private boolean hardBattle;

    public int getDg() {
        return dg;
    }

    public int getDg2() {
        return dg2;
    }

    public int getG() {
        return g;
    }

    public int getG2() {
        return g2;
    }

    public int getJobDone() {
        return jobDone;
    }

    public int getJobTarget() {
        return jobTarget;
    }

    public String getName() {
        return name;
    }

    public int getP() {
        return p;
    }

    public int getP2() {
        return p2;
    }

    public int getR() {
        return r;
    }

    public int getR2() {
        return r2;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    public boolean isHardBattle() {
        return hardBattle;
    }

    public void setDg(int dg) {
        this.dg = dg;
    }

    public void setDg2(int dg2) {
        this.dg2 = dg2;
    }

    public void setG(int g) {
        this.g = g;
    }

    public void setG2(int g2) {
        this.g2 = g2;
    }

    public void setHardBattle(boolean hardBattle) {
        this.hardBattle = hardBattle;
    }

    public void setJobDone(int jobDone) {
        this.jobDone = jobDone;
    }

    public void setJobTarget(int jobTarget) {
        this.jobTarget = jobTarget;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setP(int p) {
        this.p = p;
    }

    public void setP2(int p2) {
        this.p2 = p2;
    }

    public void setR(int r) {
        this.r = r;
    }

    public void setR2(int r2) {
        this.r2 = r2;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(String type) {
        this.type = type;
    }
}
