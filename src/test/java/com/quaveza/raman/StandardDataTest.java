/*
 * Builds standards by resampling the two-band test spectrum onto the fixed grid. It checks the
 * grid and the failure codes, writes a standard and reads it back, and scores pairs of normalized
 * standards with dotdAmplitude.
 */
package com.quaveza.raman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Standards made from a spectrum, written, read back and matched.
 */
class StandardDataTest {

    @TempDir
    Path dir;

    /**
     * Uses the default grid and fails the test unless Generate returns 0. FormStandardTest reuses
     * it.
     */
    static StandardData standardOf(SpectralData s) {
        StandardData std = new StandardData();
        assertEquals(0, std.Generate(s, "quartz", StandardData.STARTWAVENUMBER,
                StandardData.STOPWAVENUMBER, StandardData.NRWAVENUMBER));
        return std;
    }

    @Test
    void generateResamplesOnTheEvenGrid() {
        TxtFile s = SpectralDataTest.bands(4.0);
        s.Comment = "sample";
        StandardData std = standardOf(s);
        assertEquals(1700, std.StopPixel);
        assertEquals("sample", std.Comment);
        // Index 450 of the grid from 100 to 3500 in steps of 2 is 100 + 2·450 = 1000.
        assertEquals(1000.0, std.WaveNumber[450], 1e-9);
        assertEquals(s.interpolate(1000.0), std.Amplitude[450], 1e-9);
        assertEquals(s.interpolate(3500.0), std.Amplitude[1700], 1e-9);
        // A point count of 2 fails, and so does a stop of 4000, which lies beyond the data's last
        // shift near 3522.
        assertEquals(-1, new StandardData().Generate(s, "x", 100, 3500, 2));
        assertEquals(-1, new StandardData().Generate(s, "x", 100, 4000, StandardData.NRWAVENUMBER));
        // An already generated standard can be regenerated on a narrower range.
        assertEquals(0, std.Generate(s, "x", 100, 3000, StandardData.NRWAVENUMBER));
        assertEquals(0, new StandardData().Generate(s, "x", 100, 3500, SpectralData.mMAXPIXEL));
    }

    @Test
    void writeAndLoadRoundTrip() {
        StandardData std = standardOf(SpectralDataTest.bands(4.0));
        String f = dir.resolve("quartz.std").toString();
        assertEquals(0, std.WriteTo(f));
        StandardData back = new StandardData();
        assertEquals(0, back.LoadFrom(f));
        assertEquals("quartz", back.StandardName);
        assertEquals(std.StopPixel, back.StopPixel);
        assertEquals(std.WaveNumber[1234], back.WaveNumber[1234], 1e-9);
        assertEquals(std.Amplitude[1234], back.Amplitude[1234]);
    }

    @Test
    void loadErrors() throws IOException {
        Path f = dir.resolve("short.std");
        // A name line, a comment line, three header lines and two values. This file is rejected
        // with -3.
        Files.write(f, "n\nc\nStartWaveNumber: 100.0\nStopWaveNumber: 200.0\nNrWaveNumber: 2\n1\n2\n"
                .getBytes(StandardCharsets.UTF_8));
        assertEquals(-3, new StandardData().LoadFrom(f.toString()));
        assertEquals(-1, new StandardData().LoadFrom(dir.resolve("none.std").toString()));
    }

    static StandardData matchable(double sigma) {
        StandardData std = standardOf(SpectralDataTest.bands(sigma));
        std.GetApprox1StDerivative();
        std.normalizedAmplitude();
        return std;
    }

    @Test
    void matchScores() {
        StandardData a = matchable(4.0);
        // Identical standards score 1. A different band width scores between 0 and 0.95. A grid
        // starting at 200 instead of 100 scores exactly 0.
        assertEquals(1.0, StandardData.dotdAmplitude(a, matchable(4.0)), 1e-9);
        double other = StandardData.dotdAmplitude(a, matchable(9.0));
        assertTrue(other < 0.95 && other > 0, "score " + other);

        StandardData shifted = new StandardData();
        shifted.Generate(SpectralDataTest.bands(4.0), "b", 200, 3500, StandardData.NRWAVENUMBER);
        shifted.GetApprox1StDerivative();
        shifted.normalizedAmplitude();
        assertEquals(0.0, StandardData.dotdAmplitude(a, shifted));
    }
}
