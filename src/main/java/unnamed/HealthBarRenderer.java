/*
 * Shows floating damage numbers grouped by their integer value. add formats the value into short
 * text, caches that text and its measured half size per value, takes a popup from a pool and files
 * it in the group for that value. update ages, lifts and fades each popup, frees expired ones and
 * returns emptied groups to a second pool. popupCount tracks live popups across all groups, and
 * the font field must be assigned before add.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Pool;

import java.util.Comparator;
import java.util.Iterator;

public final class HealthBarRenderer {

    public int popupCount = 0;

    public int lastKey = -1;
    /**
     * One group per integer damage value; a group leaves the map only when update finds it empty.
     */
    public IntMap<Array<Popup>> popupsByKey = new IntMap<Array<Popup>>();
    /**
     * Half width and half height of each value's text. These are read only while that value
     * already has a live group; otherwise they are measured again and overwritten.
     */
    IntMap<float[]> widthsByKey = new IntMap<float[]>();
    /**
     * Formatted text per value. Nothing removes entries from this cache, so each value is
     * formatted at most once.
     */
    IntMap<String> textByKey = new IntMap<String>();
    private ArrayPool arrayPool;
    public Array<Array<Popup>> popupGroups = new Array<Array<Popup>>();

    private PopupPool popupPool;
    public BitmapFont font;
    GlyphLayout layout;
    MainGame game;

    public final class Popup {
        public float posX, posY;

        public String text;
        float age;
        public int key;
        public Color color = new Color();
    }

    /**
     * Orders groups ascending by the key of their first popup, so every group it compares must
     * hold at least one popup.
     */
    public Comparator<Array<Popup>> groupOrder = new Comparator<Array<Popup>>() {

        @Override
        public int compare(Array<Popup> arg0, Array<Popup> arg1) {
            if (arg0.get(0).key < arg1.get(0).key) {
                return -1;
            } else if (arg0.get(0).key > arg1.get(0).key) {
                return 1;
            } else {
                return 0;
            }
        }

    };

    final class PopupPool extends Pool<Popup> {
        PopupPool() {
            // Initial capacity of the pool's free list.
            super(256);
        }

        @Override
        public Popup newObject() {
            return (Popup) new Popup();
        }
    }

    final class ArrayPool extends Pool<Array<Popup>> {
        @Override
        public Array<Popup> newObject() {
            return new Array<Popup>();
        }
    }

    public HealthBarRenderer(MainGame game) {
        super();
        this.game = game;
        popupPool = new PopupPool();
        arrayPool = new ArrayPool();

        layout = new GlyphLayout();
    }

    /**
     * Frees every popup and empties each group, but the groups stay in the map. update later
     * returns them to the array pool once it finds them empty.
     */
    public final void clear() {
        for (Array<Popup> group : popupsByKey.values()) {
            for (int i = 0; i < group.size; i++) {
                popupPool.free(group.get(i));
            }
            group.clear();
        }
        popupCount = 0;
    }

    public final void add(float posX, float posY, float dmg, Color color) {
        Popup popup = popupPool.obtain();
        // The cast drops fractions, so 99.9 damage shows as "99" and shares a group with 99.0.
        int dmgInt = (int) dmg;
        // texts are cached per value; large values are shortened to "k" / "m" with one decimal
        popup.text = textByKey.get(dmgInt, null);
        if (popup.text == null) {
            // Example: 1,234,567 gives i = 12 and "1.2m", while 2,000,000 gives i = 20 and "2m".
            // Exactly 1,000,000 falls to the "k" branch and reads "1000k".
            if (dmgInt > 1000000) {

                int i = (int) (dmgInt / 100000f);
                if (i % 10 == 0) {
                    popup.text = (int) (i / 10f) + "m";
                } else {
                    popup.text = (i / 10f) + "m";
                }
            } else if (dmgInt > 1000) {

                // Example: 1,500 gives i = 15 and "1.5k", while 1,000 is not above 1,000 and stays
                // "1000".
                int i = (int) (dmgInt / 100f);
                if (i % 10 == 0) {
                    popup.text = (int) (i / 10f) + "k";
                } else {
                    popup.text = (i / 10f) + "k";
                }
            } else {
                popup.text = Integer.toString(dmgInt);
            }
            textByKey.put(dmgInt, popup.text);
        }

        float[] widthAndHeight;
        // Because the cached size is reused only while the group exists, a value that appears
        // again after its group expired is measured afresh.
        if (popupsByKey.containsKey(dmgInt)) {
            widthAndHeight = widthsByKey.get(dmgInt);
        } else {
            layout.setText(font, popup.text);
            widthAndHeight = new float[]{layout.width / 2f, layout.height / 2f};
            widthsByKey.put(dmgInt, widthAndHeight);
        }
        // The half sizes centre the text on posX and raise it by half its height.
        popup.posX = posX - widthAndHeight[0];
        popup.posY = posY + widthAndHeight[1];
        popup.age = 0f;

        popup.color.set(color);
        // The colour is copied into the popup's own Color, and its alpha is forced to 0.9 whatever
        // the argument carried.
        popup.color.a = 0.9f;
        popup.key = dmgInt;
        popupCount++;
        if (popupsByKey.containsKey(dmgInt)) {
            popupsByKey.get(dmgInt).add(popup);
        } else {
            Array<Popup> group = arrayPool.obtain();
            group.add(popup);
            popupsByKey.put(dmgInt, group);
        }
    }

    public final void update(float dt) {

        Iterator<IntMap.Entry<Array<Popup>>> entries = popupsByKey.iterator();
        while (entries.hasNext()) {
            Array<Popup> group = entries.next().value;
            Iterator<Popup> it = group.iterator();

            while (it.hasNext()) {
                Popup popup = it.next();
                popup.age += dt;
                popup.posY += 60f * dt;

                // Fading starts at 1.3 seconds at 4.5 per second. By removal at 1.5 seconds, about
                // 0.2 × 4.5 = 0.9 is gone from the starting 0.9.
                if (popup.age >= 1.3f) {
                    popup.color.a -= 4.5f * dt;
                    popup.color.a = (popup.color.a < 0) ? 0 : popup.color.a;
                }
                if (popup.age >= 1.5f) {

                    popupPool.free(popup);

                    it.remove();

                    popupCount--;
                }
            }
            // An empty group goes back to the pool and leaves the map, so the next add for that
            // value gets a fresh group and measures its text again.
            if (group.size == 0) {
                arrayPool.free(group);
                entries.remove();
            }
        }
    }
}
