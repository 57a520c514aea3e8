/*
 * Writes small files in each format into a temporary folder and checks the header fields and pixel
 * arrays each reader fills in. A missing file gives -1 from all three readers; RohFile also has
 * its own -2 case.
 */
package com.quaveza.raman;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.EndianUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The three spectrum file readers on files written here.
 */
class ReadersTest {

    @TempDir
    Path dir;

    private String write(String name, String text) throws IOException {
        Path p = dir.resolve(name);
        Files.write(p, text.getBytes(StandardCharsets.UTF_8));
        return p.toString();
    }

    @Test
    void trtReadsHeaderAndRows() throws IOException {
        // Layout: a comment line, key: value header lines, a blank line, a column header, then
        // semicolon rows. The unreadable row takes no pixel, so 802.5 lands at index 2. The tick
        // count is divided by 100: 250000 ticks of 10 µs is 2.5 s, which is 2500.
        String f = write("a.trt", "quartz\nIntegration time: 12.5 ms\nAverage: 3\n"
                + "Nr of pixels used for smoothing: 2\nSpectrometer: 1105123U1\n"
                + "Timestamp [10 microsec ticks] 250000\n\nWave;Sample\n"
                + "800.5;10\n801.5;20\nbad row\n802.5;30\n");
        TrtFile t = new TrtFile();
        assertEquals(0, t.LoadFrom(f));
        assertEquals("quartz", t.Comment);
        assertEquals(12.5F, t.IntTime);
        assertEquals(3, t.Average);
        assertEquals(2, t.Smoothing);
        assertEquals("1105123U1", t.SN);
        assertEquals(2500, t.Tick);
        assertEquals(0, t.StartPixel);
        assertEquals(2, t.StopPixel);
        assertEquals(802.5, t.Wavelength[2]);
        assertEquals(30.0, t.Amplitude[2]);
        assertEquals(-1, new TrtFile().LoadFrom(dir.resolve("none.trt").toString()));
    }

    @Test
    void txtTakesTwoColumnsOnly() throws IOException {
        // The header and the row with two spaces are both dropped, while tab and single-space rows
        // are kept. That leaves three pixels, with 803 at index 2.
        String f = write("a.txt", "pixel nm counts\n800\t10\n801 20\n802  99\n803\t30\n");
        TxtFile t = new TxtFile();
        assertEquals(0, t.LoadFrom(f));
        assertEquals(2, t.StopPixel);
        assertEquals(801.0, t.Wavelength[1]);
        assertEquals(803.0, t.Wavelength[2]);
        assertEquals(30.0, t.Amplitude[2]);
        assertEquals(-1, new TxtFile().LoadFrom(dir.resolve("none.txt").toString()));
    }

    // buf[n] is the nth float of the file, as RohFile numbers them.
    private String writeRoh(String name, float[] buf) throws IOException {
        File f = dir.resolve(name).toFile();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(f))) {
            for (int n = 1; n < buf.length; n++) {
                EndianUtils.writeSwappedFloat(out, buf[n]);
            }
        }
        return f.getPath();
    }

    /**
     * Builds a .roh image for pixels 10 to 19. buf[1] holds the marker the reader checks; 2 to 10
     * hold the serial, one char per float; 75 to 77 hold the wavelength polynomial; 80 and 81 hold
     * the pixel range; 90 is the tick count; and 99 is the temperature. The ten amplitudes start
     * at 101, followed by integration time, average and smoothing.
     */
    private float[] rohBuffer(int first) {
        int start = 10, stop = 19, n = stop - start + 1;
        float[] buf = new float[104 + n];
        buf[1] = first;
        String sn = "SN1234567";
        for (int i = 0; i < 9; i++) buf[2 + i] = sn.charAt(i);
        buf[75] = 780.0F;
        buf[76] = 0.5F;
        buf[77] = 0.001F;
        buf[80] = start;
        buf[81] = stop;
        buf[90] = 12345;
        buf[99] = 21.5F;
        for (int i = 0; i < n; i++) buf[101 + i] = 100 + i;
        buf[101 + n] = 50.0F;
        buf[102 + n] = 4;
        buf[103 + n] = 1;
        return buf;
    }

    @Test
    void rohReadsFloatsAndComment() throws IOException {
        String f = writeRoh("a.roh", rohBuffer(0x46));
        // The comment comes from a sidecar file with the same base name and an .RCM extension;
        // only its first line is kept.
        write("a.RCM", "sample one\nsecond line\n");
        RohFile r = new RohFile();
        assertEquals(0, r.LoadFrom(f));
        assertEquals("SN1234567", r.SN);
        assertEquals(10, r.StartPixel);
        assertEquals(19, r.StopPixel);
        // At pixel 12 the polynomial gives 780 + 0.5·12 + 0.001·144 = 786.144 nm. Amplitude at
        // pixel p is buf[101 + p − 10], so pixel 12 reads 102.
        assertEquals(780.0 + 0.5 * 12 + 0.001 * 144, r.Wavelength[12], 1e-3);
        assertEquals(102.0, r.Amplitude[12]);
        assertEquals(109.0, r.Amplitude[19]);
        // 12345 divided by 100 is truncated to 123.
        assertEquals(123, r.Tick);
        assertEquals(21.5F, r.Temperature);
        assertEquals(50.0F, r.IntTime);
        assertEquals(4, r.Average);
        assertEquals(1, r.Smoothing);
        assertEquals("sample one", r.Comment);
    }

    @Test
    void rohErrors() throws IOException {
        // Any first float other than the expected marker gives -2.
        assertEquals(-2, new RohFile().LoadFrom(writeRoh("b.roh", rohBuffer(0x45))));
        RohFile r = new RohFile();
        // This file has no .RCM sidecar. The -1 still comes after the floats are read, so pixel 13
        // already holds 103.
        assertEquals(-1, r.LoadFrom(writeRoh("c.ROH", rohBuffer(0x46))));
        assertEquals(103.0, r.Amplitude[13]);
        assertEquals(-1, new RohFile().LoadFrom(dir.resolve("none.roh").toString()));
    }
}
