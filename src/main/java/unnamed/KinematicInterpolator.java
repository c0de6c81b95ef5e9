/*
 * Motion profile for a ConstraintLayout interpolator. configure plans travel over a distance as up
 * to three timed stages, phase being their count, from a start velocity, acceleration, velocity
 * cap and time budget. getInterpolation returns distance covered at time t, and positionAt returns
 * velocity at time t. getInterpolation stores t in lastInput, so getVelocity and isFinished
 * reflect the most recent interpolation call. offset shifts the output, and reversed mirrors it
 * around offset.
 */
package unnamed;

import androidx.constraintlayout.motion.widget.MotionInterpolator;

public class KinematicInterpolator extends MotionInterpolator {
    public float totalDistance;
    public float finalValue;
    public float lastInput;

    public float startVelocity;
    public float peakVelocity;
    public float decelRate;
    public float accelTime;
    public float coastTime;
    public float decelTime;
    public float accelDistance;
    public float offset;
    public int phase;

    public boolean reversed = false;

    public boolean isFinished() {
        // Both tests use the time of the last getInterpolation call, not a fresh time.
        return getVelocity() < 1e-5f && Math.abs(finalValue - lastInput) < 1e-5f;
    }

    @Override
    public float getVelocity() {
        return reversed ? -positionAt(lastInput) : positionAt(lastInput);
    }

    public float positionAt(float time) {
        if (time <= accelTime) {
            // Acceleration phase: ramp velocity from start to peak
            return (peakVelocity - startVelocity) * time / accelTime + startVelocity;
        }

        if (phase == 1) {
            // No deceleration phase
            return 0;
        }

        // From here on time is measured from the start of each later stage.
        time -= accelTime;
        if (time < coastTime) {
            // Coast phase: decelerate from peak to deceleration velocity
            return (decelRate - peakVelocity) * time / coastTime + peakVelocity;
        }

        if (phase == 2) {
            // Coasting to the end
            return totalDistance;
        }

        time -= coastTime;
        if (time < decelTime) {
            // Deceleration phase: ramp velocity down to zero
            return decelRate - time * decelRate / decelTime;
        }

        // Past every stage the value is finalValue.
        return finalValue;
    }

