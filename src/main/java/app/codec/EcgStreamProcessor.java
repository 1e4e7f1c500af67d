package app.codec;

import com.evmero.protocol.listener.data.IECGDetectListener;
import com.evmero.protocol.util.VpBleByteUtil;
import com.vp.cso.hrvreport.JNIChange;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Collects decoded ECG samples, runs the native filter over sliding windows, and hands filtered
 * samples to the listener in 25-sample chunks on a timer.
 */
public class EcgStreamProcessor {
    // Timer for scheduling delayed read of filtered data into the callback
    Timer timer = new Timer();
    // Samples received since the last filter run
    CopyOnWriteArrayList<Integer> ecgSampleBuffer = new CopyOnWriteArrayList<>();
    // Auxiliary signal buffer for filtering
    CopyOnWriteArrayList<Integer> auxiliaryBuffer = new CopyOnWriteArrayList<>();
    // Input buffer (copy of raw ECG for filter input)
    CopyOnWriteArrayList<Integer> ecgInputBuffer = new CopyOnWriteArrayList<>();
    // Buffer holding filtered output that can be read incrementally
    CopyOnWriteArrayList<Integer> filteredBuffer = new CopyOnWriteArrayList<>();
    // Read pointer into filteredBuffer for incremental retrieval
    int readIndex = 0;
    // Native ECG filtering library
    JNIChange jniChange;
    // Callback for returning filtered ECG data to the consumer
    IECGDetectListener ecgDetectListener;

    /**
     * Construct the processor with dependencies.
     *
     * @param jniChange         Native JNI interface for ECG filtering
     * @param ecgDetectListener Consumer listener for filtered data
     */
    public EcgStreamProcessor(JNIChange jniChange, IECGDetectListener ecgDetectListener) {
        this.jniChange = jniChange;
        this.ecgDetectListener = ecgDetectListener;
    }

    /**
     * Filter the last 750 samples; used when the input buffer holds at least 750 samples.
     */
    private void filterLongWindow(CopyOnWriteArrayList<Integer> ecgInputBuffer, CopyOnWriteArrayList<Integer> auxiliaryBuffer) {
        // Both buffers must hold at least 750 samples, otherwise get throws
        // IndexOutOfBoundsException.
        int length = ecgInputBuffer.size();

        // Extract last 750 samples as the processing window
        int[] inEcg2 = new int[750];
        int[] inAux2 = new int[750];
        int[] outEcg2 = new int[750];
        int index2 = 0;
        for (int i = length - 750; i < length; i++) {
            inEcg2[index2] = ecgInputBuffer.get(i);
            inAux2[index2] = auxiliaryBuffer.get(i);
            index2++;
        }

        // Run the native ECG filter on the extracted window
        jniChange.ecgFilter(inEcg2, inAux2, outEcg2, 250, 100, 30, 124, 1, 750, 7, 4, 3);

        // Skip the first 250 outputs; the next 250 overwrite the last 250 filtered samples, the rest are appended
        int index = filteredBuffer.size();
        index2 = 0;
        // Outputs 250 to 499 replace the last 250 filtered samples, and 500 to 749 are appended.
        // From 500 entries the buffer becomes 750, so each run adds 250 samples. filteredBuffer
        // needs at least 250 entries.
        for (int i = 250; i < 750; i++) {
            if (index2 >= 250) filteredBuffer.add(outEcg2[i]);
            else filteredBuffer.set(index - 250 + index2++, outEcg2[i]);
        }
    }

    /**
     * Filter the first 500 samples and append all output.
     */
    private void filterShortWindow(CopyOnWriteArrayList<Integer> ecgInputBuffer, CopyOnWriteArrayList<Integer> auxiliaryBuffer) {
        // Short window: use the first 500 samples as the processing window
        int[] inEcg = new int[500];
        int[] inAux = new int[500];
        int[] outEcg = new int[500];

        // Only the first 500 samples are filtered. Any extra samples in the buffer are not
        // filtered in this run.
        for (int i = 0; i < 500; i++) {
            inEcg[i] = ecgInputBuffer.get(i);
            inAux[i] = auxiliaryBuffer.get(i);
        }

        // Run the native ECG filter, append all resulting samples to the output buffer
        jniChange.ecgFilter(inEcg, inAux, outEcg, 250, 100, 30, 124, 1, 500, 7, 4, 3);

        for (int i = 0; i < 500; i++) filteredBuffer.add(outEcg[i]);
    }

