/*
 * Groups three object pools of capacity 256 and a 32-slot SolverVariable array.
 */
package app.core;

public class RenderCache {

  Pools.Pool<ArrayRow> textureCache = new Pools.SimplePool<>(256);
  Pools.Pool<ArrayRow> bitmapCache = new Pools.SimplePool<>(256);
    Pools.Pool<SolverVariable> layerCache = new Pools.SimplePool<>(256);

  SolverVariable[] layers = new SolverVariable[32];
}
