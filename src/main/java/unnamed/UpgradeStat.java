/*
 * Describes one upgrade as stored values: a GameData.Upgrade type, name, description, unit and
 * decimal count, a start value with a per-level improvement, start and max levels, one-time and
 * start-zero flags, and start and per-level prices in gold, ruby and dark gold. Nothing in this
 * class combines these figures; every accessor stores or returns its field unchanged, with no
 * range checks.
 */
package unnamed;

import com.renneno.grimdefender.base.GameData;

public final class UpgradeStat {

    private int decimals;

    private String description;

    /**
     * improvePerLevel and startValue are floats, so decimal steps such as 0.1 are kept as binary
     * approximations; decimals is a separate int with no range enforced.
     */
    private float improvePerLevel;

    private int maxLevel;

    private String name;

    private boolean oneTime;

    /**
     * The per-level prices sit beside the start prices in the same three currencies; how they add
     * up over levels is not computed in this class.
     */
    private int perLevelDarkGold;

    private int perLevelGold;

    private int perLevelRuby;

    private int startDarkGold;

    private int startGold;

    /**
     * startLevel and maxLevel are independent ints; nothing here requires startLevel to be at most
     * maxLevel.
     */
    private int startLevel;
    private int startRuby;

    private float startValue;

    private boolean startZero;

    /**
     * Holds a GameData.Upgrade value; it stays null until setType is called.
     */
    private GameData.Upgrade type;

    private String unit;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final GameData.Upgrade getType() {
        return type;
    }

    public final void setType(GameData.Upgrade upgrade) {
        type = upgrade;
    }

    public final int getStartGold() {
        return startGold;
    }

    public final void setStartGold(int startGold) {
        this.startGold = startGold;
    }

    public final int getStartRuby() {
        return startRuby;
    }

    public final void setStartRuby(int startRuby) {
        this.startRuby = startRuby;
    }

    public final int getStartDarkGold() {
        return startDarkGold;
    }

    public final void setStartDarkGold(int startDarkGold) {
        this.startDarkGold = startDarkGold;
    }

    public final int getPerLevelGold() {
        return perLevelGold;
    }

    public final void setPerLevelGold(int perLevelGold) {
        this.perLevelGold = perLevelGold;
    }

    public final int getPerLevelRuby() {
        return perLevelRuby;
    }

    public final void setPerLevelRuby(int perLevelRuby) {
        this.perLevelRuby = perLevelRuby;
    }

    public final int getPerLevelDarkGold() {
        return perLevelDarkGold;
    }

    public final void setPerLevelDarkGold(int perLevelDarkGold) {
        this.perLevelDarkGold = perLevelDarkGold;
    }

    public final float getImprovePerLevel() {
        return improvePerLevel;
    }

    public final void setImprovePerLevel(float improvePerLevel) {
        this.improvePerLevel = improvePerLevel;
    }

    public final int getStartLevel() {
        return startLevel;
    }

    public final void setStartLevel(int startLevel) {
        this.startLevel = startLevel;
    }

    public final int getMaxLevel() {
        return maxLevel;
    }

    public final void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public final boolean isOneTime() {
        return oneTime;
    }

    public final void setOneTime(boolean oneTime) {
        this.oneTime = oneTime;
    }

    public final float getStartValue() {
        return startValue;
    }

    public final void setStartValue(float startValue) {
        this.startValue = startValue;
    }

    public final boolean isStartZero() {
        return startZero;
    }

    public final void setStartZero(boolean startZero) {
        this.startZero = startZero;
    }

    public final String getUnit() {
        return unit;
    }

    public final void setUnit(String unit) {
        this.unit = unit;
    }

    public final int getDecimals() {
        return decimals;
    }

    public final void setDecimals(int decimals) {
        this.decimals = decimals;
    }
}
