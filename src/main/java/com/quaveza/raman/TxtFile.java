/*
 * Loads a two-column wavelength/amplitude text file, keeping each line that splits into exactly
 * two tokens.
 */
package com.quaveza.raman;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class TxtFile extends SpectralData {

    @Override
    public int LoadFrom(String filename) {
        String s = "";
        try {
            try (FileReader fr = new FileReader(filename)) {
                BufferedReader bufferedReader = new BufferedReader(fr);
                StartPixel = 0;
                int PixNum = 0;
                while ((s = bufferedReader.readLine()) != null){
                    // The split is on one whitespace character, so "500.1  12" yields three
                    // tokens, one empty, and is skipped.
                    String[] tok = s.split("[\\t\\s]");
                    if(tok.length == 2){
                        Wavelength[PixNum] = Float.parseFloat(tok[0]);
                        Amplitude[PixNum] = Float.parseFloat(tok[1]);
                        PixNum++;
                    }
                }
                // If no line qualifies, StopPixel ends at -1.
                StopPixel = PixNum - 1;
                fr.close();
            }

        } catch (IOException ex) {
            return -1;
        }
        return 0;
    }
}
