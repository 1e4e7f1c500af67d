/*
 * Turns a received Command into one of the image action objects by matching its command name and
 * parsing its string parameters, returning null when nothing matches or parsing fails.
 */
package com.galmenix.android.sdk.module.rts.widget.action;

import com.galmenix.android.sdk.module.rts.command.Command;
import com.orhanobut.logger.Logger;

import java.util.List;

public class ActionCreate {

    /**
     * Returns null for any name other than the three listed, and for any exception while parsing,
     * such as a missing index or a non-numeric string; the exception message is logged. Example:
     * "Move" with params ["10", "20"] yields a Move at (10, 20).
     */
    public static ImageAction unpack(Command c) {

        try {
            switch (c.command) {
                case "Rotate":
                    return rotate(c.param);
                case "Zoom":
                    return zoom(c.param);
                case "Move":
                    return move(c.param);
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        return null;
    }


    /**
     * Parameter order is x, y, then the zoom factor at index 2; x and y must be integer strings,
     * so "1.5" at index 0 throws and unpack returns null.
     */
    private static Zoom zoom(List<String> param) {
        float zoom = Float.parseFloat(param.get(2));
        int x = Integer.parseInt(param.get(0));
        int y = Integer.parseInt(param.get(1));
        return new Zoom(x, y, zoom);
    }

    /**
     * Only index 0 is read, taken as the rotation value.
     */
    private static Rotate rotate(List<String> param) {
        float scale = Float.parseFloat(param.get(0));
        return new Rotate(scale);
    }

    private static Move move(List<String> param) {
        int x = Integer.parseInt(param.get(0));
        int y = Integer.parseInt(param.get(1));
        return new Move(x, y);
    }
}
