/*
 * Packs and unpacks values bit by bit, most significant bit first, using one cursor made of a byte
 * index and a bit index within that byte. allocate must run before writing. putBits, readBits and
 * skipBits all advance that cursor, and setData loads bytes and rewinds it for reading.
 */
package app.core;

public class BitBuffer {
	public static final int DEFAULT_CAPACITY = 1024;
	
	private byte [] buffer;
	private int bytePos;
	private int bitPos;
	

	public void allocate() {
		buffer = new byte[DEFAULT_CAPACITY];
		bytePos = 0;
		bitPos = 0;
	}
	
	
	public void putBits(int value, int numOfBits) {
		// ensure we have enough room to hold new bits
		while ((bytePos+((numOfBits+bitPos)>>3)) >= buffer.length) {
			byte newBuffer[] = new byte[buffer.length*2];
			System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
			buffer = newBuffer;
		}
		
		// fill in bits
		while (numOfBits > 0) {
			numOfBits--;
			// ORs each bit in, so the target bits must already be zero, as they are after
			// allocate; writing 5 in 3 bits at bit 0 yields 0xA0.
			buffer[bytePos] |= ((value>>numOfBits)&1)<<(7-bitPos);

			bitPos++;
			if (bitPos==8) {
				bitPos = 0;
				bytePos++;
			}
		}
	}
	

	public int readBits(int numOfBits) {
		int bit = 0;
		
		while (numOfBits != 0) {
			bit <<= 1;
			bit |= ((buffer[bytePos] & 0xff) >> (7-bitPos)) & 1;
			bitPos++;

			if (bitPos==8) {
				bitPos = 0;
				bytePos++;
			}
			
			numOfBits--;
		}
		
		return bit;
	}
	

	public void skipBits(int numOfBits) {
		bytePos += (numOfBits >> 3);
		bitPos += (numOfBits & 7);
		if (bitPos > 7) {
			bitPos -= 8;
			bytePos++;
		}
	}
	
	
	public int readBit() {
		return ((buffer[bytePos] & 0xff) >> (7-bitPos)) & 1;
	}
	

	public byte [] getBuffer() {
		return buffer;
	}


	public int getLength() {
		// Counts a partly filled last byte as whole; bytePos 2 with bitPos 3 gives 3.
		return bytePos + ((bitPos>0)?1:0);
	}
	

	/**
	 * The buffer is not grown here, so length must not exceed its current size.
	 */
	public void setData(byte [] data, int offset, int length) {
		for (int i=0; i<length; i++) {
			buffer[i] = data[offset + i];
		}
		
		bytePos = 0;
		bitPos = 0;
	}


	protected void setBuffer(byte[] buffer) {
		this.buffer = buffer;
	}
}
