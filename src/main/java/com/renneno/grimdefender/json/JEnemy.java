/*
 * Holds one enemy's stats, placement points, flags and animation list as plain fields, each with a
 * getter and setter that read or write it directly. Nothing is computed or checked: setters accept
 * any value, and unset fields keep Java defaults (0, 0f, false, null). The two collection getters
 * hand out the stored Array itself, so changes a caller makes show in this object. Accessor names
 * copy the field names exactly, underscores included, so renaming a field means renaming its
 * getter and setter too.
 */
package com.renneno.grimdefender.json;

import unnamed.AnimationData;

import com.badlogic.gdx.utils.Array;

public class JEnemy {

    /**
     * Plain int with no uniqueness check; asset_id is an independent field, so two enemies can
     * carry different ids while sharing one asset_id.
     */
    private int id;

    private int asset_id;

    private String name;

    /**
     * This field, damage, attackRate and the two factors below are floats and accept any value,
     * negatives and zero included, since no setter checks its input.
     */
    private float hitpoints;

    private float damage;

    private float attackRate;

    private float hp_scaling_factor;

    private float difficulty_factor;

    private float movement_speed;

    private float stunned_time;

    private float shield;

    /**
     * range is an int while rangeSpeed is a float; neither is bounded or tied to the other here.
     */
    private int range;

    private float rangeSpeed;

    /**
     * The four flags below are independent booleans, so any combination, such as boss and suicide
     * together, can be stored, and each reads false until set.
     */
    private boolean boss;

    private boolean nightmare;

    private boolean siege;

    private boolean suicide;

    /**
     * No check keeps min_level at or below max_level; separate setter calls can leave them
     * reversed, for example min 10 and max 5.
     */
    private int min_level;

    private int max_level;

    /**
     * The on-screen width and height are kept apart from the hitbox list; nothing here keeps them
     * consistent with it.
     */
    private int ingame_width;

    private int ingame_height;

    /**
     * Null until setHitbox runs; its length is not checked, and reading an element into an int
     * unboxes it.
     */
    private Array<Integer> hitbox;

    /**
     * Each point is stored as separate X and Y ints; rightPointX has no Y field beside it.
     */
    private int walkPointX;

    private int walkPointY;

    private int attackPointX;

    private int attackPointY;

    private int rightPointX;

    private int targetPointX;

    private int targetPointY;

    /**
     * rangeID, attackID and attackFrame are plain ints; attackFrame is not checked against the
     * frame_number of any entry in animations.
     */
    private int rangeID;

    private int attackID;

    private int attackFrame;

    private int hitbarPointX;

    private int hitbarPointY;

    private float pushback_amount;

    /**
     * Null until setAnimations runs; order and contents are whatever the setter received.
     */
    private Array<AnimationData> animations;

    public Array<AnimationData> getAnimations() {
        return animations;
    }

    public int getAsset_id() {
        return asset_id;
    }

    public int getAttackFrame() {
        return attackFrame;
    }

    public int getAttackID() {
        return attackID;
    }

    public int getAttackPointX() {
        return attackPointX;
    }

    public int getAttackPointY() {
        return attackPointY;
    }

    public float getAttackRate() {
        return attackRate;
    }

    public float getDamage() {
        return damage;
    }

    public float getDifficulty_factor() {
        return difficulty_factor;
    }

    public int getHitbarPointX() {
        return hitbarPointX;
    }

    public int getHitbarPointY() {
        return hitbarPointY;
    }

    /**
     * Returns the stored list itself, not a copy, so edits through it change this enemy's hitbox.
     */
    public Array<Integer> getHitbox() {
        return hitbox;
    }

    public float getHitpoints() {
        return hitpoints;
    }

    public float getHp_scaling_factor() {
        return hp_scaling_factor;
    }

    public int getId() {
        return id;
    }

    public int getIngame_height() {
        return ingame_height;
    }

    public int getIngame_width() {
        return ingame_width;
    }

    public int getMax_level() {
        return max_level;
    }

    public int getMin_level() {
        return min_level;
    }

    public float getMovement_speed() {
        return movement_speed;
    }

