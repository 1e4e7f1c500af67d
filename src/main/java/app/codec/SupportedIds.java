/*
 * Each array has length zero, so a scan over any of them finds no match for any device number, and
 * no element can be stored in it.
 */
package app.codec;

/**
 * Device numbers that DeviceFeatureChecker's grant checks fall back to when no server grant is
 * cached. The tree names no device number for any of them, so each list is empty and every check
 * takes its "not listed" answer.
 */
public class SupportedIds {
    public static final int[] EMPTY_PRIMARY = {};
    public static final int[] LIMITED_IDS = {};
    public static final int[] EMPTY_SECONDARY = {};
    public static final int[] ALL_IDS_COPY = {};
    public static final int[] ALL_IDS = {};
}
