/*
 * Carries a received rotation value in the inherited rotate field, with its point fixed at the
 * origin.
 */
package com.galmenix.android.sdk.module.rts.widget.action;

import com.galmenix.android.sdk.uikit.widget.gesturesview.GestureController;

public class Rotate extends ImageAction {

    Rotate(float degree) {
        super(0, 0);
        this.rotate = degree;
        actionType = ActionType.ROTATE;
    }

    @Override
    public void action(GestureController controller) {
    }
}
