/*
 * Base for one spectrum held in 4096-slot arrays indexed directly by pixel number, where only
 * StartPixel..StopPixel inclusive is meaningful. A subclass's LoadFrom fills Wavelength and
 * Amplitude, and GetWaveNumber, the derivative, normalisation and peak methods derive the other
 * arrays and list from them. Each draw method copies one pair of arrays into a chart dataset under
 * this spectrum's title. Each derived array is only valid after the method that fills it has run.
 */
package com.quaveza.raman;

import java.util.LinkedList;

import org.apache.commons.math3.fitting.PolynomialCurveFitter;
import org.apache.commons.math3.fitting.WeightedObservedPoints;
import org.jfree.data.xy.DefaultXYDataset;

public abstract class SpectralData {
    // 光谱数据名称，显示数据绘图表示名称
    String title = "";    
    // 包含原始光强数据
    static final int mMAXPIXEL = 4096;  // 最大4096个点位
    public double[] Wavelength = new double[mMAXPIXEL];
    public double[] Amplitude = new double[mMAXPIXEL];
    // 光强度一阶导数，通常留有噪声
    public double[] dAmplitude = new double[mMAXPIXEL];  // 扩展
    public double[] d2Amplitude = new double[mMAXPIXEL];   // 扩展

    // 归一化的数据
    public double[] nAmplitude = new double[mMAXPIXEL];
    // 归一化的一阶导数数据
    public double[] ndAmplitude = new double[mMAXPIXEL];

    public double[] WaveNumber = new double[mMAXPIXEL];
    public int StartPixel = 0;
    public int StopPixel = 0;  // Stop point in pixel

    public String Comment="";

    /**
     * Raw list of Peak objects, cleared and refilled by each GetPeaks call.
     */
    LinkedList list = new LinkedList();

    public abstract int LoadFrom(String filename);

    


    // 绘制指定区间点位
    public int draw_Amplitude_Wavelength(DefaultXYDataset ds){
        // 擦除重复显示的数据，便于添加数据
        ds.removeSeries(title);
        // The dataset receives copies of length StopPixel-StartPixel+1, so later changes to
        // Amplitude reach the chart only when it is drawn again.
        double[][] arrayForDrawing = new double[2][StopPixel-StartPixel+1];
        System.arraycopy(Wavelength, StartPixel, arrayForDrawing[0], 0, StopPixel-StartPixel+1);
        System.arraycopy(Amplitude,StartPixel, arrayForDrawing[1], 0, StopPixel-StartPixel+1);
        // 添加拷贝过的二维数组，添加到数据集中
        ds.addSeries(title, arrayForDrawing);
        // 返回该数据系列在数据集中的索引
        return ds.indexOf(title);
    }
    
    
    // 绘制测量值或标样
    public int draw_Amplitude_WaveNumber(DefaultXYDataset ds){
        ds.removeSeries(title);        
        // Narrows the plotted range to the first and last pixels whose wavenumber lies in
        // 100..3500; if no pixel qualifies, the full StartPixel..StopPixel range is kept.
        int beginPixel=StartPixel;
        int endPixel=StopPixel;
        for(int i=StartPixel; i<StopPixel;i++){
            if (WaveNumber[i]>= 100.0 && WaveNumber[i]<=3500.0){
                beginPixel = i;
                break;
            }
        }

        for(int i=StopPixel; i>=StartPixel;i--){
            if (WaveNumber[i]>= 100.0 && WaveNumber[i]<=3500.0){
                endPixel = i;
                break;
            }
        }
        double[][] arrayForDrawing = new double[2][endPixel-beginPixel+1];
        System.arraycopy(WaveNumber,beginPixel, arrayForDrawing[0], 0, endPixel-beginPixel+1);
        System.arraycopy(Amplitude,beginPixel, arrayForDrawing[1], 0, endPixel-beginPixel+1);
        ds.addSeries(title, arrayForDrawing);
        return ds.indexOf(title);
    }
    
