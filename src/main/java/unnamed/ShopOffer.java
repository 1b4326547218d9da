/*
 * Describes one shop offer as plain fields with getters and setters and no logic; two of them,
 * for_id and price, are int arrays.
 */
package unnamed;

/**
 * Until set, id and the two sizes are 0 and every string and array field is null.
 */
public class ShopOffer {
    private String description;
    /**
     * Getter and setter pass this array by reference, so element writes through either side change
     * the offer; its length is not checked.
     */
    private int[] for_id;
    private String full_description;
    private int id;
    private int ingame_height;
    private int ingame_width;
    private String inventory_texture;
    private String name;
    /**
     * Shared in the same way as for_id: the stored int array is the caller's own object.
     */
    private int[] price;
    private String texture;

    public String getDescription() {
        return description;
    }

    public int[] getFor_id() {
        return for_id;
    }

    public String getFull_description() {
        return full_description;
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

    public String getInventory_texture() {
        return inventory_texture;
    }

    public String getName() {
        return name;
    }

    public int[] getPrice() {
        return price;
    }

    public String getTexture() {
        return texture;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFor_id(int[] for_id) {
        this.for_id = for_id;
    }

    public void setFull_description(String full_description) {
        this.full_description = full_description;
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

    public void setInventory_texture(String inventory_texture) {
        this.inventory_texture = inventory_texture;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(int[] price) {
        this.price = price;
    }

    public void setTexture(String texture) {
        this.texture = texture;
    }
}
