/*
 * Fills TxtFile arrays directly, bypassing file loading, and checks the Raman shift, derivatives,
 * peak search, interpolation, normalization, centroid and chart series.
 */
package com.quaveza.raman;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.jfree.data.xy.DefaultXYDataset;
import org.junit.jupiter.api.Test;

/**
 * What SpectralData computes on a loaded spectrum.
 */
class SpectralDataTest {

    /**
     * Copies into the reader's preallocated arrays, so the inputs must fit in them. StopPixel is
     * set to the last copied index.
     */
    static TxtFile spectrum(double[] wavelength, double[] amplitude) {
        TxtFile s = new TxtFile();
        System.arraycopy(wavelength, 0, s.Wavelength, 0, wavelength.length);
        System.arraycopy(amplitude, 0, s.Amplitude, 0, amplitude.length);
        s.StopPixel = wavelength.length - 1;
        return s;
    }

    /** 300 pixels from 786 nm, baseline 50 and two bands of height 1000 at pixels 100 and 200. */
    static TxtFile bands(double sigma) {
        double[] w = new double[300], a = new double[300];
        for (int i = 0; i < 300; i++) {
            w[i] = 786.0 + i;
            a[i] = 50.0 + 1000.0 * (Math.exp(-(i - 100) * (i - 100) / (2 * sigma * sigma))
                    + Math.exp(-(i - 200) * (i - 200) / (2 * sigma * sigma)));
        }
        TxtFile s = spectrum(w, a);
        // At 785 nm, pixel 0 (786 nm) sits near 16.2 cm⁻¹, band 100 (886 nm) near 1452.2, band 200
        // (986 nm) near 2596.9, and pixel 299 (1085 nm) near 3522.3. The data therefore covers the
        // standard grid of 100 to 3500.
        s.GetWaveNumber(785.0);
        return s;
    }

    @Test
    void ramanShift() {
        TxtFile s = spectrum(new double[] {780, 785, 850}, new double[3]);
        s.GetWaveNumber(785.0);
        assertArrayEquals(new double[] {0, 0, 1e7 / 785 - 1e7 / 850}, new double[] {s.WaveNumber[0], s.WaveNumber[1], s.WaveNumber[2]}, 1e-6);
    }

    @Test
    void derivativesOfRampAndParabola() {
        // Wavelengths are left at zero because the derivatives are taken per pixel. The exact
        // answers are slope 1 for the ramp and 2 for i². The first and last five pixels stay 0.
        double[] w = new double[20], ramp = new double[20], parabola = new double[20];
        for (int i = 0; i < 20; i++) {
            ramp[i] = 3 + i;
            parabola[i] = i * i;
        }
        TxtFile r = spectrum(w, ramp), p = spectrum(w, parabola);
        r.GetApprox1StDerivative();
        p.GetApprox2ndDerivative();
        for (int i = 0; i < 20; i++) {
            boolean edge = i <= 4 || i >= 15;
            assertEquals(edge ? 0.0 : 1.0, r.dAmplitude[i], 1e-12);
            assertEquals(edge ? 0.0 : 2.0, p.d2Amplitude[i], 1e-12);
        }
    }

    @Test
    void peaksAtTheBands() {
        TxtFile s = bands(4.0);
        s.GetApprox2ndDerivative();
        s.GetPeaks(1.0, 100.0, 10.0);
        assertEquals(2, s.list.size());
        Peak p = (Peak) s.list.get(0);
        assertEquals(s.WaveNumber[100], p.WaveNumber, 0.5);
        // 1050 is the baseline of 50 plus the band height of 1000. The other band, 100 pixels
        // away, adds almost nothing.
        assertEquals(1050.0, p.Amplitude, 1.0);
        assertEquals(s.WaveNumber[200], ((Peak) s.list.get(1)).WaveNumber, 0.5);
    }

