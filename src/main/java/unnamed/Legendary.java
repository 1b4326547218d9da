/*
 * Holds one legendary entry: id, name, lname, texture name, two descriptions, a price array, a
 * nested uprice array and req. Accessors store and return values unchanged, arrays by reference,
 * so edits through a returned array change this object.
 */
package unnamed;

public class Legendary {

    private int id;

    private String name;

    private String lname;

    private String texture;

    private String description;

    private String full_description;

    /**
     * Kept separate from uprice; the lengths of the two arrays are not checked against each other.
     */
    private int[] price;

    /**
     * An array of int arrays, so rows can differ in length or be null. Reading uprice[i][j] throws
     * ArrayIndexOutOfBoundsException when row i is shorter than j+1, and NullPointerException when
     * uprice or that row is null.
     */
    private int[][] uprice;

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

    public String getLname() {
        return lname;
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

    public int[][] getUprice() {
        return uprice;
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

    public void setLname(String lname) {
        this.lname = lname;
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

    public void setUprice(int[][] uprice) {
        this.uprice = uprice;
    }

}
