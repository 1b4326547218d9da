/*
 * Describes one upgrade as plain fields with getters and setters and no computation. It holds
 * start and per-level amounts named gold, dark gold and ruby, a start value, a per-level
 * improvement, level limits, display text and a GameData.Upgrade type. Nothing here combines these
 * numbers or checks that startLevel stays within maxLevel, so any cost or value at a given level
 * must be worked out by callers.
 */
package com.renneno.grimdefender.json;

import com.renneno.grimdefender.base.GameData;

/**
 * Every field starts at its Java default until set: 0 for ints, 0.0f for floats, false for oneTime
 * and startZero, and null for the strings and type.
 */
public class JUpgrade {
    /**
     * Stored as an int with no range check; nothing in this class applies it to any value.
     */
    private int decimals;
    private String description;
    private float improvePerLevel;
    private int maxLevel;
    private String name;
    private boolean oneTime;
    private int perLevelDarkGold;
    private int perLevelGold;
    private int perLevelRuby;
    private int startDarkGold;
    private int startGold;
    private int startLevel;
    private int startRuby;
    private float startValue;
    private boolean startZero;
    /**
     * Reference to a GameData.Upgrade value, null until setType runs.
     */
    private GameData.Upgrade type;
    private String unit;

    public int getDecimals() {
        return decimals;
    }

    public String getDescription() {
        return description;
    }

    public float getImprovePerLevel() {
        return improvePerLevel;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public String getName() {
        return name;
    }

    public int getPerLevelDarkGold() {
        return perLevelDarkGold;
    }

    public int getPerLevelGold() {
        return perLevelGold;
    }

    public int getPerLevelRuby() {
        return perLevelRuby;
    }

    public int getStartDarkGold() {
        return startDarkGold;
    }

    public int getStartGold() {
        return startGold;
    }

    public int getStartLevel() {
        return startLevel;
    }

    public int getStartRuby() {
        return startRuby;
    }

    public float getStartValue() {
        return startValue;
    }

    public GameData.Upgrade getType() {
        return type;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * Boolean fields use the is prefix for their accessors, while every other field uses get.
     */
    public boolean isOneTime() {
        return oneTime;
    }

    public boolean isStartZero() {
        return startZero;
    }

    public void setDecimals(int decimals) {
        this.decimals = decimals;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImprovePerLevel(float improvePerLevel) {
        this.improvePerLevel = improvePerLevel;
    }

    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOneTime(boolean oneTime) {
        this.oneTime = oneTime;
    }

    public void setPerLevelDarkGold(int perLevelDarkGold) {
        this.perLevelDarkGold = perLevelDarkGold;
    }

    public void setPerLevelGold(int perLevelGold) {
        this.perLevelGold = perLevelGold;
    }

    public void setPerLevelRuby(int perLevelRuby) {
        this.perLevelRuby = perLevelRuby;
    }

    public void setStartDarkGold(int startDarkGold) {
        this.startDarkGold = startDarkGold;
    }

    public void setStartGold(int startGold) {
        this.startGold = startGold;
    }

    public void setStartLevel(int startLevel) {
        this.startLevel = startLevel;
    }

    public void setStartRuby(int startRuby) {
        this.startRuby = startRuby;
    }

    public void setStartValue(float startValue) {
        this.startValue = startValue;
    }

    public void setStartZero(boolean startZero) {
        this.startZero = startZero;
    }

    public void setType(GameData.Upgrade type) {
        this.type = type;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