    @Test
    void peaksBelowMinShiftOrThresholdAreDropped() {
        TxtFile s = bands(4.0);
        s.GetApprox2ndDerivative();
        // Pixel 150 sits near 2055 cm⁻¹, so the band near 1452 is dropped and the one near 2597
        // stays. The list is rebuilt on each call rather than added to.
        s.GetPeaks(1.0, s.WaveNumber[150], 10.0);
        assertEquals(1, s.list.size());
        assertEquals(s.WaveNumber[200], ((Peak) s.list.get(0)).WaveNumber, 0.5);
        // With 100 as the first argument, both bands that passed at 1.0 are gone.
        s.GetPeaks(100.0, 100.0, 10.0);
        assertEquals(0, s.list.size());
        // Wider than the bands' spacing and than the data on either side.
        s.GetPeaks(1.0, 100.0, 6000.0);
        assertEquals(0, s.list.size());
    }

    @Test
    void interpolateOverTheWholeRange() {
        // Linear between points and clamped outside them: 0.5 lies halfway from 0 to 10, and
        // shifts beyond the ends return the end amplitudes.
        TxtFile s = spectrum(new double[3], new double[] {0, 10, 20});
        s.WaveNumber[1] = 1;
        s.WaveNumber[2] = 2;
        assertEquals(5.0, s.interpolate(0.5));
        assertEquals(15.0, s.interpolate(1.5));
        assertEquals(0.0, s.interpolate(-1));
        assertEquals(20.0, s.interpolate(3));
    }

    @Test
    void normalize() {
        TxtFile s = spectrum(new double[4], new double[] {2, 2, 2, 2});
        s.normalizeAmplitude();
        // A constant spectrum of 2 stays at 2.
        assertEquals(2.0, s.nAmplitude[3], 1e-12);
        s.dAmplitude[1] = 3;
        s.dAmplitude[2] = 4;
        // The derivative is scaled to unit length: (3, 4) has length 5, giving 0.6 and 0.8.
        s.normalizedAmplitude();
        assertArrayEquals(new double[] {0, 0.6, 0.8, 0}, java.util.Arrays.copyOf(s.ndAmplitude, 4), 1e-12);
    }

    @Test
    void centroid() {
        TxtFile s = spectrum(new double[] {1, 2, 3, 4, 5}, new double[] {9, 1, -3, 0, 9});
        // The expected value weights x=2 by 1 and x=3 by 3: (2 + 9)/4 = 2.75. A range of 3.5 to 4
        // gives its midpoint, 3.75.
        assertEquals((2 * 1 + 3 * 3) / 4.0, s.getCentroidWavelength(1, 5), 1e-12);
        assertEquals(3.75, s.getCentroidWavelength(3.5, 4), 1e-12);
    }

    @Test
    void drawSeries() {
        TxtFile s = spectrum(new double[] {800, 801, 802, 803, 804}, new double[] {1, 2, 3, 4, 5});
        s.title = "s";
        // Shifts of 50 and 3600 fall outside what draw_Amplitude_WaveNumber keeps, so that series
        // has three points, with index 2 being pixel 3 at amplitude 4.
        double[] shifts = {50, 150, 1000, 3400, 3600};
        System.arraycopy(shifts, 0, s.WaveNumber, 0, 5);
        s.dAmplitude[2] = 1;
        s.normalizedAmplitude();
        s.d2Amplitude[3] = 7;
        DefaultXYDataset ds = new DefaultXYDataset();
        // The "other" series takes index 0, so the series for s lands at index 1. Each draw then
        // replaces that series under the same key, keeping the count at 2.
        ds.addSeries("other", new double[2][1]);

        assertEquals(1, s.draw_Amplitude_Wavelength(ds));
        assertEquals(804.0, ds.getXValue(1, 4));
        assertEquals(5.0, ds.getYValue(1, 4));

        assertEquals(1, s.draw_Amplitude_WaveNumber(ds));
        assertEquals(2, ds.getSeriesCount());
        assertEquals(3, ds.getItemCount(1));
        assertEquals(150.0, ds.getXValue(1, 0));
        assertEquals(4.0, ds.getYValue(1, 2));

        assertEquals(1, s.draw_dAmplitude_WaveNumber(ds));
        assertEquals(5, ds.getItemCount(1));
        assertEquals(1.0, ds.getYValue(1, 2));

        assertEquals(1, s.draw_d2Amplitude_WaveNumber(ds));
        assertEquals(3400.0, ds.getXValue(1, 3));
        assertEquals(7.0, ds.getYValue(1, 3));
    }
}
