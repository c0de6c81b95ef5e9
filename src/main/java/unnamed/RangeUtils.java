/*
 * Kotlin range helpers: downTo makes a descending progression, step re-steps a progression while
 * keeping its direction, until makes a half-open range, and minLong picks the smaller long.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

public class RangeUtils {

	public static final IntProgression downTo(int a, int b) {
		return new IntProgression(a, b, -1);
	}

	public static final IntProgression step(IntProgression receiver, int step) {
		Intrinsics.checkNotNullParameter(receiver, "<this>");
		boolean positive;
		if (step > 0) {
			positive = true;
		} else {
			positive = false;
		}

    	Integer boxedStep = step;
		Intrinsics.checkNotNullParameter(boxedStep, "step");
		// Zero and negative steps are rejected with an IllegalArgumentException naming the value.
		if (!positive) {
			throw new IllegalArgumentException("Step must be positive, was: " + boxedStep + '.');
		} else {
			int first = receiver.getFirst();
			int last = receiver.getLast();
			int currentStep = receiver.getStep();
			// The new step takes the sign of the existing one, so downTo(10, 1) stepped by 3 ends
			// up with step -3.
			if (currentStep <= 0) {
				step = -step;
			}

			return new IntProgression(first, last, step);
		}
	}

	public static final IntRange until(int from, int to) {
		// Subtracting 1 from Integer.MIN_VALUE would wrap to Integer.MAX_VALUE, so that bound
		// returns the empty range; until(0, 3) otherwise gives 0..2.
		if (to <= Integer.MIN_VALUE) {
			IntRange.Companion companion = IntRange.Companion;
			return companion.getEMPTY();
		} else {
			return new IntRange(from, to - 1);
		}
	}

	public static final long minLong(long a, long b) {
		// On a tie a is returned, which has the same value.
		if (a <= b) {
			b = a;
		}

		return b;
	}
}
