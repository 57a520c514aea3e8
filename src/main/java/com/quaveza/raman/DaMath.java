/*
 * Numeric helpers for sampled curves whose x values rise with index. GetPixelBefore finds the
 * sample interval that holds a given x, and GetIntegration calls it once for each bound, then adds
 * interpolated partial cells at both ends.
 */
package com.quaveza.raman;

public class DaMath {
    /**
     * Returns k with x[k] <= curx < x[k+1] inside startPixel..stopPixel, or -1 when curx lies
     * outside x[startPixel]..x[stopPixel] or 20 halvings end without a match; it expects at least
     * three samples in range. Example: x = 0..5 and curx 2.5 pass the shortcuts, bisect at i=2 and
     * return 2.
     */
    public static int GetPixelBefore(double[] x,double curx,int startPixel,int stopPixel)
    {
        // 并不支持 x[]数组中出现相同的两个序列号
        // 先检查 curx 是否在 xMin..xMax 范围内
        if (x[startPixel] > curx)
        {
            return -1;
        }
        else if (x[stopPixel] < curx)
        {
            return -1;
        }     
        else
        {
            // 可以肯定 curx 在  xMin..xMax 范围内
            // 免遍历
            if (x[stopPixel-1]<=curx)
            {
                return stopPixel-1;
            }            
            // 免遍历
            if (x[stopPixel-2]<=curx)
            {
                return stopPixel-2;
            }
            // 免遍历
            if (x[startPixel+1]>curx)
            {
                return startPixel;
            }
            // 开始遍历
            // 数组是单调递增的，因此可以用二分法查找
            int i;
            // 使用二分法，查找 curx 的位置，最多查找20次，仍然找不到就返回-1
            int j=0;
            while (j<20)
            {
                i = (startPixel+stopPixel)/2;
                j++;
                // Once curx lies between x[i-1] and x[i+2], one of three intervals holds it, so
                // the search stops here.
                if (x[i+2]>curx && x[i-1]<curx){
                    if( curx <x[i]  )
                    {
                        return i-1;
                    }
                    else if ( curx < x[i+1])
                    {
                        return i;
                    }
                    else
                    {
                        return i+1;
                    }
                }
                if (x[i] < curx)
                {
                    startPixel = i;
                }
                if( curx < x[i] )
                {
                    stopPixel = i;
                }
            }
            return -1;
        }
        
    }
    
    
    /**
     * Integrates y over x from intStartx to intStopx, given in either order. Returns 0.0 when
     * either bound falls outside the range or fewer than two samples lie between them. It reads
     * x[stopPixel+1], so the upper pixel must not be the last array element.
     */
    public static double GetIntegration(double[] x,double[] y,int mStartPixel,int mStopPixel,double intStartx,double intStopx)
    {
        if (intStopx < intStartx)
        {
            double w = intStopx;
            intStopx = intStartx;
            intStartx = w;
        }
        int startPixel,stopPixel;
        startPixel = GetPixelBefore(x,intStartx,mStartPixel,mStopPixel);
        stopPixel = GetPixelBefore(x,intStopx,mStartPixel,mStopPixel);
        if (stopPixel < 0)
        {
            return 0.0;
        }
        if (startPixel < 0)
        {
            return 0.0;
        }
        if (stopPixel < startPixel+2)
        {
            return 0.0;
        }
        double sum=0;
        // 先积分，不包括头尾两个点位的积分
        for (int i = startPixel+2; i<stopPixel; i++)
        {
            sum += y[i] * (x[i+1]-x[i-1])/2.0;                
        }
        // 再积分尾，以该点位为中心的前一半
        sum += y[stopPixel] * (x[stopPixel]-x[stopPixel-1])/2.0;
        // 最后积分头，以该点位为中心的后一半
        sum += y[startPixel+1] * (x[startPixel+2]-x[startPixel+1])/2.0;
    
        // 积分开始的头，在startPixel+1对应的后一半
        // intStart ~ x[startPixel+1] ~ x[startPixel]
        double rate = (x[startPixel+1]-intStartx)/(x[startPixel+1]-x[startPixel]);
        // rate weights the two samples for a linear interpolation at intStartx: with x[s]=0,
        // x[s+1]=2 and intStartx=0.5, rate is 0.75 and the amplitude is 0.75*y[s]+0.25*y[s+1].
        double pointamplitude = rate*y[startPixel]+(1-rate)*y[startPixel+1];
        double beforeslim = (x[startPixel+1]-intStartx)*pointamplitude;
    
        // 积分结束的尾，在stopPixel，后一半的头面积一定可以计入
        // aStop ~ x[stopPixel+1] ~ x[stopPixel]
        rate = (x[stopPixel+1]-intStopx)/(x[stopPixel+1]-x[stopPixel]);
        pointamplitude = rate*y[stopPixel]+(1-rate)*y[stopPixel+1];
        double afterslim = (intStopx-x[stopPixel])*pointamplitude;
    
        return sum+beforeslim+afterslim;
    } 
}
