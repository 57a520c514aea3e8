/*
 * Checks DaMath integration and pixel search on small arrays, the DaColors palette, loading a CSS
 * file into DaStyleSheet, and which names SpectralFileFilter accepts.
 */
package com.quaveza.raman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import javax.swing.text.html.CSS;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Band area, palette, style sheet and file filter.
 */
class ToolsTest {

    @TempDir
    Path dir;

    @Test
    void integrationOnAnUnevenGrid() {
        double[] x = {0, 1, 3, 6, 10, 15, 21};
        double[] y = {1, 1, 1, 1, 1, 1, 1};
        // With y = 1 the area is the width of the range: 12 − 0.5 = 11.5, on an uneven grid.
        // Swapped bounds give the same area, and a bound outside 0 to 21 gives 0.
        assertEquals(11.5, DaMath.GetIntegration(x, y, 0, 6, 0.5, 12), 1e-12);
        assertEquals(11.5, DaMath.GetIntegration(x, y, 0, 6, 12, 0.5), 1e-12);
        assertEquals(0.0, DaMath.GetIntegration(x, y, 0, 6, -1, 12));
        assertEquals(0.0, DaMath.GetIntegration(x, y, 0, 6, 0.5, 22));
    }

    @Test
    void pixelBefore() {
        double[] x = new double[100];
        for (int i = 0; i < 100; i++) x[i] = i;
        // Returns the index just before the value: 42.5 gives 42, and 99, exactly the last point,
        // gives 98. Values past either end give -1.
        assertEquals(42, DaMath.GetPixelBefore(x, 42.5, 0, 99));
        assertEquals(0, DaMath.GetPixelBefore(x, 0.5, 0, 99));
        assertEquals(98, DaMath.GetPixelBefore(x, 99, 0, 99));
        assertEquals(-1, DaMath.GetPixelBefore(x, 99.5, 0, 99));
        assertEquals(-1, DaMath.GetPixelBefore(x, -0.5, 0, 99));
    }

    @Test
    void palette() {
        DaColors c = new DaColors();
        Set<Color> all = new HashSet<Color>();
        // Twelve distinct colours. The index wraps every 12, so 14 gives the colour of 2, and -3
        // gives the colour of 3 rather than 9.
        for (int i = 0; i < 12; i++) all.add(c.GetColor(i));
        assertEquals(12, all.size());
        assertEquals(c.GetColor(2), c.GetColor(14));
        assertEquals(c.GetColor(3), c.GetColor(-3));
        assertNotEquals(c.GetColor(3), c.GetColor(9));
    }

    @Test
    void styleSheetFromFile() throws IOException {
        Path css = dir.resolve("a.css");
        Files.write(css, "p { color: #ff0000 }\nh1 { font-size: 20pt }\n".getBytes(StandardCharsets.UTF_8));
        DaStyleSheet sheet = new DaStyleSheet();
        sheet.loadStyleSheetFromFile(css.toString());
        assertEquals(Color.RED, sheet.getForeground(sheet.getRule("p")));
        assertTrue(sheet.getRule("h1").isDefined(CSS.Attribute.FONT_SIZE));

        DaStyleSheet empty = new DaStyleSheet();
        // A missing file throws nothing and leaves the sheet without a colour for p.
        empty.loadStyleSheetFromFile(dir.resolve("none.css").toString());
        assertFalse(empty.getRule("p").isDefined(CSS.Attribute.COLOR));
    }

    @Test
    void fileFilter() {
        SpectralFileFilter f = new SpectralFileFilter();
        // Folders are accepted. roh and trt pass in lower or all-upper case, while txt and std
        // pass only in lower case. Mixed case and names without an extension are rejected.
        assertTrue(f.accept(dir.toFile()));
        for (String ok : new String[] {"roh", "ROH", "txt", "trt", "TRT", "std"}) {
            assertTrue(f.accept(new File("a." + ok)), ok);
        }
        for (String no : new String[] {"a.Roh", "a.TXT", "a.csv", "a"}) {
            assertFalse(f.accept(new File(no)), no);
        }
    }
}