    public final void configure(float initialVelocity, float distance, float acceleration, float maxVelocity, float maxDuration) {
        // A zero start velocity is nudged so later divisions by initialVelocity, such as
        // 2*distance/initialVelocity, stay finite.
        if (initialVelocity == 0f) {
            initialVelocity = 0.0001f;
        }
        startVelocity = initialVelocity;

        // With v=4 and a=2, stopping takes 2 time units and covers 4 units of distance.
        float timeToReachZero = initialVelocity / acceleration;
        float distanceToReachZero = timeToReachZero * initialVelocity / 2.0f;

        if (initialVelocity < 0f) {
            // Compute the maximum velocity based on the distance to reach zero and the provided distance.
            float maxAchievableVelocity = (float) Math.sqrt((distance - -initialVelocity / acceleration * initialVelocity / 2.0f) * acceleration);
            // Below the cap the motion is two stages, speeding up to the peak and then slowing to
            // zero over peak/acceleration; otherwise a third stage holds the cap in between.
            if (maxAchievableVelocity < maxVelocity) {
                phase = 2;
                startVelocity = initialVelocity;
                peakVelocity = maxAchievableVelocity;
                decelRate = 0f;
                accelTime = (peakVelocity - startVelocity) / acceleration;
                coastTime = peakVelocity / acceleration;
                accelDistance = (startVelocity + peakVelocity) * accelTime / 2.0f;
                totalDistance = distance;
                finalValue = distance;
            } else {
                phase = 3;
                startVelocity = initialVelocity;
                peakVelocity = maxVelocity;
                decelRate = maxVelocity;
                accelTime = (peakVelocity - startVelocity) / acceleration;
                decelTime = decelRate / acceleration;
                float accelDist = (startVelocity + peakVelocity) * accelTime / 2.0f;
                float decelDist = decelRate * decelTime / 2.0f;
                coastTime = (distance - accelDist - decelDist) / peakVelocity;
                accelDistance = accelDist;
                totalDistance = distance - decelDist;
                finalValue = distance;
            }
        } else if (distanceToReachZero >= distance) {
            // Slowing down to zero covers the whole distance: a single stage.
            phase = 1;
            startVelocity = initialVelocity;
            peakVelocity = 0f;
            accelDistance = distance;
            accelTime = 2.0f * distance / initialVelocity;
        } else {
            // The distance was not covered during initial deceleration. Attempt to coast the rest
            // of the way to the end.
            float remainingDistance = distance - distanceToReachZero;
            float remainingTime = remainingDistance / initialVelocity;
            // If holding v and then stopping fits in maxDuration, the first stage is constant
            // speed (peak equals start), covering the remainder before the stop: v=4, a=2, d=10
            // gives remainingTime 1.5 plus 2 to stop.
            if (remainingTime + timeToReachZero < maxDuration) {
                phase = 2;
                startVelocity = initialVelocity;
                peakVelocity = initialVelocity;
                decelRate = 0f;
                accelDistance = remainingDistance;
                totalDistance = distance;
                accelTime = remainingTime;
                coastTime = timeToReachZero;
            } else {
                // Otherwise find the peak velocity with bleed and speed up.
                float maxAchievableVelocity = (float) Math.sqrt((initialVelocity * initialVelocity) / 2.0f + acceleration * distance);
                accelTime = (maxAchievableVelocity - initialVelocity) / acceleration;
                coastTime = maxAchievableVelocity / acceleration;

                if (maxAchievableVelocity < maxVelocity) {
                    // The peak stays below the velocity cap: two stages.
                    phase = 2;
                    startVelocity = initialVelocity;
                    peakVelocity = maxAchievableVelocity;
                    decelRate = 0f;
                    accelTime = (peakVelocity - startVelocity) / acceleration;
                    coastTime = peakVelocity / acceleration;
                    accelDistance = (startVelocity + peakVelocity) * accelTime / 2.0f;
                    totalDistance = distance;
                } else {
                    // Continuing the v=2, a=2, d=10, cap 3 example: accelTime 0.5, decelTime 1.5,
                    // accelDist 1.25, decelDist 2.25, coastTime about 2.17 and totalDistance 7.75,
                    // with finalValue 10.
                    phase = 3;
                    startVelocity = initialVelocity;
                    peakVelocity = maxVelocity;
                    decelRate = maxVelocity;
                    accelTime = (peakVelocity - startVelocity) / acceleration;
                    decelTime = decelRate / acceleration;
                    float accelDist = (startVelocity + peakVelocity) * accelTime / 2.0f;
                    float decelDist = decelRate * decelTime / 2.0f;
                    coastTime = (distance - accelDist - decelDist) / peakVelocity;
                    accelDistance = accelDist;
                    totalDistance = distance - decelDist;
                    finalValue = distance;
                }
            }
        }
    }

    @Override
    public float getInterpolation(float t) {
        float out;
        if (t <= accelTime) {
            // Distance in the first stage is start·t plus the ramp term; phase 1 with v=4, d=2 at
            // t=0.5 gives 2 - 0.5 = 1.5.
            out = (peakVelocity - startVelocity) * t * t / (accelTime * 2.0f) + startVelocity * t;
        } else if (phase == 1) {
            out = accelDistance;
        } else {
            float time = t - accelTime;
            if (time < coastTime) {
                // Distance already covered in the first stage is added as accelDistance.
                out = (decelRate - peakVelocity) * time * time / (coastTime * 2.0f) + (peakVelocity * time + accelDistance);
            } else if (phase == 2) {
                out = totalDistance;
            } else {
                time -= coastTime;
                if (time <= decelTime) {
                    float decelDistance = decelRate * time;
                    // Starting from totalDistance, in the example above at time 1.5 this adds 4.5
                    // - 2.25 = 2.25 and reaches 10, matching finalValue.
                    out = totalDistance + decelDistance - decelDistance * time / (decelTime * 2.0f);
                } else {
                    out = finalValue;
                }
            }
        }

        // Recorded for getVelocity and isFinished.
        lastInput = t;
        return reversed ? offset - out : offset + out;
    }
}
