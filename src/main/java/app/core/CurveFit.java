/*
 * Base for curves that map a time to a vector of values and slopes; get picks an implementation by
 * type and getArc builds an arc curve. ConstantCurve returns the same stored vector for every
 * time, with zero slope.
 */
package app.core;

public abstract class CurveFit {
   public static final int SPLINE = 0;
   public static final int LINEAR = 1;
   public static final int CONSTANT = 2;

   public static CurveFit get(int type, double[] t, double[][] y) {
      // A single time point cannot be interpolated, so any requested type becomes constant (2) and
      // the curve holds t[0] and y[0].
      if (t.length == 1) {
         type = 2;
      }

      switch(type) {
      case 0:
         return new SplineCurveFit(t, y);
      case 1:
      // Unknown type values fall through to linear interpolation.
      default:
         return new LinearCurveFit(t, y);
      case 2:
         return new ConstantCurve(t[0], y[0]);
      }
   }

   public static CurveFit getArc(int[] arcModes, double[] time, double[][] y) {
      return new ArcCurveFit(arcModes, time, y);
   }

   public abstract double[] getTimePoints();

   public abstract double getValueAt(double t, int j);

   public abstract void getPosition(double t, float[] v);

   public abstract void getPosition(double t, double[] v);

   public abstract double getSlopeAt(double t, int j);

   public abstract void getSlope(double t, double[] v);

   static class ConstantCurve extends CurveFit {
      double time;
      double[] values;

      ConstantCurve(double time, double[] values) {
         this.time = time;
         this.values = values;
      }

      @Override
      public double getValueAt(double position, int arrayIndex) {
         return this.values[arrayIndex];
      }

      @Override
      public void getPosition(double time, double[] values) {
         // Copies the stored vector into the caller's array, which must be at least as long; the
         // time argument is ignored.
         double[] v = this.values;
         System.arraycopy(v, 0, values, 0, v.length);
      }

      @Override
      public void getPosition(double time, float[] v) {
         for(int i = 0; i < this.values.length; ++i) {
            v[i] = (float)this.values[i];
         }

      }

      @Override
      public double getSlopeAt(double position, int arrayIndex) {
         return 0.0D;
      }

      @Override
      public void getSlope(double time, double[] v) {
         for(int i = 0; i < this.values.length; ++i) {
            v[i] = 0.0D;
         }

      }

      @Override
      public double[] getTimePoints() {
         // Returns a fresh one-element array, so changing it leaves the stored time untouched.
         return new double[]{this.time};
      }
   }
}
