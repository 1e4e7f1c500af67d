/*
 * Tests that kilometres to miles keeps one decimal by cutting, not rounding: 1.6 km is 0.9942 mi
 * and must give 0.9, where rounding would give 1.0.
 */
package app.codec;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** DistanceConverter.kmToMiles through DecimalTruncator: one decimal, cut not rounded. */
public class CodecHelpersTest {
    @Test
    public void kmToMilesTruncates() {
        assertEquals(6.2, DistanceConverter.kmToMiles(10), 0); // 6.2138
        assertEquals(0.9, DistanceConverter.kmToMiles(1.6), 0); // 0.99420
        // The cut goes toward zero, so -6.2138 becomes -6.2.
        assertEquals(-6.2, DistanceConverter.kmToMiles(-10), 0);
    }
}
