/*
 * Moves a value toward finalPosition with a damped spring, in one stage or two. Each setter turns
 * its inputs into naturalFrequency and dampingRatio (the two-stage setters also fill the stacked
 * pair), clears initialized and resets period. On the first updateState after that, setupFromStart
 * computes the first-stage roots and loads them into the snap fields, and updateRoots prepares the
 * second stage. advanceTime counts elapsed milliseconds and, once past period, swaps the snap
 * fields to the second stage. Each step then evaluates the closed-form spring solution over deltaT
 * and writes the result into the single shared reusableResult.
 */
package app.animation2;

import app.animation7.Logger;
import app.animation7.SpringMath;

public final class SpringForce {

  // Initialize the spring with a stiffness of 1500 and a damping ratio of 0.5 by default.
  public double naturalFrequency = Math.sqrt(1500.0);
  public double dampingRatio = 0.5;
  /**
   * Second-stage parameters. They are read only when running is true, which only the two-stage
   * setters set; they start equal to the first-stage defaults.
   */
  public double stackedNaturalFrequency = Math.sqrt(1500.0);
  public double stackedDampingRatio = 0.5;
  /**
   * Raw setter inputs. Double.MAX_VALUE, the same sentinel as UNSET, means the setter for that
   * form has not been called.
   */
  public double durationConstant      = Double.MAX_VALUE;
  public double bounce = Double.MAX_VALUE;
  public double secondDurationConstant = Double.MAX_VALUE;
  public double secondBounce = Double.MAX_VALUE;
  public double tension      = Double.MAX_VALUE;
  public double friction     = Double.MAX_VALUE;
  public double secondTension      = Double.MAX_VALUE;
  public double secondFriction     = Double.MAX_VALUE;

  /**
   * finalPosition starts at this value when built with the no-argument constructor, so
   * setupFromStart throws until setFinalPosition is called.
   */
  private static final double UNSET = Double.MAX_VALUE;

  /**
   * Cleared by every setter and by invalidate; while false, the next updateState recomputes roots
   * and rescales the start velocity.
   */
  public boolean initialized = false;
  public double finalPosition = UNSET;

  /**
   * Every updateState call returns and overwrites this same object, so a caller must copy position
   * and velocity before the next step.
   */
  public final AnimationState.PositionVelocity reusableResult = new
    AnimationState.PositionVelocity();

  /**
   * 0 for stiffness/damping or damping-ratio setters, 1 for duration/bounce, 2 for
   * tension/friction.
   */
  public int springType = 0;

  public boolean running = false;

  public boolean valueScaleEnabled = true;

  /**
   * Sign of finalPosition minus the start value, set once in setupFromStart; stays 1 if the start
   * velocity is 0.
   */
  public int direction = 1;

  /**
   * Set when advanceTime switches to the second stage so the switch happens once; cleared by
   * updateRoots.
   */
  public boolean dirty = false;

  /**
   * First-stage exponents (ζ > 1) and damped frequency (0 ≤ ζ < 1); the stacked and dampedFreq
   * fields below hold the second-stage equivalents.
   */
  public double overdampedRoot1;
  public double overdampedRoot2;
  public double underdampedFreq;
  public double stackedOverdampedRoot1;
  public double stackedOverdampedRoot2;
  public double dampedFreq;

  /**
   * Milliseconds before the second stage takes over; Long.MAX_VALUE means not computed yet, so
   * setters reset it to force a recompute.
   */
  public long period;
  public long elapsedTime = 0;

  public double displacementThreshold;
  public double velocityThreshold;

  /**
   * The active parameters updateState actually reads; filled from the first stage in
   * setupFromStart and from the second in advanceTime.
   */
  public double snapStiffness;
  public double snapDamping;
  public double snapRoot1;
  public double snapRoot2;
  public double snapDampedFreq;

  public SpringForce() {
    period = Long.MAX_VALUE;
  }

  /**
   * Creates a spring force with the given final position.
   *
   * @param finalPosition final position of the spring when it settles
   */
  public SpringForce(float finalPosition) {
    this.finalPosition = finalPosition;
    period = Long.MAX_VALUE;
  }

  public void setVelocityThreshold(double importance) {
    velocityThreshold = importance;
  }