    /**
     * Read the next 25-sample chunk from the filtered output buffer.
     *
     * @return 25-sample array if available, null otherwise
     */
    private int[] readNextFilteredChunk() {
        int size = filteredBuffer.size();
        int readIndex2 = readIndex;
        int readWindow = 25;
        // Partial chunks are never returned, and readIndex advances only on a full chunk. With
        // readIndex 475 and size 500, entries 475 to 499 are returned and readIndex becomes 500.
        if (size < readIndex2 + readWindow) {
            return null;
        } else {
            int[] window = new int[readWindow];
            for (int i = readIndex2; i < readIndex2 + readWindow; i++) {
                window[i - readIndex] = filteredBuffer.get(i);
            }
            readIndex = readIndex2 + readWindow;
            return window;
        }
    }

    /**
     * Filter the buffered samples, selecting the short window path for fewer than 750 samples and the long one otherwise.
     */
    private void filterBuffered(CopyOnWriteArrayList<Integer> ecgInputBuffer, CopyOnWriteArrayList<Integer> auxiliaryBuffer) {
        // Exactly 500 samples takes the short path.
        if (ecgInputBuffer.size() >= 750) filterLongWindow(ecgInputBuffer, auxiliaryBuffer);
        else filterShortWindow(ecgInputBuffer, auxiliaryBuffer);
    }

    /**
     * Reset all internal buffers, the read index and the timer.
     */
    public void reset() {
        readIndex = 0;
        if (!ecgSampleBuffer.isEmpty()) ecgSampleBuffer.clear();
        if (!auxiliaryBuffer.isEmpty()) auxiliaryBuffer.clear();
        if (!ecgInputBuffer.isEmpty()) ecgInputBuffer.clear();
        if (!filteredBuffer.isEmpty()) filteredBuffer.clear();
        // This cancels any running delivery task. startPeriodicReading must be called again to
        // resume.
        resetTimer();
    }

    /**
     * Process one incoming raw ECG data packet from the device.
     */
    public void onDataReceived(byte[] ecgDataRaw) {
        // Auxiliary signal value is taken from byte index 17
        int[] split = VpBleByteUtil.byte2HexToIntArr(ecgDataRaw);

        // Decode raw ECG samples starting at offset 1
        int[] intArr = EcgDecoder.instance.decode(ecgDataRaw, 1);
        // Every sample of a packet gets the same auxiliary value, split[17]. This keeps the
        // auxiliary and input buffers the same length, which the window copies index on.
        for (int j : intArr) {
            ecgSampleBuffer.add(j);
            ecgInputBuffer.add(j);
            auxiliaryBuffer.add(split[17]);
        }

        // Wait until 250 samples of new data have accumulated before triggering filter
        if (ecgSampleBuffer.size() < 250) {
            return;
        } else {
            // Only the new-sample counter is cleared. ecgInputBuffer keeps growing, and the long
            // window always takes its last 750 entries.
            ecgSampleBuffer.clear();
            if (ecgInputBuffer.size() < 500) return;
            else filterBuffered(ecgInputBuffer, auxiliaryBuffer);
        }
    }

    /**
     * Get the current auxiliary signal buffer as an int array.
     */
    public int[] getAuxiliaryData() {
        // An empty buffer gives null, not an empty array.
        if (auxiliaryBuffer.size() > 0) {
            int[] intArr = new int[auxiliaryBuffer.size()];
            for (int i = 0; i < auxiliaryBuffer.size(); i++) {
                intArr[i] = auxiliaryBuffer.get(i);
            }
            return intArr;
        } else {
            return null;
        }
    }

    /**
     * Get all currently filtered output data as an int array.
     */
    public int[] getFilteredData() {
        if (filteredBuffer.size() > 0) {
            int[] intArr = new int[filteredBuffer.size()];
            for (int i = 0; i < filteredBuffer.size(); i++) {
                intArr[i] = filteredBuffer.get(i);
            }
            return intArr;
        } else {
            return null;
        }
    }

    /**
     * Start a periodic TimerTask to deliver filtered data to the listener. Schedule: initial delay 2000ms, period 100ms.
     */
    public void startPeriodicReading() {
        // Without a listener no task is scheduled.
        if (ecgDetectListener == null) return;

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                int[] ecgList = readNextFilteredChunk();
                if (ecgList != null && ecgList.length != 0) {
                    ecgDetectListener.onEcgADCChange(ecgList, null);
                }
            }
        };

        // The first chunk arrives after 2 s, then 25 samples every 100 ms, i.e. 250 samples per
        // second. Calling this twice schedules two tasks that share readIndex.
        timer.schedule(timerTask, 2000, 100);
    }

    /**
     * Stop and recreate the timer for a clean periodic reading restart.
     */
    public void resetTimer() {
        if (timer != null) {
            // A cancelled Timer cannot schedule again, so a new one is created.
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
    }
}
