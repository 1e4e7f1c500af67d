/*
 * Turns decoded ECG packets into a steady stream of fixed windows for an IECGDetectListener.
 * onData decodes each packet, tags every sample with a value read from the packet tail, and moves
 * the pending samples to readySamples once 256 have built up. After start, a Timer task hands the
 * listener the next 10 ready samples and their tags every 40 ms, so output is paced at 250 samples
 * a second however packets arrive. reset clears all buffers and stops the timer, so start must be
 * called again afterwards.
 */
package app.codec;

import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.data.IECGDetectListener;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class EcgBuffer256 {

    IECGDetectListener listener;
    static int bufferSize = 256;
    static int rateHz = 25;
    /**
     * 256 / 25 is 10 by integer division, and periodMs is 1000 / 25 = 40, giving 25 windows of 10
     * samples each second.
     */
    int windowSize = bufferSize / rateHz;
    int periodMs = 1000 / rateHz;
    Timer timer = null;

    CopyOnWriteArrayList<Integer> pendingSamples = new CopyOnWriteArrayList<>();//待发送的幅值数据
    /**
     * Never moved to readySamples: it gains one entry per decoded sample in the same order, so
     * index i here is the tag of readySamples index i while both are only cleared together.
     */
    CopyOnWriteArrayList<Integer> pendingExtras = new CopyOnWriteArrayList<>();//待发送的标志位幅值数据
    CopyOnWriteArrayList<Integer> readySamples = new CopyOnWriteArrayList<>();//已收集好的幅值数据
    /**
     * Only moves forward, and readySamples is never trimmed, so both grow until reset.
     */
    int readIndex = 0;//数据发送索引
    private int ecgType = 0;
    private volatile boolean running = false;

    public EcgBuffer256(IECGDetectListener listener) {
        this.listener = listener;
        ecgType = VpSpGetUtil.getVpSpVariInstance(VPOperateManager.mContext).getECGType();
    }

    // A TimerTask runs on one schedule only, so each start() sends through a new one.
    private TimerTask newSendTask() {
        return new TimerTask() {
            //有数据，足够发送数据大小时发送幅值和标志位值
            @Override
            public void run() {
                if (EcgBuffer256.this.listener != null) {
                    SampleChunk sampleChunk = nextWindow();
                    if (sampleChunk != null) {
                        int[] outEcgADC = sampleChunk.getSamples();
                        int[] outOtherData = sampleChunk.getExtras();
                        int type = ecgType;
                        String data = outEcgADC != null ? outEcgADC.length + "" : "null";
                        if (outEcgADC == null || outEcgADC.length == 0) {
                            return;
                        }
                        EcgBuffer256.this.listener.onEcgADCChange(outEcgADC, outOtherData );
                    }
                }
            }
        };
    }

    private SampleChunk nextWindow(){
        int curListSize = readySamples.size();
        int curReadIndex = readIndex;

        int endIndex = curReadIndex+windowSize;
        // A partial window waits: with readIndex 250 and 256 ready, endIndex 260 exceeds 256, so
        // nothing is sent until the next batch arrives.
        if(curListSize < endIndex){
            return null;
        }

        if(curListSize<=0){
            return null;
        }

        int[] data = new int[windowSize];
        int[]other = new int[windowSize];
        for (int i = curReadIndex; i < endIndex; i++) {
            data[i-readIndex] = readySamples.get(i);
            other[i-readIndex] = pendingExtras.get(i);
        }
        SampleChunk sampleChunk = new SampleChunk(data,other);
        readIndex = endIndex;
        return sampleChunk;
    }

    /**
     * Joins the hex strings of the fourth- and third-last bytes and parses them as one number, so
     * the fourth-last is the high part: two-digit entries "01" and "2C" give 0x012C = 300. Packets
     * under 4 bytes throw.
     */
    int parseTailValue(byte[] data) {
        String[] value = VpBleByteUtil.byte2HexToStrArr(data);
        String number1 = value[value.length - 4];
        String number = value[value.length - 3];
        return Integer.valueOf(number1 + number, 16);
    }

    /**
     * Empties every buffer and stops delivery; resetTimer clears running and leaves an idle Timer,
     * so the listener gets nothing until start is called again.
     */
    public void reset(){
        readIndex = 0;
        if(!pendingSamples.isEmpty()){
            pendingSamples.clear();
        }

        if(!pendingExtras.isEmpty()){
            pendingExtras.clear();
        }

        if(!readySamples.isEmpty()){
            readySamples.clear();
        }
        resetTimer();
    }

    public void onData(byte[] data) {

        if (ecgType == 0) {
            ecgType = VpSpGetUtil.getVpSpVariInstance(VPOperateManager.mContext).getECGType();
        }
        // 获取标志位模拟量值
        int tailValue = parseTailValue(data);
        int[] deData = EcgDecoder.getInstance().decode(data,ecgType);
        int other_data[] = new int[deData.length];
        for (int i = 0; i < deData.length; i++) {
            pendingSamples.add(deData[i]);
            pendingExtras.add(tailValue);
            other_data[i] = tailValue;
        }
        int waitSend = pendingSamples.size();
        int readReady =  readySamples.size();
        String dataHex = ByteCodec.toHexListString(data);

        int dataLen = deData.length;

        //满足256个数据以上才会发送
        if (pendingSamples.size() < 256) {
            return;
        }
        else {
            // The whole batch moves, not just 256: with 25 samples per packet, the 11th packet
            // brings pending to 275 and all 275 become ready at once.
            readySamples.addAll(pendingSamples);
            pendingSamples.clear();
        }
    }

    /**
     * Copies every tag since the last reset, including those of samples already ready or sent;
     * null rather than an empty array when there are none.
     */
    public int[] getPendingExtras(){
        if(pendingExtras.size()>0){
            int[] ex = new int[pendingExtras.size()];
            for (int i = 0; i < pendingExtras.size(); i++) {
                ex[i] = pendingExtras.get(i);
            }
            return ex;
        }
        return null;
    }

    public int[] getReadySamples(){
        if(readySamples.size()>0){
            int[] ex = new int[readySamples.size()];
            for (int i = 0; i < readySamples.size(); i++) {
                ex[i] = readySamples.get(i);
            }
            return ex;
        }
        return null;
    }

    // 启动定时器
    public synchronized void start() {
        // Scheduling a second task on the same Timer would double the send rate.
        if (running) {
            return;
        }
        running = true;


        // No task is scheduled without a listener, yet running stays true, so later start calls
        // also return early.
        if (listener == null) {
            return;
        }
        if (timer == null){
            timer = new Timer();
        }
        // First window after 2 s, then one every periodMs.
        timer.schedule(newSendTask(), 2 * 1000, periodMs);
    }

    // 停止定时器并新建定时器
    public synchronized void resetTimer() {
        if (timer != null) {
            running = false;
            timer.cancel(); // 取消定时器任务
            timer.purge();
            timer = null;
        }
        // A cancelled Timer refuses new tasks, so a fresh one is made for the next start.
        timer = new Timer();
    }

    /**
     * 内部类，用于表示从集合中划分出来的采样片段，其中包括幅值和标志位幅值两部分
     */
    private class SampleChunk {
        private int[] samples; // 幅值
        private int[] extras; // 标志位幅值

        /**
         * 构造方法
         *
         * @param samples 幅值
         * @param extras  标志位幅值
         */
        public SampleChunk(int[] samples, int[] extras) {
            this.samples = samples;
            this.extras = extras;
        }

        /**
         * 获取幅值
         *
         * @return 幅值
         */
        public int[] getSamples() {
            return samples;
        }

        /**
         * 获取标志位幅值
         *
         * @return 标志位幅值
         */
        public int[] getExtras() {
            return extras;
        }
    }

}
