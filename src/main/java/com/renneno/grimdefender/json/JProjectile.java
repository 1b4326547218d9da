/*
 * Holds one projectile definition as plain fields: id, name, texture, in-game size, rotation, hit
 * point X, a parabola flag and animation data. Each field has a getter and a setter that store and
 * return the value unchanged, with no checks, so unset fields keep Java defaults of 0, false or
 * null.
 */
package com.renneno.grimdefender.json;

import unnamed.AnimationData;

public class JProjectile {
    private int id;
    private String name;
    private String texture;
    private int ingame_width;
    private int ingame_height;
    private float rotating;
    private boolean isAnimated;
    /**
     * Nothing here ties this field to isAnimated; it can be set or left null whatever that flag
     * holds.
     */
    private AnimationData animation;
    private float hitpointX;
    private boolean isParabola;

    public AnimationData getAnimation() {
        return animation;
    }

    public float getHitpointX() {
        return hitpointX;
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

    public float getRotating() {
        return rotating;
    }

    public String getTexture() {
        return texture;
    }

    public boolean isAnimated() {
        return isAnimated;
    }

    public boolean isParabola() {
        return isParabola;
    }

    /**
     * Writes the isAnimated field; the accessor pair isAnimated/setAnimated drops the field's "is"
     * prefix, and setParabola does the same for isParabola.
     */
    public void setAnimated(boolean animated) {
        isAnimated = animated;
    }

    public void setAnimation(AnimationData animation) {
        this.animation = animation;
    }

    public void setHitpointX(float hitpointX) {
        this.hitpointX = hitpointX;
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

    public void setParabola(boolean parabola) {
        isParabola = parabola;
    }

    public void setRotating(float rotating) {
        this.rotating = rotating;
    }

    public void setTexture(String texture) {
        this.texture = texture;
    }
}
