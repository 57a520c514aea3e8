/*
 * One peak found by GetPeaks: its position in wavenumber and its amplitude.
 */
package com.quaveza.raman;

public class Peak {
    double WaveNumber = 0.0;
    double Amplitude = 0.0;
}
