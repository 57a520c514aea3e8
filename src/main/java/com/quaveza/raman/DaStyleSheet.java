/*
 * Swing HTML style sheet that can be filled from a CSS file on disk, with each text line passed to
 * addRule.
 */
package com.quaveza.raman;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.text.html.StyleSheet;

public class DaStyleSheet extends StyleSheet {
    /**
     * Each line is parsed as a rule of its own, so a rule spread over several lines gets split. A
     * missing file returns silently, and read errors are only printed.
     */
    public void loadStyleSheetFromFile(String filename){
        File file = new File(filename);
        if (!file.exists()) return;
        try (FileReader ir = new FileReader(file)) {
            BufferedReader in = new BufferedReader(ir);
            String line;
            while ((line = in.readLine())!=null){
                addRule(line); //添加一行CSS
            }
            ir.close();
        }catch (FileNotFoundException ex) {
            System.out.println("css file is missing");   //无法找到文件或文件夹
        } catch (IOException ex) {
            System.out.println("io error");
        }  
    }
    
}
