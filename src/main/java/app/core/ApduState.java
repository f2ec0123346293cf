/*
 * Decodes a record from a byte array into two unsigned bytes, an unsigned 16-bit counter and two
 * 16-bit values held in payload, reading the two-byte fields with Converter.readShortLittleEndian.
 * save reads the whole eight-byte layout, save2 reads a trailing part of it, and push writes
 * nothing.
 */
package app.core;

import control.Converter;

public class ApduState implements DataBuffer {
   public short first;
   public short second;
   public int counter;
   public Offset payload = new Offset();

   @Override
   public void push(byte[] data, int index) {
   }

   /**
    * Offsets from index are 0 first, 1 second, 2 and 3 counter, 4 and 5 payload.first, 6 and 7
    * payload.second, so data must reach index + 7.
    */
   @Override
   public void save(byte[] data, int index) {
      this.first = (short)(data[index] & 255);
      this.second = (short)(data[index + 1] & 255);
      this.counter = Converter.readShortLittleEndian(data, index + 2) & '\uffff';
      this.payload.first = Converter.readShortLittleEndian(data, index + 4);
      this.payload.second = Converter.readShortLittleEndian(data, index + 6);
   }

   // Reads only the fields at or after field offset `range`, stopping once `maxLength` bytes are consumed.
   @Override
   public void save2(byte[] data, int index, int range, int maxLength) {
      // p is the read position. With range 2 and maxLength 2, counter comes from data[index] and
      // data[index + 1], and the next check returns, so data starts at the field named by range,
      // not at field zero.
      int p = index;
      if (range <= 0) {
         this.first = (short)(data[index] & 255);
         p = index + 1;
      }

      if (p - index >= maxLength) {
         return;
      } else {
         if (1 >= range) {
            this.second = (short)(data[p] & 255);
            ++p;
         }

         if (p - index >= maxLength) {
            return;
         } else {
            if (2 >= range) {
               this.counter = Converter.readShortLittleEndian(data, p) & '\uffff';
               p += 2;
            }

            if (p - index >= maxLength) {
               return;
            } else {
               if (4 >= range) {
                  this.payload.first = Converter.readShortLittleEndian(data, p);
                  this.payload.second = Converter.readShortLittleEndian(data, p + 2);
               }

            }
         }
      }
   }

   @Override
   public int size() {
      return this.payload.size() + 4;
   }
}
