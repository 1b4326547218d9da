/*
 * Writes the game's placeholder assets into assets/ from the sources beside this file:
 *
 *   data/*.json   the data tables as plain JSON; written in the loader's file format (Base64 of
 *                 the JSON, then the character shift the loader takes off again)
 *   regions.txt   every atlas region: plain solid-colour shapes, some with a word on them; FONT
 *                 marks a region that holds the font page
 *   silence.ogg   copied to every sound effect and music track
 *
 * Fonts are copies of libGDX's bundled arial-15 under the names the game loads.
 * Run from the repository root:
 *   java -cp ~/.m2/repository/com/badlogicgames/gdx/gdx/1.10.0/gdx-1.10.0.jar tools/assets/AssetTool.java
 */
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.utils.Base64Coder;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the asset tree under assets/ in one run of main, with paths relative to the working
 * directory. Data tables go through writeData. The region list is grouped by readRegions and each
 * group packed by writeAtlas. Then come font files, silent sound copies and a logo. The libGDX jar
 * must be on the classpath, since its bundled font page is read once and reused for FONT regions
 * and loading-font pages.
 */
public class AssetTool {
    static final Path SRC = Paths.get("tools/assets");
    static final Path OUT = Paths.get("assets");
    /**
     * Gap in pixels left around every region and at the page edges, so packed regions never touch
     * each other or the border.
     */
    static final int PAD = 2;

    record Region(String name, int w, int h, String colour, String word) {}

    public static void main(String[] args) throws Exception {
        writeData();
        // If the gdx jar is missing, resource returns null and ImageIO.read throws
        // IllegalArgumentException before anything but the data tables is written.
        BufferedImage fontPage = ImageIO.read(resource("com/badlogic/gdx/utils/arial-15.png"));
        String fnt = new String(resource("com/badlogic/gdx/utils/arial-15.fnt").readAllBytes(), StandardCharsets.UTF_8);
        Map<String, List<Region>> atlases = readRegions();
        for (Map.Entry<String, List<Region>> atlas : atlases.entrySet()) {
            // The atlas named textures_consent is the only one written to consent/; every other
            // atlas goes to textures/.
            String dir = atlas.getKey().equals("textures_consent") ? "consent" : "textures";
            writeAtlas(OUT.resolve(dir), atlas.getKey(), atlas.getValue(), fontPage);
        }
        // This must run after the atlas loop, since it copies .atlas files written there. The
        // copies still name the original page png, so each _hd atlas shares that page.
        for (String name : new String[] {"textures_mixed", "textures_boss5", "textures_enemies"}) {
            Files.copy(OUT.resolve("textures/" + name + ".atlas"), OUT.resolve("textures/" + name + "_hd.atlas"), StandardCopyOption.REPLACE_EXISTING);
        }
        String[] fonts = {"fonts/latin/king-32-b110", "fonts/latin/king-48-b110", "fonts/latin/king-64-b110", "fonts/latin/king-40-110-bnoout",
                "fonts/latin/font-48-currency", "fonts/cyrillic/font_32", "fonts/cyrillic/font_48", "fonts/cyrillic/font_64",
                "fonts/cyrillic/font_40_noout", "fonts/cyrillic/font-48-currency", "consent/consent_font_28",
                "fonts/loading/king-64-b110_loading", "fonts/loading/king-32-b110_loading"};
        for (String font : fonts) {
            Path file = OUT.resolve(font + ".fnt");
            Files.createDirectories(file.getParent());
            // Each .fnt is pointed at a png named after itself; only the loading fonts get that
            // png written here.
            String page = file.getFileName().toString().replace(".fnt", ".png");
            Files.writeString(file, fnt.replace("file=\"arial-15.png\"", "file=\"" + page + "\""));
            if (font.startsWith("fonts/loading/")) ImageIO.write(fontPage, "png", file.resolveSibling(page).toFile());
        }
        Path silence = SRC.resolve("silence.ogg");
        for (String line : Files.readAllLines(SRC.resolve("sounds.txt"))) {
            // Each remaining line is a path under assets/, so every listed sound or music file
            // becomes a copy of the same silent clip.
            if (line.isBlank() || line.startsWith("#")) continue;
            Path target = OUT.resolve(line.trim());
            Files.createDirectories(target.getParent());
            Files.copy(silence, target, StandardCopyOption.REPLACE_EXISTING);
        }
        BufferedImage logo = new BufferedImage(512, 256, BufferedImage.TYPE_INT_ARGB);
        paint(logo, 0, 0, new Region("logo", 512, 256, "30406cff", "LOGO"));
        Files.createDirectories(OUT.resolve("renneno"));
        ImageIO.write(logo, "png", OUT.resolve("renneno/logo.png").toFile());
    }

