/*
 * A single doodle step decoded from a whiteboard Command: its phase (start, move or end), a point,
 * a pen-size code and a colour string. unpack maps the command name to a step and reads its
 * numbers from the parameter list, returning null when parsing fails. getFontSize and getColor
 * translate the stored codes into a stroke width and an ARGB colour, falling back to defaults when
 * a code is unknown or missing.
 */
package com.galmenix.android.sdk.module.rts.doodle;

import android.graphics.Color;
import android.text.TextUtils;

import com.galmenix.android.sdk.module.rts.command.Command;
import com.orhanobut.logger.Logger;

import java.io.Serializable;

public class Transaction implements Serializable {
    public interface ActionStyle {
        byte CURVE = 1;
    }

    public interface ActionSize {
        byte LIGHT = 1;
        byte MIDDLE = 2;
        byte BOLD = 3;
    }

    public interface ActionStep {
        byte START = 1;
        byte MOVE = 2;
        byte END = 3;
    }

    public float x, y;
    public byte step;
    private String color;

    private int sizeStyle;
    private byte style;

    public Transaction() {
        // A default transaction is a START at (0,0) with middle size and curve style.
        step = ActionStep.START;
        x = 0;
        y = 0;
        sizeStyle = ActionSize.MIDDLE;
        style = ActionStyle.CURVE;
    }

    public Transaction(byte s, float x1, float y1) {
        step = s;
        x = x1;
        y = y1;

        sizeStyle = ActionSize.MIDDLE;
        style = ActionStyle.CURVE;
    }

    public int getFontSize() {
        switch (sizeStyle) {
            case ActionSize.LIGHT:
                // Codes 1, 2 and 3 map to widths 3, 8 and 12; any other code parsed from a
                // command, such as 0 or 5, gives width 6.
                return 3;
            case ActionSize.MIDDLE:
                return 8;
            case ActionSize.BOLD:
                return 12;
            default:
                return 6;
        }
    }

    public int getColor() {
        // The colour stays null when a Start command has four or fewer parameters, so such strokes
        // are red.
        if (TextUtils.isEmpty(color)) {
            return Color.RED;
        }
        try {
            // parseColor accepts strings such as "#00FF00" (green); an unparsable string throws
            // IllegalArgumentException, which is caught below and falls back to red.
            return Color.parseColor(color);
        } catch (Exception e) {
            Logger.e("COLOR ERROR");
            return Color.RED;
        }
    }

    public static Transaction unpack(Command cmd) {
        try {
            Transaction transaction = new Transaction();
            String style = null;
            // get style
            if (cmd.param != null && !cmd.param.isEmpty()) {
                style = cmd.param.get(0);
            }

            // Any other command name returns the default Transaction, a START at (0,0).
            switch (cmd.command) {
                case "Start":
                    transaction.step = ActionStep.START;
                    // A Start whose style is not "Curve" keeps the point (0,0).
                    if (TextUtils.equals(style, "Curve")) {
                        // curve
                        transaction.x = Float.parseFloat(cmd.param.get(1));
                        transaction.y = Float.parseFloat(cmd.param.get(2));

                        // For example, params ["Curve","10.5","20","3","#0000FF"] give the point
                        // (10.5,20), size code 3 (width 12) and blue.
                        if (cmd.param.size() > 4) {
                            transaction.sizeStyle = Integer.parseInt(cmd.param.get(3));
                            transaction.color = cmd.param.get(4);
                        }
                    }
                    break;

                case "Curve":
                    transaction.step = ActionStep.MOVE;
                    transaction.x = Float.parseFloat(cmd.param.get(0));
                    transaction.y = Float.parseFloat(cmd.param.get(1));
                    break;

                case "End":
                    transaction.step = ActionStep.END;
                    break;
            }
            return transaction;
        } catch (Exception e) {
            // A missing parameter index or a malformed number throws here, and the resulting null
            // is skipped by the worker.
            Logger.e(e.getMessage());
        }
        return null;
    }
}
