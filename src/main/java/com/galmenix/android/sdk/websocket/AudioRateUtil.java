/*
 * Converts 16-bit mono PCM between little-endian bytes and short samples, and resamples it to a
 * new rate by linear interpolation.
 */
package com.galmenix.android.sdk.websocket;

public class AudioRateUtil {


    /**
     * byte转short
     */
    public static short[] byteToShort(byte[] b) {
        // Two bytes per sample, low byte first; an odd trailing byte is dropped, so 5 bytes give 2
        // samples.
        short[] s = new short[b.length / 2];
        for (int i = 0; i < s.length; i++) {
            int a = b[2 * i] & 0xff ;
            int b1 = (b[2 * i + 1] & 0xff)  << 8;
            s[i] = (short)(a | b1);
        }
        return s;
    }

    /**
     * short转byte
     */
    public static byte[] shortToByte(short[] s) {

        byte[] b = new byte[s.length * 2];
        for (int i = 0; i < s.length; i++) {
            b[2 * i] = (byte) (s[i] & 0xff);
            // Masking with 0xff00 keeps only bits 8 to 15, so sample -2 (0xFFFE) becomes bytes
            // 0xFE then 0xFF.
            b[2 * i + 1] = (byte) ((s[i] & 0xff00) >> 8);
        }
        return b;
    }


    /**
     * 音频采样率转换(上采样、下采样)，16比特量化位数，单声道
     *
     * @param   inputAudio
     *          输入音频
     * @param   in_sample
     *          输入采样率
     * @param   out_sample
     *          输出采样率
     * @return
     *          采样率范围：(1, ++), 成功返回重新采样后音频数组，否则返回null
     */
    public static short[] rateConverter(short[] inputAudio, long in_sample, long out_sample) {

        long inNum = 0;                                         // 输入采样数

        long outNum = 0;                                        // 输出采样数

        short[] outputAudio;                                    // 重新采样后音频

        if(null == inputAudio){

            System.out.println("Error:\t输入音频为空数组");

            return null;

        }

        if(in_sample <= 1 || out_sample <= 1){

            // 简单条件判定

            // 若采样率向下取整为1则无法进行有效采样

            System.out.println("Error:\t输入或输出音频采样率不合法");

            return null;

        }

        inNum = inputAudio.length;

        // The length follows the rate ratio and truncates: 4 samples from 8000 to 16000 give 8.
        outNum = (int)(inNum * 1.0 * out_sample / in_sample);

        outputAudio = new short[(int)outNum];

        double[] x = new double[(int)inNum];  // 输入采样数组

        double[] y = new double[(int)outNum]; // 输出采样数组

        // 初始化输入采样数组

        for(int i = 0; i < inNum; i++){
            x[i] = inputAudio[i] / (1.0 * 32768);
        }

        // 计算新数组下标映射库采样数组下标增加量

        double inStep = 1.0 * (inNum - 1) / (outNum - 1);

        // 重新采样

        for(int i = 0; i < outNum; i++){

            // With inStep = (inNum-1)/(outNum-1), the first and last outputs fall exactly on the
            // first and last inputs. For 4→8, inStep is 3/7, so output 1 is x0 + 0.43·(x1−x0) and
            // output 7 is x3.
            double inPos = i * inStep;                     // 所映射的库采样数组下标

            int left = (int)Math.ceil(inPos);              // 库采样数组对应右边界
            int right = (int)Math.floor(inPos);            // 库采样数组对应左边界
            double cur = 0;
            // left holds the ceiling and right the floor; once the ceiling passes the last index,
            // both are clamped so reads stay inside x.
            if(left >= inNum && right < inNum){
                left = right;
            }else if(left >= inNum && right >= inNum){
                left = (int)inNum - 1;

                right = (int)inNum - 1;
            }
            cur = x[right] + (inPos - right) * (x[left] - x[right]);
            y[i]=(cur);
        }

        for(int i = 0; i < outNum; i++){
            outputAudio[i] = (short) (y[i] * 32768);
        }

        return outputAudio;
    }
}