    static InputStream resource(String name) {
        return AssetTool.class.getClassLoader().getResourceAsStream(name);
    }

    /** Base64 of the plain JSON, then each character the loader shifts down is shifted up. */
    static void writeData() throws Exception {
        Files.createDirectories(OUT.resolve("data"));
        // listFiles gives null when tools/assets/data is missing, and the loop then throws.
        File[] files = SRC.resolve("data").toFile().listFiles((d, n) -> n.endsWith(".json"));
        for (File file : files) {
            String base64 = Base64Coder.encodeString(Files.readString(file.toPath()));
            // A fresh generator with the same seed for each file makes every file get the same
            // sequence of coin flips, which the loader has to replay to undo the shifts.
            RandomXS128 random = new RandomXS128();
            random.setSeed(465242410727498752L);
            char[] out = base64.toCharArray();
            for (int i = 0; i < out.length; i++) {
                // The shift depends on the position: index 4 with a true flip gets 4 % 3 + 1 = 2
                // added, so 'Q' becomes 'S'; a false flip leaves the character as it is.
                if (random.nextBoolean()) out[i] += (i % 3 + 1);
            }
            Files.writeString(OUT.resolve("data/" + file.getName()), new String(out));
        }
    }

    static Map<String, List<Region>> readRegions() throws Exception {
        Map<String, List<Region>> atlases = new LinkedHashMap<>();
        for (String line : Files.readAllLines(SRC.resolve("regions.txt"))) {
            if (line.startsWith("#") || line.isBlank()) continue;
            // The fields are atlas, region name, width, height, colour as RRGGBBAA hex (or FONT)
            // and an optional word. The -1 limit keeps a trailing empty field, so a line ending in
            // a tab gives an empty word.
            String[] f = line.split("\t", -1);
            atlases.computeIfAbsent(f[0], k -> new ArrayList<>())
                    .add(new Region(f[1], Integer.parseInt(f[2]), Integer.parseInt(f[3]), f[4], f.length > 5 ? f[5] : ""));
        }
        return atlases;
    }