    // 绘制测量值或标样
    public int draw_dAmplitude_WaveNumber(DefaultXYDataset ds){
        // Plots ndAmplitude, so normalizedAmplitude must have run first.
        ds.removeSeries(title);
        double[][] arrayForDrawing = new double[2][StopPixel-StartPixel+1];
        System.arraycopy(WaveNumber, StartPixel, arrayForDrawing[0], 0, StopPixel-StartPixel+1);
        System.arraycopy(ndAmplitude,StartPixel, arrayForDrawing[1], 0, StopPixel-StartPixel+1);
        ds.addSeries(title, arrayForDrawing);
        return ds.indexOf(title);
    }
    
    // 绘制测量值或标样
    public int draw_d2Amplitude_WaveNumber(DefaultXYDataset ds){
        // Needs GetApprox2ndDerivative to have run first; otherwise the plotted values are zeros
        // or stale.
        ds.removeSeries(title);
        double[][] arrayForDrawing = new double[2][StopPixel-StartPixel+1];
        System.arraycopy(WaveNumber, StartPixel, arrayForDrawing[0], 0, StopPixel-StartPixel+1);
        System.arraycopy(d2Amplitude,StartPixel, arrayForDrawing[1], 0, StopPixel-StartPixel+1);
        ds.addSeries(title, arrayForDrawing);
        return ds.indexOf(title);
    } 
        
    /**
     * Converts each wavelength in nm to a Raman shift in cm^-1 as 1e7/laser - 1e7/wavelength; a
     * 785 nm laser and an 850 nm pixel give about 974.1. Pixels at or below the laser wavelength
     * get 0.
     */
    public void GetWaveNumber(Double LaserWavelength){
        for(int i=StartPixel; i<=StopPixel; i++)
        {
            if (Wavelength[i]>LaserWavelength)
            {
                WaveNumber[i] = 0.01/((LaserWavelength)*0.000000001)-0.01/((Wavelength[i])*0.000000001);
            }
            else
            {
                WaveNumber[i] = 0.0;
            }
        }
    }  

    /**
     * Nine-point weighted difference that gives slope per pixel, not per wavenumber: for a ramp
     * rising by 1 each pixel, the weighted sum is 1188, so the result is 1. The five pixels at
     * each end are set to 0.
     */
    public void GetApprox1StDerivative() {
        for(int i=StartPixel; i<=StopPixel; i++)
        {
            // 阶梯边缘 4 个点位用于求微分，起始微分点数列没有取值
            if (i<=StartPixel+4)
                dAmplitude[i]=0.0;
            else if (i>=StopPixel-4)
                dAmplitude[i]=0.0;
            else
            {
                double sum = 0.0;
                // 9点近似算法用于光谱一阶导数运算
                sum = sum + Amplitude[i-4]*86.0;
                sum = sum + Amplitude[i-3]*(-142.0);
                sum = sum + Amplitude[i-2]*(-193.0);
                sum = sum + Amplitude[i-1]*(-126.0);
                sum = sum + Amplitude[i]*0.0;  // 中心点
                sum = sum + Amplitude[i+1]*(126.0);
                sum = sum + Amplitude[i+2]*(193.0);
                sum = sum + Amplitude[i+3]*(142.0);
                sum = sum + Amplitude[i+4]*(-86.0);
                dAmplitude[i] = (sum)/1188.0;
            }
        }    
    }
    
