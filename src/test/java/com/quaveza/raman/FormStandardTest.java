/*
 * Shows a FormStandard on the event thread with a standard built from the two-band test spectrum,
 * types a name and clicks confirm. It then checks that the window has hidden itself and that the
 * file it wrote under a temporary user.dir loads back.
 */
package com.quaveza.raman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Path;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The window saves standardData as standards/NAME.std in a fresh working folder.
 */
class FormStandardTest {

    @TempDir
    Path dir;

    /**
     * Searches the component tree depth first and returns the first JTextField it finds, or null.
     * The test assumes the form's name box is that first field.
     */
    static JTextField textField(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JTextField) return (JTextField) child;
            if (child instanceof Container) {
                JTextField found = textField((Container) child);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    void saveWritesTheStandard() throws Exception {
        String userDir = System.getProperty("user.dir");
        // The save goes to standards/NAME.std under user.dir, so pointing user.dir at the temp
        // folder keeps the real working folder untouched. The finally block restores it even if
        // the form throws.
        System.setProperty("user.dir", dir.toString());
        try {
            final FormStandard[] form = new FormStandard[1];
            // invokeAndWait runs the Swing work on the event thread and blocks until it finishes,
            // so form[0] is set before the assertions. The one-element array lets the anonymous
            // class hand the form back.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    form[0] = new FormStandard();
                    form[0].standardData = StandardDataTest.standardOf(SpectralDataTest.bands(4.0));
                    form[0].setVisible(true);
                    textField(form[0].getContentPane()).setText("quartz");
                    form[0].jButtonConfirm.doClick();
                }
            });
            assertFalse(form[0].isVisible());
            form[0].dispose();
        } finally {
            System.setProperty("user.dir", userDir);
        }
        File saved = new File(dir.toFile(), "standards/quartz.std");
        assertTrue(saved.exists());
        StandardData back = new StandardData();
        assertEquals(0, back.LoadFrom(saved.getPath()));
        assertEquals("quartz", back.StandardName);
        // 1700 is the last index of the default 1701-point grid.
        assertEquals(1700, back.StopPixel);
    }
}
