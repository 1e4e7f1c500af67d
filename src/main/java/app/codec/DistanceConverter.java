/*
 * Converts kilometres to miles by passing the product as a string to DecimalTruncator, with the
 * given scale or with 1.
 */
package app.codec;

public class DistanceConverter {
	public static double kmToMiles(double km){
		return kmToMilesRounded(km, 1);
	}
	
	public static double kmToMilesRounded(double km, int scale) {
	    final double MILES_PER_KM = 0.6213799715042114;
	    return DecimalTruncator.parseDoubleTruncated(km * MILES_PER_KM+"", scale);
	}
}