    /**
     * The nine weights sum to zero, so a flat line gives 0; for Amplitude = k squared, the
     * weighted sum is 924 and the result is 2. The five pixels at each end are set to 0.
     */
    public void GetApprox2ndDerivative() {
        for(int i=StartPixel; i<=StopPixel; i++)
        {
            // 阶梯边缘 4 个点位用于求微分，起始微分点数列没有取值
            if (i<=StartPixel+4)
                d2Amplitude[i]=0.0;
            else if (i>=StopPixel-4)
                d2Amplitude[i]=0.0;
            else
            {
                double sum = 0.0;
                // 9点近似算法用于光谱二阶导数运算
                sum = sum + Amplitude[i-4]*(28.0);
                sum = sum + Amplitude[i-3]*(7.0);
                sum = sum + Amplitude[i-2]*(-8.0);
                sum = sum + Amplitude[i-1]*(-17.0);
                sum = sum + Amplitude[i]*(-20.0);  // 中心点
                sum = sum + Amplitude[i+1]*(-17.0);
                sum = sum + Amplitude[i+2]*(-8.0);
                sum = sum + Amplitude[i+3]*(7.0);
                sum = sum + Amplitude[i+4]*(28.0);
                d2Amplitude[i] = (sum)/462.0;
            }
        }    
    }

    
    /**
     * WaveNumber and d2Amplitude must be filled beforehand; only the first derivative is refreshed
     * here. A pixel is kept when the second derivative is a local minimum at or below -threshold,
     * the slope changes sign across it, its shift is at least minShift and it passes the width
     * test.
     */
    public void GetPeaks(double threshold,double minShift,double minWidth)
    {
        GetApprox1StDerivative();
        list.clear();        
        // The skips below limit candidates to StartPixel+11..StopPixel-11, which keeps the
        // i-3..i+3 fit window inside the data.
        for (int i = StartPixel+4; i<=StopPixel-4; i++) {     
            if (i<=StartPixel+10) continue;
            if (i>=StopPixel-10) continue;
            // 二阶导数谷底不够尖锐或不是局部极小的点位跳过
            if (d2Amplitude[i]>-1.0*threshold) continue;
            if (d2Amplitude[i]>d2Amplitude[i-1]) continue;                 
            if (d2Amplitude[i]>d2Amplitude[i+1]) continue;
            // 如果拾取点左右两侧点位的一阶导数符号一致，表示该点位取值已经有误
            if (dAmplitude[i-1]*dAmplitude[i+1]>0.0) continue; 
            if (WaveNumber[i]<minShift) continue;
            // 增加指定峰宽的处理
            boolean isSkip = false;
            // Width test, taking wavenumber as rising with pixel: within half of minWidth on
            // either side, any falling slope on the left or rising slope on the right drops the
            // candidate.
            for (int j = i; j>=StartPixel && Math.abs(WaveNumber[j]-WaveNumber[i])<(minWidth/2.0); j--) {
                if (( j>=1 )&&( dAmplitude[j]*(WaveNumber[j]-WaveNumber[i])>0 ))
                {
                    // 根据拾取点左侧点位的导数计算，拾取峰的峰宽< 指定峰宽
                    isSkip = true;
                }
            }
            for (int j = i; j<=StopPixel && Math.abs(WaveNumber[j]-WaveNumber[i])<(minWidth/2.0); j++) {
                if (( j<=StopPixel-1 )&&( dAmplitude[j]*(WaveNumber[j]-WaveNumber[i])>0 ))
                {
                    // 根据拾取点右侧点位的导数计算，拾取峰的峰宽< 指定峰宽
                    isSkip = true;
                }
            }
            if (isSkip) continue;
            // 通过三次多项式拟合计算峰位，认为峰位就在 i-1 ~ i+1 范围内
            WeightedObservedPoints obs = new WeightedObservedPoints();
            for (int j = i-3; j<=i+3; j++) 
            {
                obs.add(WaveNumber[j],Amplitude[j]);
            }
            final PolynomialCurveFitter fitter = PolynomialCurveFitter.create(3);
            double[] coeff=fitter.fit(obs.toList());
            double a;
            double w;
            double maxa = -9000000000.0;
            double bestw = 0.0;
            // Scans the fitted cubic in 0.1 cm^-1 steps between the neighbours' shifts and keeps
            // the highest point.
            for(w=WaveNumber[i-1]; w<WaveNumber[i+1]; w+=0.1)
            {
                a= coeff[0]+coeff[1]*w+coeff[2]*w*w+coeff[3]*w*w*w;
                if (a>maxa){
                    maxa = a;
                    bestw = w;
                }
            }
            // If the fit undershoots, the amplitude is raised to the tallest raw sample of the
            // three, while the position stays at bestw.
            for (int j = i-1; j<=i+1; j++)
            {
                if (maxa<Amplitude[j])
                {
                    maxa = Amplitude[j];
                }
            }

            Peak p = new Peak();
            p.WaveNumber = bestw;
            p.Amplitude = maxa;
            list.add(p);
        }
    }
    