  // Calculates the new position and velocity of the spring.
  public AnimationState.PositionVelocity updateState(double filteredVelocity, double lastValue, long deltaT) {
    // Must run before advanceTime so the snap fields and period exist; on later calls it returns
    // lastValue unchanged as the velocity.
    double velocity = setupFromStart(filteredVelocity, lastValue);
    // The swap happens before the solution below, so the step that crosses the period already uses
    // second-stage parameters.
    advanceTime(deltaT);

    // For example, a 16 ms frame gives 0.016 s.
    double deltaT_seconds = deltaT / 1000.0;  // ms to s


    // The solution is worked in displacement from the target and finalPosition is added back
    // afterwards.
    final double currentDisplacement = filteredVelocity - finalPosition;

    double velocityEst;
    double displacementEst;

    // The regime follows snapDamping: above 1 overdamped, exactly 1 critical, anything else (0 up
    // to 1) underdamped.
    if (snapDamping > 1) {
      // Overdamped spring
      double coefficient1 = (currentDisplacement * snapRoot2 - velocity) / (snapRoot2 - snapRoot1);
      // c1 and c2 solve c1 + c2 = x0 and r1·c1 + r2·c2 = v0 for x(t) = c1·e^(r1 t) + c2·e^(r2 t);
      // velocityEst is its derivative.
      double coefficient2 = currentDisplacement - coefficient1;
      double exponential1 = coefficient1 * Math.pow(Math.E, snapRoot1 * deltaT_seconds);
      double exponential2 = coefficient2 * Math.pow(Math.E, snapRoot2 * deltaT_seconds);
      displacementEst = exponential1 + exponential2;
      velocityEst = snapRoot1 * exponential1 + snapRoot2 * exponential2;
    } else if (snapDamping == 1) {
      // Critically damped spring.
      double exponential = Math.pow(Math.E, -snapStiffness * deltaT_seconds);
      // x(t) = (x0 + (v0 + ω·x0)·t)·e^(-ωt), with ω taken from snapStiffness; only this frequency
      // is needed, so roots left over from another regime do no harm here.
      double coefficient = velocity + snapStiffness * currentDisplacement;
      double temp = currentDisplacement + coefficient * deltaT_seconds;
      displacementEst = temp * exponential;
      velocityEst = temp * exponential * -snapStiffness
              + coefficient * exponential;
    } else {

      // x(t) = e^(-ζωt)·(x0·cos ωd t + (ζω·x0 + v0)/ωd·sin ωd t). With the defaults ω ≈ 38.73 and
      // ζ = 0.5, ωd ≈ 33.54 rad/s.
      double dampedFreq = snapDampedFreq;
      // Underdamped spring.
      double cosCoeff = currentDisplacement;
      double sinCoeff = (1 / dampedFreq) * (snapDamping * snapStiffness * currentDisplacement + velocity);
      double cosine = Math.cos(dampedFreq * deltaT_seconds);
      double sine = Math.sin(dampedFreq * deltaT_seconds);

      double powerScale = Math.pow(Math.E, -snapDamping * snapStiffness * deltaT_seconds);
      displacementEst = powerScale * (cosCoeff * cosine + sinCoeff * sine);
      velocityEst = -snapStiffness * displacementEst * snapDamping + powerScale
              * (-dampedFreq * cosCoeff * sine + dampedFreq * sinCoeff * cosine);
    }
    filteredVelocity = displacementEst + finalPosition;
    velocity = velocityEst;

    AnimationState.PositionVelocity phaseStateBounce = reusableResult;
    phaseStateBounce.position =  (float) filteredVelocity;
    phaseStateBounce.velocity = (float) velocity;
    return phaseStateBounce;
  }

  /**
   * Half the damped period in ms, π/ωd·1000. Defaults: ω² = 1500, ζ = 0.5, √1125 ≈ 33.54, π/33.54
   * ≈ 0.0937 s, truncated to 93 ms; ω² is rounded through float first.
   */
  public final long computeDampedPeriod() {
    // Half of the damped period in ms: pi / wd * 1000
    // wd=w*sqrt(1-z^2)
    double squaredFrequency = (float) (naturalFrequency * naturalFrequency);
    return (long) (Math.PI / Math.sqrt(squaredFrequency - squaredFrequency * dampingRatio * dampingRatio)
      * 1000.0);
  }

