package unnamed;

/**
 * A platform module of the modules table: type names the bonus it gives and value its size in percent.
 */
public class ModuleData {
    private int id;
    private String name;
    private String description;
    private String full_description;
    private String texture;
    /**
     * Returned without copying, so a change made through getPrice alters this module.
     */
    private int[] price;
    private String type;
    /**
     * Nothing here limits the range; a negative or very large percent is kept as given.
     */
    private float value;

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

    public String getType() {
        return type;
    }

    public float getValue() {
        return value;
    }
}
