package unnamed;

/**
 * Pairs a PlayerStats with tk. Only setters exist, so the values are read elsewhere.
 */
public class SaveSession {

    private PlayerStats save;

    private String tk;


    public void setSave(PlayerStats save) {
        this.save=save;
    }

    public void setTk(String tk) {
        this.tk = tk;
    }
}
