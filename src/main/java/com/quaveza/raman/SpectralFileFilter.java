/*
 * File-chooser filter that shows every directory, so the user can browse, and files with one of
 * six exact extension spellings.
 */
package com.quaveza.raman;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import org.apache.commons.io.FilenameUtils;

public class SpectralFileFilter extends FileFilter{

    @Override
    public boolean accept(File f) {
        // Matching is case-sensitive: a.ROH and a.roh pass, but a.Roh, a.TXT and a.STD do not. A
        // name with no extension gives an empty string and is rejected.
        String extension = FilenameUtils.getExtension(f.getName());
        if (f.isDirectory()) {
            return true;
        }

        if (extension != null) {
            
             if (extension.equals("roh")){
                 return true;
             } 
             else if (extension.equals("ROH")){
                 return true;
             } 
             else if (extension.equals("txt")){
                 return true;
             }
             else if (extension.equals("trt") ) {
                 return true;
             }
             else if (extension.equals("TRT") ) {
                 return true;
             }
             else if (extension.equals("std") ) {
                 return true;
             }
             else
             {
                 return false;
             }
        }
     
        return false;

    }

    @Override
    public String getDescription() {
        return "光谱数据";
    }
    
}
