package unnamed;

/**
 * Pairs a SaveData with tk. Only setters exist, so the values are read elsewhere.
 */
public class SaveSession {

    private SaveData save;

    private String tk;


    public void setSave(SaveData save) {
        this.save=save;
    }

    public void setTk(String tk) {
        this.tk = tk;
    }
}