    public String getName() {
        return name;
    }

    public float getPushback_amount() {
        return pushback_amount;
    }

    public int getRange() {
        return range;
    }

    public int getRangeID() {
        return rangeID;
    }

    public float getRangeSpeed() {
        return rangeSpeed;
    }

    public int getRightPointX() {
        return rightPointX;
    }

    public float getShield() {
        return shield;
    }

    public float getStunned_time() {
        return stunned_time;
    }

    public int getTargetPointX() {
        return targetPointX;
    }

    public int getTargetPointY() {
        return targetPointY;
    }

    public int getWalkPointX() {
        return walkPointX;
    }

    public int getWalkPointY() {
        return walkPointY;
    }

    public boolean isBoss() {
        return boss;
    }

    public boolean isNightmare() {
        return nightmare;
    }

    public boolean isSiege() {
        return siege;
    }

    public boolean isSuicide() {
        return suicide;
    }

    /**
     * Keeps the reference given, so later changes to the caller's Array also show here.
     */
    public void setAnimations(Array<AnimationData> animations) {
        this.animations = animations;
    }

    public void setAsset_id(int asset_id) {
        this.asset_id = asset_id;
    }

    public void setAttackFrame(int attackFrame) {
        this.attackFrame = attackFrame;
    }

    public void setAttackID(int attackID) {
        this.attackID = attackID;
    }

    public void setAttackPointX(int attackPointX) {
        this.attackPointX = attackPointX;
    }

    public void setAttackPointY(int attackPointY) {
        this.attackPointY = attackPointY;
    }

    public void setAttackRate(float attackRate) {
        this.attackRate = attackRate;
    }

    public void setBoss(boolean boss) {
        this.boss = boss;
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    public void setDifficulty_factor(float difficulty_factor) {
        this.difficulty_factor = difficulty_factor;
    }

    public void setHitbarPointX(int hitbarPointX) {
        this.hitbarPointX = hitbarPointX;
    }

    public void setHitbarPointY(int hitbarPointY) {
        this.hitbarPointY = hitbarPointY;
    }

    /**
     * Keeps the caller's Array by reference, the same as setAnimations.
     */
    public void setHitbox(Array<Integer> hitbox) {
        this.hitbox = hitbox;
    }

    public void setHitpoints(float hitpoints) {
        this.hitpoints = hitpoints;
    }

    public void setHp_scaling_factor(float hp_scaling_factor) {
        this.hp_scaling_factor = hp_scaling_factor;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIngame_height(int ingame_height) {
        this.ingame_height = ingame_height;
    }

    public void setIngame_width(int ingame_width) {
        this.ingame_width = ingame_width;
    }

    public void setMax_level(int max_level) {
        this.max_level = max_level;
    }

    public void setMin_level(int min_level) {
        this.min_level = min_level;
    }

    public void setMovement_speed(float movement_speed) {
        this.movement_speed = movement_speed;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNightmare(boolean nightmare) {
        this.nightmare = nightmare;
    }

    public void setPushback_amount(float pushback_amount) {
        this.pushback_amount = pushback_amount;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public void setRangeID(int rangeID) {
        this.rangeID = rangeID;
    }

    public void setRangeSpeed(float rangeSpeed) {
        this.rangeSpeed = rangeSpeed;
    }

    public void setRightPointX(int rightPointX) {
        this.rightPointX = rightPointX;
    }

    public void setShield(float shield) {
        this.shield = shield;
    }

    public void setSiege(boolean siege) {
        this.siege = siege;
    }

    public void setStunned_time(float stunned_time) {
        this.stunned_time = stunned_time;
    }

    public void setSuicide(boolean suicide) {
        this.suicide = suicide;
    }

    public void setTargetPointX(int targetPointX) {
        this.targetPointX = targetPointX;
    }

    public void setTargetPointY(int targetPointY) {
        this.targetPointY = targetPointY;
    }

    public void setWalkPointX(int walkPointX) {
        this.walkPointX = walkPointX;
    }

    public void setWalkPointY(int walkPointY) {
        this.walkPointY = walkPointY;
    }
}
