/*
 * Loads a spectrometer text export into the inherited Wavelength and Amplitude arrays. It reads a
 * fixed header of comment, integration time, averaging count, smoothing width, serial number and
 * timestamp. It then skips two lines and keeps each "wavelength;amplitude" row.
 */
package com.quaveza.raman;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TrtFile extends SpectralData {

    public float IntTime = 0.0F;
    public int Average = 0;
    public int Smoothing = 0;
    public String SN = "";
    public long Tick = 0;

    @Override
    public int LoadFrom(String filename) {
        String s = "";
        try {
            try (FileReader fr = new FileReader(filename)) {
                BufferedReader bufferedReader = new BufferedReader(fr);
                Comment = bufferedReader.readLine();
                s = bufferedReader.readLine();

                Scanner scan = new Scanner(s);
                scan.findInLine("Integration time: ");
                IntTime = scan.nextFloat();
                s = bufferedReader.readLine();

                scan = new Scanner(s);
                scan.findInLine("Average: ");
                Average = scan.nextInt();
                s = bufferedReader.readLine();

                scan = new Scanner(s);
                scan.findInLine("Nr of pixels used for smoothing: ");
                Smoothing = scan.nextInt();
                s = bufferedReader.readLine();

                // Extract the spectrometer serial number from this line
                Pattern pattern = Pattern.compile("\\d\\w+");
                Matcher matcher = pattern.matcher(s);
                if(matcher.find())
                    SN = matcher.group();
                s = bufferedReader.readLine();

                // Timestamp is given in 10 microsecond ticks
                scan = new Scanner(s);
                scan.findInLine("Timestamp \\[10 microsec ticks\\]");
                // Dividing 10-microsecond ticks by 100 gives milliseconds, rounded: 123456 ticks
                // become 1234.56 and then 1235.
                Tick = Math.round(scan.nextFloat() / 100);
                s = bufferedReader.readLine();
                // The two lines after the timestamp are discarded unread.
                s = bufferedReader.readLine();

                StartPixel = 0;
                int PixNum = 0;
                while ((s = bufferedReader.readLine()) != null)
                {
                    String[] tok = s.split("[;]");
                    // Rows that do not split into exactly two fields, such as blank lines, are
                    // skipped and do not advance PixNum.
                    if(tok.length == 2){
                    Wavelength[PixNum] = Float.parseFloat(tok[0]);
                    Amplitude[PixNum] = Float.parseFloat(tok[1]);
                    PixNum++;
                    }
                }
                StopPixel = PixNum - 1;
                fr.close();
            }

        } catch (IOException ex) {
            return -1;
        }
        return 0;
    }
}