    /** Shelf-packs the regions into one page and writes the page and its .atlas file. */
    static void writeAtlas(Path dir, String name, List<Region> regions, BufferedImage fontPage) throws Exception {
        List<Region> sorted = new ArrayList<>();
        for (Region r : regions) {
            // FONT regions take the font page's real size, whatever width and height the line
            // gives.
            sorted.add(r.colour().equals("FONT") ? new Region(r.name(), fontPage.getWidth(), fontPage.getHeight(), "FONT", "") : r);
        }
        // Tallest first, so the first region on each shelf sets its height. The sort is stable, so
        // regions of equal height keep their file order.
        sorted.sort((a, b) -> b.h() - a.h());
        int width = 2048, x = PAD, y = PAD, shelf = 0;
        int[][] pos = new int[sorted.size()][];
        for (int i = 0; i < sorted.size(); i++) {
            Region r = sorted.get(i);
            // Wrap to a new shelf when the region plus its right pad would pass 2048. A region
            // wider than 2044 still starts at x = PAD and widens the page past 2048 below.
            if (x + r.w() + PAD > width) {
                x = PAD;
                y += shelf + PAD;
                shelf = 0;
            }
            pos[i] = new int[] {x, y};
            x += r.w() + PAD;
            shelf = Math.max(shelf, r.h());
        }
        // Height is the next power of two at or above the last shelf's bottom plus pad; a used
        // height of 300 gives 512.
        int height = 1;
        while (height < y + shelf + PAD) height *= 2;
        int usedWidth = 1;
        // Width is likewise the rightmost region end plus pad, rounded up to a power of two: 700
        // gives 1024.
        for (int i = 0; i < sorted.size(); i++) usedWidth = Math.max(usedWidth, pos[i][0] + sorted.get(i).w() + PAD);
        int pageWidth = 1;
        while (pageWidth < usedWidth) pageWidth *= 2;
        BufferedImage page = new BufferedImage(pageWidth, height, BufferedImage.TYPE_INT_ARGB);
        // The text opens with a blank line, then the page name and its settings; each region then
        // gets its own entry.
        StringBuilder atlas = new StringBuilder("\n" + name + ".png\nsize: " + pageWidth + "," + height
                + "\nformat: RGBA8888\nfilter: Linear,Linear\nrepeat: none\n");
        for (int i = 0; i < sorted.size(); i++) {
            Region r = sorted.get(i);
            // The font page is drawn unscaled at its packed position.
            if (r.colour().equals("FONT")) page.createGraphics().drawImage(fontPage, pos[i][0], pos[i][1], null);
            else paint(page, pos[i][0], pos[i][1], r);
            atlas.append(r.name()).append("\n  rotate: false\n  xy: ").append(pos[i][0]).append(", ").append(pos[i][1])
                    .append("\n  size: ").append(r.w()).append(", ").append(r.h())
                    .append("\n  orig: ").append(r.w()).append(", ").append(r.h())
                    .append("\n  offset: 0, 0\n  index: -1\n");
        }
        Files.createDirectories(dir);
        ImageIO.write(page, "png", dir.resolve(name + ".png").toFile());
        Files.writeString(dir.resolve(name + ".atlas"), atlas.toString());
    }

    /** One solid rectangle in the region's colour, with its word centred in a readable colour. */
    static void paint(BufferedImage page, int x, int y, Region r) {
        // Parsed as a long because RRGGBBAA values from 80000000 upward overflow int. "30406cff"
        // gives red 48, green 64, blue 108, alpha 255.
        long rgba = Long.parseLong(r.colour(), 16);
        Color colour = new Color((int) (rgba >> 24) & 255, (int) (rgba >> 16) & 255, (int) (rgba >> 8) & 255, (int) rgba & 255);
        Graphics2D g = page.createGraphics();
        g.setColor(colour);
        g.fillRect(x, y, r.w(), r.h());
        if (!r.word().isEmpty()) {
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            // Starts at a third of the height (at least 8) and drops one size at a time until the
            // word fits within the width less 4. The loop stops at size 7 even if the word still
            // doesn't fit.
            int size = Math.max(8, r.h() / 3);
            FontMetrics metrics;
            do {
                g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size));
                metrics = g.getFontMetrics();
            } while (metrics.stringWidth(r.word()) > r.w() - 4 && --size > 6);
            // Weighted brightness: the logo's 48, 64, 108 gives about 64, below 140, so its word
            // is white.
            double luminance = 0.299 * colour.getRed() + 0.587 * colour.getGreen() + 0.114 * colour.getBlue();
            g.setColor(luminance > 140 ? Color.BLACK : Color.WHITE);
            // The clip keeps a word that is too wide even at size 7 inside its own rectangle.
            g.setClip(x, y, r.w(), r.h());
            // Adding ascent and subtracting descent before halving centres the glyph box
            // vertically on the region.
            g.drawString(r.word(), x + (r.w() - metrics.stringWidth(r.word())) / 2, y + (r.h() + metrics.getAscent() - metrics.getDescent()) / 2);
        }
        g.dispose();
    }
}
