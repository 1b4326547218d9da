/*
 * Describes one weapon read from the weapons table. There are only getters and the default
 * constructor, so code outside this class fills the fields. An unset number reads as 0 and an
 * unset string or array as null. The names stay in snake_case exactly as declared.
 */
package unnamed;

/**
 * A weapon of the weapons table; price is {gold, ruby, dark gold}.
 */
public class CrossbowData {
    private int id;
    private String name;
    private String description;
    private String full_description;
    private String texture;
    /**
     * getPrice returns this array itself, so writing into it changes this weapon's price.
     */
    private int[] price;
    private float base_damage;
    private float base_fire_rate;
    private int projectile_id;
    private String type;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getFull_description() {
        return full_description;
    }

    public String getTexture() {
        return texture;
    }

    public int[] getPrice() {
        return price;
    }

    public float getBase_damage() {
        return base_damage;
    }

    public float getBase_fire_rate() {
        return base_fire_rate;
    }

    public int getProjectile_id() {
        return projectile_id;
    }

    public String getType() {
        return type;
    }
}
