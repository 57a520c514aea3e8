/*
 * Picks a reader by the lower-cased extension, loads the file, converts it to Raman shift and
 * prints its peaks, then resamples it into a standard on the fixed shift grid. That standard and
 * each .std file in the standards folder under user.dir get the same derivative and normalization
 * before each saved one is scored against it with dotdAmplitude.
 */
package com.quaveza.raman;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

/**
 * Plays the calling program: loads one spectrum, prints its peaks and its match to each saved
 * standard, then opens FormStandard to save it. Arguments: the spectrum file and the laser in nm.
 */
public class Example {

    /**
     * args[1] is read only for non-.std input, so a .std file needs just one argument.
     */
    public static void main(String[] args) {
        File file = new File(args[0]);
        if (!file.isFile() || !new SpectralFileFilter().accept(file)) {
            System.out.println(args[0] + " is not a spectrum file.");
            return;
        }
        String extension = FilenameUtils.getExtension(file.getName()).toLowerCase();
        SpectralData spectrum;
        // The filter passes only roh, trt, txt and std (ToolsTest), and ROH and TRT arrive here
        // lower-cased, so the final else is reached only by .std files.
        if (extension.equals("roh"))
            spectrum = new RohFile();
        else if (extension.equals("trt"))
            spectrum = new TrtFile();
        else if (extension.equals("txt"))
            spectrum = new TxtFile();
        else
            spectrum = new StandardData();
        // A nonzero code is only printed, and the run goes on with whatever the reader filled in;
        // ReadersTest shows a .ROH file returning -1 with its amplitudes already read.
        int result = spectrum.LoadFrom(file.getPath());
        if (result != 0)
            System.out.println("LoadFrom returned " + result);
        spectrum.title = file.getName();
        // A .std file already holds shifts. For other files at 785 nm, a pixel at 850 nm gets
        // 1e7/785 − 1e7/850 ≈ 974.1 cm⁻¹, and pixels at or below the laser line get 0.
        if (!extension.equals("std"))
            spectrum.GetWaveNumber(Double.valueOf(args[1]));

        spectrum.GetApprox2ndDerivative();
        spectrum.GetPeaks(1.0, 100.0, 10.0);
        for (Object o : spectrum.list) {
            Peak p = (Peak) o;
            System.out.println("peak " + p.WaveNumber + " 1/cm, amplitude " + p.Amplitude);
        }

        // A .std input is its own standard.
        StandardData standard;
        if (spectrum instanceof StandardData) {
            standard = (StandardData) spectrum;
        } else {
            standard = new StandardData();
            // The default grid runs from 100 to 3500 cm⁻¹ in steps of 2, which is 1701 points with
            // StopPixel 1700.
            result = standard.Generate(spectrum, file.getName(), StandardData.STARTWAVENUMBER,
                    StandardData.STOPWAVENUMBER, StandardData.NRWAVENUMBER);
            if (result != 0) {
                // The spectrum does not reach over the standards' grid.
                System.out.println("Generate returned " + result);
                return;
            }
        }
        // Both sides get the same first derivative and unit-length scaling, so two identical
        // standards score exactly 1.0.
        standard.GetApprox1StDerivative();
        standard.normalizedAmplitude();
        // listFiles returns null when the folder is missing, hence the check. FormStandard saves
        // into this same standards folder.
        File[] saved = new File(System.getProperty("user.dir"), "standards").listFiles();
        if (saved != null) {
            for (File f : saved) {
                if (!f.getName().endsWith(".std")) continue;
                StandardData other = new StandardData();
                other.LoadFrom(f.getPath());
                other.GetApprox1StDerivative();
                other.normalizedAmplitude();
                System.out.println(other.StandardName + " " + StandardData.dotdAmplitude(standard, other));
            }
        }

        FormStandard.main(null);
        final FormStandard form = new FormStandard();
        form.standardData = standard;
        form.jButtonConfirm.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Once the window is gone, nothing keeps the program running.
                form.dispose();
            }
        });
        form.setVisible(true);
    }
}
