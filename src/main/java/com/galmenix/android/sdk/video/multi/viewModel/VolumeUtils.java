/*
 * The thresholds are inclusive lower bounds: 60 and up is MAX, 20 to 59 is MIDDLE and anything
 * lower is MIN, so 45 gives MIDDLE.
 */
package com.galmenix.android.sdk.video.multi.viewModel;

import com.galmenix.android.sdk.video.multi.widget.AudioView;

/** Maps an RTC speaker volume (0-100) to the three wave levels of AudioView. */
class VolumeUtils {
    static AudioView.Level getLevel(int volume) {
        if (volume >= 60) return AudioView.Level.MAX;
        if (volume >= 20) return AudioView.Level.MIDDLE;
        return AudioView.Level.MIN;
    }
}
