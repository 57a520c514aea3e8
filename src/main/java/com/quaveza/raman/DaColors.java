/*
 * Twelve fixed RGB colours handed out by index, so a caller can give each numbered series its own
 * repeating colour.
 */
package com.quaveza.raman;

import java.awt.Color;

public class DaColors {
    private final Color[] mColors = new Color[12];
    public DaColors()
    {
        mColors[0] = new Color(227,35,34);
        mColors[1] = new Color(0,142,91);
        mColors[2] = new Color(38,113,178);
        mColors[3] = new Color(241,145,1);
        mColors[4] = new Color(137,56,109);
        mColors[5] = new Color(31,98,234);
        mColors[6] = new Color(125,3,196);
        mColors[7] = new Color(153,78,68);
        mColors[8] = new Color(187,150,6);
        mColors[9] = new Color(38,187,140);
        mColors[10] = new Color(30,30,30);
        mColors[11] = new Color(11,198,253);
    }

    /**
     * Negative indices are mirrored first, then wrapped modulo 12; for example -14 becomes 14 and
     * yields colour 2.
     */
    public Color GetColor(int iColor)
    {
        if (iColor<0)
            iColor = -1*iColor;
        return mColors[iColor%12];
    }
    
}
