// Stand-in for AndroidX appcompat's Toolbar (an AAR no registry here serves): the platform's Toolbar.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Extends the platform Toolbar; AndroidX's extends ViewGroup.
 */
public class Toolbar extends android.widget.Toolbar {
    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