    // 在波数坐标为 xWaveNumber 求其对应的 Amplitude 值
    public double interpolate(double xWaveNumber)
    {
        // Below the range, this returns the first amplitude.
        if (xWaveNumber<WaveNumber[StartPixel])
        {
            return Amplitude[StartPixel];
        }
        // Linear search for the bracketing pair: with shifts 100 and 102 and amplitudes 10 and 20,
        // x=101 gives slope 5 and a result of 15. If no pair brackets x, it lies above the range
        // and the last amplitude is returned.
        for(int i=StartPixel;i<StopPixel;i++)
        {
            if ((xWaveNumber>=WaveNumber[i])&&(xWaveNumber<=WaveNumber[i+1]))
            {

                double k;
                k = (Amplitude[i+1]-Amplitude[i])/(WaveNumber[i+1]-WaveNumber[i]);
                return (xWaveNumber-WaveNumber[i])*k+Amplitude[i];
            }
        }
        return Amplitude[StopPixel];    
    }
    
    
    /**
     * Divides by sqrt(sum of squares)/N over the N pixels: amplitudes 3 and 4 give 5/2 = 2.5, so
     * nAmplitude becomes 1.2 and 1.6.
     */
    public void normalizeAmplitude() {
        // 计算光强平方和的平方根除以点数，作为归一化因子
        double sum=0.0;
        for(int i=StartPixel; i<=StopPixel; i++)
        {
            sum = sum + Amplitude[i]*Amplitude[i];
        }
        sum = Math.sqrt((sum))/(Math.abs(StopPixel-StartPixel)+1);
        // 开始为归一化的查询表填充数据
        for(int i=StartPixel; i<=StopPixel; i++)
        {
            nAmplitude[i] = Amplitude[i]/sum;
        }
    }
    
    /**
     * Scales dAmplitude to unit Euclidean length in ndAmplitude; GetApprox1StDerivative must run
     * first.
     */
    public void normalizedAmplitude() {
        // 计算一阶导数平方和的平方根，作为归一化因子
        double sum=0.0;
        for(int i=StartPixel; i<=StopPixel; i++)
        {
            sum = sum + dAmplitude[i]*dAmplitude[i];
        }
        sum = Math.sqrt((sum));

        // 开始为归一化的查询表填充数据
        for(int i=StartPixel; i<=StopPixel; i++)
        {
            ndAmplitude[i] = dAmplitude[i]/sum;
        }
    }
    
    /**
     * Mean wavelength weighted by absolute amplitude over pixels strictly inside the bounds: 500
     * and 501 nm with amplitudes 1 and 3 give 500.75. With no weight, the midpoint of the bounds
     * is returned.
     */
    public double getCentroidWavelength(double startWavelength,double stopWavelength) {
        double suma=0.0;    // sum A
        double sumb=0.0;    // sum b
        for(int i=StartPixel; i<=StopPixel; i++)
        {
            if (Wavelength[i]>startWavelength && Wavelength[i]<stopWavelength)
            {
                suma = suma + Wavelength[i]*Math.abs(Amplitude[i]);
                sumb = sumb + Math.abs(Amplitude[i]);
            }
        }
        if (sumb>0.0) 
        {
            return suma/sumb;
        }
        else
        {
            return (startWavelength+stopWavelength)/2.0;
        }
    }
    
    /**
     * Both pixel bounds start at 0, so this is false until a load sets a range.
     */
    public boolean getAvailable()
    {
        return StartPixel!=StopPixel;
    }
}
