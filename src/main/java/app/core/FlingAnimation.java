package app.core;

/**
 * Animation whose velocity decays under a friction force.
 */
public final class FlingAnimation extends PhysicsAnimation<FlingAnimation> {

    /**
     * Each animation owns its own model.
     */
    private final FrictionModel frictionModel = new FrictionModel();

    public <K> FlingAnimation(K object, AnimatableProperty<K> property) {
        super(object, property);
        // This seeds the velocity threshold from the current value threshold; later changes arrive
        // through applyValueThreshold.
        frictionModel.setVelocityThreshold(getValueThreshold());
    }

    public FlingAnimation(ValueHolder holder) {
        super(holder);
        frictionModel.setVelocityThreshold(getValueThreshold());
    }

    /**
     * Sets the coefficient of friction. Larger values make the velocity decay faster.
     *
     * @param frictionNormalized the coefficient of friction, must be positive
     */
    public FlingAnimation setFriction(@FloatLimit(from = 0.0, fromInclusive = false) float frictionNormalized) {
        // Rejecting zero and negatives keeps the internal friction negative, so velocity always
        // decays and never grows.
        if (frictionNormalized <= 0) {
            throw new IllegalArgumentException("Friction must be positive");
        }
        frictionModel.setFriction(frictionNormalized);
        return this;
    }

    @Override
    public FlingAnimation setMinValue(float minValue) {
        super.setMinValue(minValue);
        return this;
    }

    @Override
    public FlingAnimation setMaxValue(float maxValue) {
        super.setMaxValue(maxValue);
        return this;
    }

    @Override
    public FlingAnimation setFinalPosition(float finalPosition) {
        super.setFinalPosition(finalPosition);
        return this;
    }

    @Override
    float getAcceleration(float currentPosition, float currentVelocity) {
        return frictionModel.computeAcceleration(currentPosition, currentVelocity);
    }

    @Override
    boolean isAtEquilibrium(float currentPosition, float currentVelocity) {
        // Reaching a bound exactly also counts as finished.
        return currentPosition >= maxValue || currentPosition <= minValue
                || frictionModel.isAtRest(currentPosition, currentVelocity);
    }

    @Override
    void applyValueThreshold(float threshold) {
        frictionModel.setVelocityThreshold(threshold);
    }

    @Override
    boolean updateValueAndVelocity(long deltaT) {
        // solveDecay returns the model's shared state object, so its fields are read out at once,
        // before any further call.
        final PhysicsAnimation.AnimationState updatedState = frictionModel.solveDecay(value, velocity, deltaT);
        value = updatedState.value;
        velocity = updatedState.velocity;

        // Clamping to a bound ends the animation at once, even if velocity is still high.
        if (value < minValue) {
            value = minValue;
            return true;
        }
        if (value > maxValue) {
            value = maxValue;
            return true;
        }

        return isAtEquilibrium(value, velocity);
    }

    public float getFriction() {
        return frictionModel.getFriction();
    }

    static final class FrictionModel implements ForceModel {

        /**
         * Factor applied to the threshold to get the velocity threshold.
         */
        private static final float VELOCITY_THRESHOLD_SCALE = 62.5f;

        /**
         * The stored friction is this times the normalized value. Example: setFriction(2) stores
         * -8.4, and getFriction divides back to 2.
         */
        private static final float DEFAULT_FRICTION = -4.2f;

        // Reused for every call to solveDecay().
        private final PhysicsAnimation.AnimationState state = new PhysicsAnimation.AnimationState();

        // Multiplied with the velocity to get the acceleration.
        private float friction = DEFAULT_FRICTION;
        /**
         * This is in velocity units: a value threshold of 0.1 gives 0.1 × 62.5 = 6.25.
         */
        private float velocityThreshold;

        /**
         * Returns whether the velocity is under the velocity threshold.
         */
        @Override
        public boolean isAtRest(float currentPosition, float currentVelocity) {
            return Math.abs(currentVelocity) < velocityThreshold;
        }

        /**
         * Returns the acceleration at the specified velocity
         *
         * @param currentPosition the current value of the object
         * @param currentVelocity the current velocity of the object
         */
        @Override
        public float computeAcceleration(float currentPosition, float currentVelocity) {
            return currentVelocity * friction;
        }

        float getFriction() {
            return friction / DEFAULT_FRICTION;
        }

        void setFriction(float frictionNormalized) {
            // A positive argument gives a negative friction, which makes exp(friction·t) fall
            // below 1.
            friction = DEFAULT_FRICTION * frictionNormalized;
        }

        void setVelocityThreshold(float threshold) {
            velocityThreshold = threshold * VELOCITY_THRESHOLD_SCALE;
        }

        /**
         * This method solves the ODE for specific duration.
         */
        PhysicsAnimation.AnimationState solveDecay(float initPosition, float initVelocity, long deltaT) {
            // Exponential decay of the velocity and the matching position over deltaT milliseconds.
            state.velocity = (float) (initVelocity * Math.exp(friction * ((float) deltaT / 1000f)));
            // This is the integral of the velocity: at deltaT 0 it returns initPosition. Total
            // travel tends to -initVelocity / friction. Example: velocity 1000 with friction -4.2
            // over 16 ms gives a velocity of about 935 and a move of about 15.5. Total travel
            // tends to about 238.
            state.value = (float) (initPosition - (initVelocity / friction) + ((initVelocity / friction)
                                * Math.exp(friction * (float) deltaT / 1000f)));
            // Stop once the velocity is below the threshold.
            if (isAtRest(state.value, state.velocity)) {
                // Zeroing the velocity lets isAtEquilibrium stop the animation on this frame.
                state.velocity = 0f;
            }
            return state;
        }
    }
}