  /**
   * Prepares the second stage only for two-stage springs: restarts the elapsed-time count,
   * computes period if unset, and derives roots from the stacked parameters.
   */
  public final void updateRoots() {
    if (!running) {
      return;
    }
    elapsedTime = 0;


    if (period == Long.MAX_VALUE) {
      period = computeDampedPeriod();
    }

    // This local shadows the field and holds the second-stage ratio; for exactly 1 no roots are
    // needed, since the critical branch uses only the frequency.
    double dampingRatio = stackedDampingRatio;
    if (dampingRatio > 1) {
      stackedOverdampedRoot1 = -(dampingRatio * stackedNaturalFrequency)
              + stackedNaturalFrequency * Math.sqrt((double)(dampingRatio * dampingRatio - 1));
      stackedOverdampedRoot2 = -(dampingRatio * stackedNaturalFrequency)
              - stackedNaturalFrequency * Math.sqrt((double)(dampingRatio * dampingRatio - 1));
    } else if (dampingRatio >= 0 && dampingRatio < 1) {
      // Damped frequency is only used when the spring is underdamped.
      dampedFreq = stackedNaturalFrequency * Math.sqrt(1 - dampingRatio * dampingRatio);
    }

    dirty = false;
  }

  /**
   * Counts time only while a second stage is pending; after the swap, dirty makes this return
   * early.
   */
  public final void advanceTime(long deltaT) {
    if (!running || dirty) {
      return;
    }
    elapsedTime += deltaT;
    // Once the elapsed time exceeds the period, switch to the second-stage spring parameters.
    if (elapsedTime > period) {
      // snapStiffness carries the natural frequency here, as in setupFromStart.
      snapStiffness = stackedNaturalFrequency;
      snapDamping = stackedDampingRatio;
      snapRoot1 = stackedOverdampedRoot1;
      snapRoot2 = stackedOverdampedRoot2;
      snapDampedFreq = dampedFreq;
      dirty = true;
    }
  }

  /**
   * Disables the second stage when the first-stage spring is not underdamped.
   */
  public final void stopIfOverdamped() {
    // Run after the snap fields are loaded and before updateRoots, so a first stage with ζ ≥ 1
    // leaves running false and the second stage is never prepared.
    if (running && dampingRatio >= 1) {
      this.running = false;
    }
  }


  /**
   * Computes period lazily and caches it until a setter resets it.
   */
  public long getPeriod() {
    if (period == Long.MAX_VALUE) {
      period = computeDampedPeriod();
    } else if (period == Long.MAX_VALUE) {
      return 0;
    }
    return period;
  }

  public int getSpringType() {
    return springType;
  }

  public float getDampingRatio() {
    return (float) dampingRatio;
  }

  public float getFinalPosition() {
    return (float) finalPosition;
  }

  public float getNaturalFrequency() {
    return (float) naturalFrequency;
  }

  public float getStackedDampingRatio() {
    return (float) stackedDampingRatio;
  }

  public float getStackedNaturalFrequency() {
    return (float) stackedNaturalFrequency;
  }

