/*
 * Loads a binary ROH spectrum of little-endian floats into the SpectralData arrays, then reads the
 * first line of a matching RCM file as the comment. Header fields come from fixed float positions.
 * The amplitudes and three trailing settings follow at positions that depend on the pixel range.
 */
package com.quaveza.raman;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.EndianUtils;

public class RohFile extends SpectralData {

    /**
     * Coefficients c0..c4 of the polynomial that maps pixel index to Wavelength.
     */
    float[] WavelengthCoeff = new float[5];
    public String SN="";
    public float IntTime=0.0F;
    public int Average=0;
    public int Smoothing = 0;
    public long Tick = 0;
    public float Temperature=0.0F;
    
    
    /**
     * Returns -2 if the first float is not the expected marker, and -1 on a read error or a
     * missing RCM file; otherwise it returns LoadCommentFrom's result.
     */
    @Override
    public int LoadFrom(String filename) {
        // 需要一个临时缓冲，才能执行写入和计算操作
        try (FileInputStream fs = new FileInputStream(filename);
                BufferedInputStream bis = new BufferedInputStream(fs)) {

            float[] Buffer = new float[8192];

            // Starts at 1 so that Buffer[k] is the k-th float of the file, matching the positions
            // used below.
            int nData = 1;
            while (bis.available()>0) {
                Buffer[nData]=EndianUtils.readSwappedFloat(bis);
                nData++;
            }
            bis.close();
            // 1=F
            if(Math.round(Buffer[1]) != 0x46)
                return -2;
            // 2..10 9个字符是序列号
            for(int i =2 ; i<=10; i++)
                SN = SN + (char)Math.round(Buffer[i]);
            WavelengthCoeff[0] = Buffer[75];
            WavelengthCoeff[1] = Buffer[76];
            WavelengthCoeff[2] = Buffer[77];
            WavelengthCoeff[3] = Buffer[78];
            WavelengthCoeff[4] = Buffer[79];
            StartPixel = Math.round(Buffer[80]);
            StopPixel = Math.round(Buffer[81]);
            Tick = Math.round(Buffer[90]/100.0F);
            Temperature = Buffer[99];
            // Amplitudes fill floats 101 to 101+(Stop-Start), and the three settings follow right
            // after them; with pixels 0..2047, IntTime is float 2149, Average 2150 and Smoothing
            // 2151.
            IntTime = Buffer[100+StopPixel-StartPixel+2];
            Average = Math.round(Buffer[100+StopPixel-StartPixel+3]);
            Smoothing = Math.round(Buffer[100+StopPixel-StartPixel+4]);
   
            for(int i =StartPixel; i<=StopPixel; i++)
            {
                Wavelength[i] = WavelengthCoeff[0] + WavelengthCoeff[1]*i + WavelengthCoeff[2]*i*i + WavelengthCoeff[3]*i*i*i + WavelengthCoeff[4]*i*i*i*i;
                // 传递给draw的时候，被限制在StartPixel，Stoppixel之间
                // 之外的数字不会传递给draw函数，所以这里就不必进行对应点位拾取

                Amplitude[i] = Buffer[i-StartPixel+101];
            }
        } catch (IOException ex) {
            return -1;
        }
        // Replaces the last four characters when they end in roh, in any case, so data.ROH looks
        // for data.RCM beside it.
        Pattern rohPattern = Pattern.compile(".[Rr][Oo][Hh]$");
        Matcher matcher = rohPattern.matcher(filename);
        String rcmfilename = matcher.replaceAll(".RCM");
        File file = new File(rcmfilename);
        if (file.exists())
        {
           return LoadCommentFrom(rcmfilename);
        }
        else
        {
            System.out.println(rcmfilename+"is missing.");
            return -1;
        }
    }


    /**
     * Only the first line is kept; an empty file leaves Comment null.
     */
    int LoadCommentFrom(String filename)
    {
        try (FileReader ir = new FileReader(filename)) {
            BufferedReader in = new BufferedReader(ir);
            Comment = in.readLine();    //获取结束,需要判断处理
            ir.close();
            return 0;
        }
        catch (IOException ex) {
            return -1;
        }  
    }   
}
