/*
 * Models animation keyframes: each pairs a fraction along an animation with a value, an optional
 * interpolator and a flag telling whether a value has been given. The static factories choose one
 * of three nested subclasses for float, int or arbitrary object values. Each subclass keeps its
 * value in its own typed field and reports the matching value type. Cloning builds a fresh
 * keyframe of the same kind from fraction and value, then copies the interpolator across.
 */
package app.core;

import android.view.animation.Interpolator;

public abstract class Keyframe
    implements Cloneable
{

    /**
     * Starts with no interpolator and no value; subclass constructors then set the fraction, the
     * value type and, when a value is passed, the flag.
     */
    public Keyframe()
    {
        interpolator = null;
        valueSet = false;
    }

    public static Keyframe ofFloat(float f)
    {
        return new FloatKeyframe(f);
    }

    public static Keyframe ofFloat(float f, float f1)
    {
        return new FloatKeyframe(f, f1);
    }

    public static Keyframe ofInt(float f)
    {
        return new IntKeyframe(f);
    }

    public static Keyframe ofInt(float f, int i)
    {
        return new IntKeyframe(f, i);
    }

    public static Keyframe ofObject(float f)
    {
        return new ObjectKeyframe(f, null);
    }

    public static Keyframe ofObject(float f, Object obj)
    {
        return new ObjectKeyframe(f, obj);
    }

    @Override
    public abstract Keyframe clone();

    public float getFraction()
    {
        return fraction;
    }

    public Interpolator getInterpolator()
    {
        return interpolator;
    }

    public Class getValueType()
    {
        return valueType;
    }

    public abstract Object getValue();

    public boolean isValueSet()
    {
        return valueSet;
    }

    public void setFraction(float f)
    {
        fraction = f;
    }

    public void setInterpolator(Interpolator interpolator1)
    {
        interpolator = interpolator1;
    }

    public abstract void setValue(Object obj);

    /**
     * Package-private so the nested subclasses can assign fraction, value type and flag directly.
     */
    float fraction;
    Class valueType;
    private Interpolator interpolator;
    boolean valueSet;

    static class ObjectKeyframe extends Keyframe
    {

        @Override
        public ObjectKeyframe clone()
        {
            // The two-argument constructor recomputes valueSet and valueType from objectValue, so
            // a clone of an unset keyframe stays unset.
            ObjectKeyframe objectkeyframe = new ObjectKeyframe(getFraction(), objectValue);
            objectkeyframe.setInterpolator(getInterpolator());
            return objectkeyframe;
        }

        @Override
        public Object getValue()
        {
            return objectValue;
        }

        @Override
        public void setValue(Object obj)
        {
            boolean flag;
            // Storing null clears the flag, so setValue(null) turns the keyframe back into an
            // unset one.
            objectValue = obj;
            if(obj != null)
                flag = true;
            else
                flag = false;
            valueSet = flag;
        }

        Object objectValue;

        ObjectKeyframe(float f, Object obj)
        {
            fraction = f;
            objectValue = obj;
            boolean flag;
            Class class1;
            if(obj != null)
                flag = true;
            else
                flag = false;
            valueSet = flag;
            // The value type follows the value's runtime class, so a String value gives
            // String.class; with no value it falls back to Object.class.
            if(valueSet)
                class1 = obj.getClass();
            else
                class1 = Object.class;
            valueType = class1;
        }
    }


    static class IntKeyframe extends Keyframe
    {

        @Override
        public IntKeyframe clone()
        {
            // The two-argument constructor always sets valueSet, so the clone reports a value even
            // when this keyframe had none, and in that case it carries 0.
            IntKeyframe intkeyframe = new IntKeyframe(getFraction(), intValue);
            intkeyframe.setInterpolator(getInterpolator());
            return intkeyframe;
        }

        public int getIntValue()
        {
            return intValue;
        }

        @Override
        public Object getValue()
        {
            return intValue;
        }

        @Override
        public void setValue(Object obj)
        {
            // The class must be exactly Integer: a Long, a Short or null is ignored, and the value
            // and flag stay unchanged.
            if(obj != null && obj.getClass() == Integer.class)
            {
                intValue = ((Integer)obj).intValue();
                valueSet = true;
            }
        }

        int intValue;

        IntKeyframe(float f)
        {
            fraction = f;
            // Integer.TYPE is the primitive int class, not Integer.class.
            valueType = Integer.TYPE;
        }

        IntKeyframe(float f, int i)
        {
            fraction = f;
            intValue = i;
            valueType = Integer.TYPE;
            valueSet = true;
        }
    }


    static class FloatKeyframe extends Keyframe
    {

        @Override
        public FloatKeyframe clone()
        {
            FloatKeyframe floatkeyframe = new FloatKeyframe(getFraction(), floatValue);
            floatkeyframe.setInterpolator(getInterpolator());
            return floatkeyframe;
        }

        public float getFloatValue()
        {
            return floatValue;
        }

        @Override
        public Object getValue()
        {
            return Float.valueOf(floatValue);
        }

        @Override
        public void setValue(Object obj)
        {
            // Only an exact Float is accepted; a Double such as 0.5 passed here is ignored.
            if(obj != null && obj.getClass() == Float.class)
            {
                floatValue = ((Float)obj).floatValue();
                valueSet = true;
            }
        }

        float floatValue;

        FloatKeyframe(float f)
        {
            fraction = f;
            valueType = Float.TYPE;
        }

        FloatKeyframe(float f, float f1)
        {
            fraction = f;
            floatValue = f1;
            valueType = Float.TYPE;
            valueSet = true;
        }
    }

}