  public double setupFromStart(double filteredVelocity,
                               double lastValue) {
    double velocity = lastValue;

    if (initialized) {
      return velocity;
    }

    if (finalPosition == UNSET) {
      throw new IllegalStateException("Error: Final position of the spring must be set"
        + " before the vspringanimation starts");
    }

    // Computes the first-stage roots and loads them as the active spring parameters.
    double dampingRatio = this.dampingRatio;
    double naturalFreq = this.naturalFrequency;
    double dampedFreq;

    // Roots r = -ζω ± ω√(ζ² − 1); for ζ = 2, ω = 10 this gives r1 ≈ -2.68 and r2 ≈ -37.32.
    if (dampingRatio  > 1) {
      overdampedRoot1 = -(dampingRatio * naturalFreq) + naturalFreq
        * Math.sqrt(dampingRatio * dampingRatio - 1.0f);
      overdampedRoot2 = -(dampingRatio * naturalFreq) - naturalFreq
        * Math.sqrt(dampingRatio * dampingRatio - 1.0f);
    } else if (dampingRatio  >= 0 && dampingRatio < 1) {
      // Underdamped condition, Damped frequency is only used when the spring is underdamped.
      dampedFreq = naturalFreq * (double)Math.sqrt(1 - dampingRatio * dampingRatio);
      this.underdampedFreq=dampedFreq;
    }

    // For ζ exactly 1 the roots and underdampedFreq keep whatever values they last had, which the
    // critical branch never reads.
    snapStiffness = naturalFreq;
    snapDamping = dampingRatio;
    snapRoot1 = overdampedRoot1;
    snapRoot2 = overdampedRoot2;

    snapDampedFreq = underdampedFreq;

    stopIfOverdamped();
    updateRoots();

    // Drop out here if velocity is 0.
    if (velocity != 0) {
      // The start value passed as filteredVelocity is measured against the target.
      final double distance = finalPosition  - filteredVelocity;
      if (distance  == 0) {
        Logger.logWarning("SpringForce", "The displacement is 0, "
          + "Please check the parameters!");
      } else {
        direction = distance  >= 0 ? 1 : -1;
        // With value scaling off, the start velocity is taken per unit of distance, e.g. 2 over a
        // distance of -50 becomes -100.
        if (!valueScaleEnabled)
          velocity *= distance;
      }
    }

    // Set only after the velocity is adjusted, so the adjustment is applied once per setup.
    initialized = true;
    return velocity;
  }

  public boolean isAtEquilibrium(float value, float velocity) {
    // Both tests are strict, so with thresholds left at their default 0 this never returns true.
    return Math.abs(velocity) < velocityThreshold
      && Math.abs(value - getFinalPosition()) < displacementThreshold;
  }

  public boolean isRunning() {
    return running;
  }

  public void invalidate() {
    this.initialized = false;
  }

  /**
   * Zero is accepted and gives the undamped branch of updateState; this also leaves two-stage mode
   * by clearing running.
   */
  public SpringForce setDampingRatio(float dampingRatio) {
    if (dampingRatio  < 0) {
      throw new IllegalArgumentException("Damping ratio must be non-negative");
    }

    springType = 0;
    this.dampingRatio = dampingRatio;
    initialized = false;
    running = false;
    period = Long.MAX_VALUE;
    return this;
  }

  public SpringForce setDurationAndBounce(float duration, float bounce) {
    if (duration  <= 0)
      throw new IllegalArgumentException("Spring duration constant must be positive.");
    if (bounce  < 0)
      throw new IllegalArgumentException("Spring bounce must be non-negative");

    // The SpringMath conversions supply ζ and ω; running is cleared, so this is always a single
    // stage.
    springType = 1;
    durationConstant = duration;
    this.bounce = bounce;

    dampingRatio = SpringMath.reciprocalPlusOne(bounce);
    naturalFrequency = SpringMath.frequencyFromDuration(duration, (float)dampingRatio);

    running = false;
    initialized = false;
    period = Long.MAX_VALUE;
    return this;
  }

  public SpringForce setTwoStageDurationAndBounce(float duration, float bounce,
                                                  float secondDuration, float secondBounce) {
    if (duration  <= 0 || secondDuration <= 0) {
      throw new IllegalArgumentException("Spring duration constant must be positive.");
    }
    if (bounce  < 0 || secondBounce < 0) {
      throw new IllegalArgumentException("Spring bounce must be non-negative");
    }

    springType = 1;
    this.durationConstant = duration;
    this.bounce = bounce;
    this.secondDurationConstant = secondDuration;
    this.secondBounce = secondBounce;

    dampingRatio = SpringMath.reciprocalPlusOne(bounce);
    naturalFrequency = SpringMath.frequencyFromDuration(duration, (float)dampingRatio);
    stackedDampingRatio = SpringMath.reciprocalPlusOne(secondBounce);
    stackedNaturalFrequency =
      SpringMath.frequencyFromDuration(secondDuration, (float)stackedDampingRatio);

    // running true lets setupFromStart's updateRoots prepare the second stage from the stacked
    // values.
    running = true;
    initialized = false;
    period = Long.MAX_VALUE;
    return this;
  }

