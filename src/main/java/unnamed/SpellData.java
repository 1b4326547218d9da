/*
 * A spell's id, texts, texture name and price, exposed only through getters, so nothing in this
 * class changes them once they are filled.
 */
package unnamed;

/**
 * A spell of the spells table; price is {gold, ruby, dark gold}.
 */
public class SpellData {
    private int id;
    private String name;
    private String description;
    private String full_description;
    private String texture;
    private int[] price;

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

    /**
     * Returns the stored array itself, so a caller's edits change this spell's price.
     */
    public int[] getPrice() {
        return price;
    }
}
