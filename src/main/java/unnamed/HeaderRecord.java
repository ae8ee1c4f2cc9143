/*
 * Holds a record made of a type, a slot, a timestamp and an int list, and moves it to and from a
 * fixed byte layout: type (4 bytes), timestamp (8), slot (4), value count (4), then 4 bytes per
 * value. toBytes writes this layout and readFields reads it back in the same order, so the two
 * must change together.
 */
package unnamed;

public class HeaderRecord {
	int type;
	int slot;
	int[] values;
	byte[] payload;
	long timestamp;

	public int getType() {
		return type;
	}

	byte[] toBytes() {
		// The size is 20 header bytes plus 4 per value, so 3 values give 32 bytes.
		byte[] buffer = new byte[20+values.length*4];
		int position = 0;

		System.arraycopy(ByteCodec.encodeInt(type), 0, buffer, position, 4);
		position += 4;

		System.arraycopy(ByteCodec.encodeLong(timestamp), 0, buffer, position, 8);
		position += 8;

		System.arraycopy(ByteCodec.encodeInt(slot), 0, buffer, position, 4);
		position += 4;

		System.arraycopy(ByteCodec.encodeInt(values.length), 0, buffer, position, 4);
		position += 4;

		for (int i = 0;i < values.length;i++) {
			System.arraycopy(ByteCodec.encodeInt(values[i]), 0, buffer, position, 4);
			position += 4;
		}

		return buffer;
	}

	int readFields(byte[] data, int position) {
		int start = position;
		type = ByteCodec.decodeInt(data, position);
		position += 4;

		timestamp = ByteCodec.decodeLong(data, position);
		position += 8;

		slot = ByteCodec.decodeInt(data, position);
		position += 4;

		values = new int[ByteCodec.decodeInt(data, position)];
		position += 4;

		for (int i = 0;i < values.length;i++) {
			values[i] = ByteCodec.decodeInt(data, position);
			position += 4;
		}
		// Returns the number of bytes consumed, so a caller can step on to the next record in the
		// same array.
		return position - start;
	}
}
