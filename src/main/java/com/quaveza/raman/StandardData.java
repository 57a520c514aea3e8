/*
 * Reads and writes a reference spectrum stored as a name line, a comment line, a start/stop/count
 * wavenumber header and one amplitude per line, and builds such spectra from any SpectralData. The
 * file keeps only amplitudes, so LoadFrom rebuilds the evenly spaced WaveNumber grid from the
 * header. Generate fills that grid by calling interpolate on the source spectrum. dotdAmplitude
 * then compares two standards by summing products of their ndAmplitude values, but only when their
 * grids agree.
 */
package com.quaveza.raman;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Scanner;

public class StandardData extends SpectralData {

    /**
     * With these values the step is (3500 - 100) / 1700 = 2 wavenumbers.
     */
    final static int STARTWAVENUMBER = 100;
    final static int STOPWAVENUMBER = 3500;
    final static int NRWAVENUMBER = 1701;

    public String StandardName = "";
    double StartWaveNumber = 0.0;
    double StopWaveNumber = 0.0;
    int NrWaveNumber = 0;

    @Override
    public int LoadFrom(String filename)
    {
        String s = "";

        try {
            try (FileReader fr = new FileReader(filename)) {
                BufferedReader bufferedReader = new BufferedReader(fr);
                StandardName = bufferedReader.readLine();
                Comment = bufferedReader.readLine();
                s = bufferedReader.readLine();

                Scanner scan = new Scanner(s);
                scan.findInLine("StartWaveNumber: ");
                StartWaveNumber = scan.nextFloat();
                s = bufferedReader.readLine();

                scan = new Scanner(s);
                scan.findInLine("StopWaveNumber: ");
                StopWaveNumber = scan.nextFloat();
                s = bufferedReader.readLine();

                scan = new Scanner(s);
                scan.findInLine("NrWaveNumber: ");
                NrWaveNumber = scan.nextInt();
                // A count of two or less is rejected before the step is computed; by then the
                // name, comment and start/stop fields are already overwritten.
                if(NrWaveNumber <= 2)return -3;
                // For example, start 100, stop 3500 and count 1701 give a step of 2.0, so pixel 3
                // sits at 106.
                double StepWaveNumber = (StopWaveNumber - StartWaveNumber) / (NrWaveNumber - 1);

                StartPixel = 0;
                int PixNum = 0;
                // StopPixel comes from the number of amplitude lines actually read, not from
                // NrWaveNumber.
                while ((s = bufferedReader.readLine()) != null) {
                    WaveNumber[PixNum] = StartWaveNumber + PixNum * StepWaveNumber;
                    Amplitude[PixNum] = Double.parseDouble(s);
                    PixNum++;
                }
                StopPixel = PixNum - 1;
                fr.close();
            }
        } catch (IOException ex) {
            // Only I/O failures map to -1; a malformed header or amplitude line throws an
            // unchecked Scanner or NumberFormatException out of the method.
            return -1;
        }
        return 0;
    }

    /**
     * Writes the same layout that LoadFrom parses, emitting NrWaveNumber amplitudes from index 0
     * regardless of StartPixel.
     */
    public int WriteTo(String filename)
    {
        try {
            try (FileWriter fw = new FileWriter(filename)) {
                BufferedWriter bufferedWriter = new BufferedWriter(fw);
                bufferedWriter.write(StandardName + "\n");
                bufferedWriter.write(Comment + "\n");

                String s = "StartWaveNumber: " + String.valueOf(StartWaveNumber);
                bufferedWriter.write(s + "\n");
                s = "StopWaveNumber: " + String.valueOf(StopWaveNumber);
                bufferedWriter.write(s + "\n");
                s = "NrWaveNumber: " + String.valueOf(NrWaveNumber);
                bufferedWriter.write(s + "\n");

                for (int i = 0; i < NrWaveNumber; i++) {
                    s = String.valueOf(Amplitude[i]);
                    bufferedWriter.write(s + "\n");
                }
                // The BufferedWriter is not itself closed, so this flush is what pushes its
                // buffered text into fw before fw closes.
                bufferedWriter.flush();
                fw.close();
            }
        } catch (IOException ex) {
            return -1;
        }
        return 0;
    }

    /**
     * Returns -1 without touching this object when the requested start lies below both ends of the
     * source range, when the stop lies above both, or when the count is under three. Comparing
     * against both ends makes the check work for ascending or descending source data. For example,
     * with a source spanning 200 to 3000, a start of 150 is rejected.
     */
    public int Generate(SpectralData origData, String xStandardName,
            double xStartWaveNumber, double xStopWaveNumber, int xNrWaveNumber) {
        if (xStartWaveNumber < origData.WaveNumber[origData.StartPixel]
                && xStartWaveNumber < origData.WaveNumber[origData.StopPixel]) {
            return -1;
        }
        if (xStopWaveNumber > origData.WaveNumber[origData.StartPixel]
                && xStopWaveNumber > origData.WaveNumber[origData.StopPixel]) {
            return -1;
        }
        if (xNrWaveNumber <= 2) {
            return -1;
        }

        double xStepWaveNumber = (xStopWaveNumber - xStartWaveNumber) / (xNrWaveNumber - 1);
        Comment = origData.Comment;
        StandardName = xStandardName;
        StartWaveNumber = xStartWaveNumber;
        StopWaveNumber = xStopWaveNumber;
        NrWaveNumber = xNrWaveNumber;

        StartPixel = 0;
        StopPixel = NrWaveNumber - 1;
        // Resample the original spectrum onto an evenly spaced wavenumber grid
        for (int i = 0; i < xNrWaveNumber; i++) {
            WaveNumber[i] = xStartWaveNumber + i * xStepWaveNumber;
            Amplitude[i] = origData.interpolate(WaveNumber[i]);
        }

        return 0;
    }

    /**
     * Returns 0 both when the counts differ or either end differs by more than 0.1 and when the
     * sum itself is zero. It iterates over d1's pixel range and uses the same indices into d2.
     */
    public static double dotdAmplitude(StandardData d1, StandardData d2) {
        double result = 0.0;

        if (d1.NrWaveNumber != d2.NrWaveNumber)
            return 0;

        if (Math.abs(d1.StartWaveNumber - d2.StartWaveNumber) > 0.1)
            return 0;

        if (Math.abs(d1.StopWaveNumber - d2.StopWaveNumber) > 0.1)
            return 0;

        for (int i = d1.StartPixel; i <= d1.StopPixel; i++) {
            result += d1.ndAmplitude[i] * d2.ndAmplitude[i];
        }

        return result;
    }
}
