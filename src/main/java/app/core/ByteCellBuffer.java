/*
 * Holds one byte that push writes into a byte array at a given offset and save reads back from
 * one, with a size of one.
 */
package app.core;

public class ByteCellBuffer implements DataBuffer {

  public byte value;

  @Override
  public int size() {
    return 1;
  }

  @Override
  public void push(byte[] buffer, int start) {
    buffer[start] = value;
  }

  @Override
  public void save(byte[] buffer, int start) {
    value = buffer[start];
  }

  @Override
  public void save2(byte[] buffer, int start, int before, int after) {
    value = buffer[start];
  }
}
