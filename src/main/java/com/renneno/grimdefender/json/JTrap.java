/*
 * Describes one trap as plain fields with matching getters and setters and no logic of its own.
 * Sizes, offsets, range, texture name, animation and price are stored exactly as set, with no
 * checks on values or lengths.
 */
package com.renneno.grimdefender.json;

import unnamed.AnimationData;

import com.badlogic.gdx.utils.Array;

/**
 * Unset fields keep Java defaults: 0 for the ints, 0.0f for range, and null for the strings,
 * arrays and animation.
 */
public class JTrap {
    private AnimationData animation;
    private int attackPointY;
    /**
     * Holds boxed Integer values, so reading an element into an int unboxes it, and a null element
     * throws NullPointerException at that point.
     */
    private Array<Integer> box;
    private String description;
    private String full_description;
    /**
     * Same boxed-Integer form as box, kept as a separate array with its own getter and setter.
     */
    private Array<Integer> hitbox;
    private int id;
    private int ingame_height;
    private int ingame_width;
    private String name;
    /**
     * Plain int array with no length enforced here; the getter hands back this same array, so
     * writes to its elements change the trap.
     */
    private int[] price;
    private float range;
    private String texture;
    private int walkPointY;

    public AnimationData getAnimation() {
        return animation;
    }

    public int getAttackPointY() {
        return attackPointY;
    }

    public Array<Integer> getBox() {
        return box;
    }

    public String getDescription() {
        return description;
    }

    public String getFull_description() {
        return full_description;
    }

    public Array<Integer> getHitbox() {
        return hitbox;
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

    public String getName() {
        return name;
    }

    public int[] getPrice() {
        return price;
    }

    public float getRange() {
        return range;
    }

    public String getTexture() {
        return texture;
    }

    public int getWalkPointY() {
        return walkPointY;
    }

    public void setAnimation(AnimationData animation) {
        this.animation = animation;
    }

    public void setAttackPointY(int attackPointY) {
        this.attackPointY = attackPointY;
    }

    public void setBox(Array<Integer> box) {
        this.box = box;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFull_description(String full_description) {
        this.full_description = full_description;
    }

    public void setHitbox(Array<Integer> hitbox) {
        this.hitbox = hitbox;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(int[] price) {
        this.price = price;
    }

    public void setRange(float range) {
        this.range = range;
    }

    public void setTexture(String texture) {
        this.texture = texture;
    }

    public void setWalkPointY(int walkPointY) {
        this.walkPointY = walkPointY;
    }
}
