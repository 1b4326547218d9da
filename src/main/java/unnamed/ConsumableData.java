/*
 * Holds one consumable's id, name, texture name, short and full descriptions, price array and req
 * value, with plain getters and setters that store and return values unchanged.
 */
package unnamed;

public class ConsumableData {

    private int id;

    private String name;

    private String texture;

    private String description;

    private String full_description;

    /**
     * An int array of any length, null until setPrice runs; getPrice returns this same array, so
     * writing into it changes this object.
     */
    private int[] price;

    private int req;

    public String getDescription() {
        return description;
    }

    public String getFull_description() {
        return full_description;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int[] getPrice() {
        return price;
    }

    public int getReq() {
        return req;
    }

    public String getTexture() {
        return texture;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFull_description(String full_description) {
        this.full_description = full_description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(int[] price) {
        this.price = price;
    }

    public void setReq(int req) {
        this.req = req;
    }

    public void setTexture(String texture) {
        this.texture = texture;
    }

}