  public SpringForce setFinalPosition(float finalPosition) {
    this.finalPosition = finalPosition;
    return this;
  }

  public void setValueScaleEnabled(boolean enabled) {
    valueScaleEnabled = enabled;
  }

  public SpringForce setTensionAndFriction(float tension, float friction) {
    if (tension  <= 0) {
      throw new IllegalArgumentException("Rebound tension constant must be positive.");
    }
    if (friction  < 0) {
      throw new IllegalArgumentException("Rebound friction must be non-negative");
    }

    springType = 2;
    this.tension      = tension;
    this.friction     = friction;

    // Tension and friction are converted through SpringMath rather than used directly.
    naturalFrequency = SpringMath.squareRoot(tension);
    dampingRatio = SpringMath.dampingCoefficient(tension, friction);

    running = false;
    initialized = false;
    period = Long.MAX_VALUE;
    return this;
  }

  public SpringForce setTwoStageTensionAndFriction(
          float firstTension, float firstFriction,
          float secondTension, float secondFriction)
  {
    if (firstTension <= 0 || secondTension <= 0) {
      throw new IllegalArgumentException("Rebound tension constant must be positive.");
    }
    if (firstFriction  < 0 || secondFriction  < 0) {
      throw new IllegalArgumentException("Rebound friction must be non-negative");
    }

    springType = 2;
    this.tension      = firstTension;
    this.friction     = firstFriction;
    this.secondTension      = secondTension;
    this.secondFriction     = secondFriction;

    naturalFrequency = SpringMath.squareRoot(firstTension);
    dampingRatio = SpringMath.dampingCoefficient(firstTension, firstFriction);
    stackedNaturalFrequency = SpringMath.squareRoot(secondTension);
    stackedDampingRatio = SpringMath.dampingCoefficient(secondTension, secondFriction);

    // Enables the second stage, as in the other two-stage setters.
    running = true;
    initialized = false;
    period = Long.MAX_VALUE;
    return this;
  }

  public SpringForce setStiffnessAndDamping(float stiffness, float damping) {
    if (stiffness <= 0) {
      throw new IllegalArgumentException("Spring stiffness constant must be positive.");
    }
    if (damping  < 0) {
      throw new IllegalArgumentException("Damping ratio must be non-negative");
    }

    // Stiffness maps to ω = √stiffness, so 100 gives 10 rad/s; damping is stored as the ratio
    // itself.
    springType = 0;
    naturalFrequency = Math.sqrt(stiffness);
    dampingRatio = damping;
    running = false;
    initialized = false;
    period = Long.MAX_VALUE;
    return this;
  }

  public SpringForce setTwoStageStiffnessAndDamping(
          float firstStiffness, float firstDamping,
          float secondStiffness, float secondDamping)
  {
    if (firstStiffness <= 0 || secondStiffness <= 0) {
      throw new IllegalArgumentException("Spring stiffness constant must be positive.");
    }
    if (firstDamping  < 0 || secondDamping  < 0) {
      throw new IllegalArgumentException("Damping ratio must be non-negative");
    }

    springType = 0;
    naturalFrequency = Math.sqrt(firstStiffness);
    dampingRatio = firstDamping;
    stackedNaturalFrequency = Math.sqrt(secondStiffness);
    stackedDampingRatio = secondDamping;

    running = true;
    initialized = false;
    period = Long.MAX_VALUE;
    return this;
  }

  public SpringForce setStiffness(float stiffness) {
    if (stiffness <= 0) {
      throw new IllegalArgumentException("Spring stiffness constant must be positive.");
    }

    // Only the frequency changes; the current damping ratio is kept.
    springType = 0;
    naturalFrequency = Math.sqrt(stiffness);
    initialized = false;
    running = false;
    period = Long.MAX_VALUE;
    return this;
  }

  // The velocity threshold is derived from the displacement threshold.
  public void setValueThreshold(double threshold)

  {
    displacementThreshold = Math.abs(threshold);
    // For example, a threshold of -0.01 gives 0.01 for displacement and 0.625 for velocity.
    velocityThreshold = displacementThreshold * 62.5;
  }

}
