/*
 * Reads and writes a record whose optional fields are controlled by an int bit mask, which is
 * written first: 0x01 start, 0x02 length, 0x04 an array of Entry objects and 0x08 total. read and
 * write visit the bits in the same order, so the bytes are the mask followed only by the fields
 * whose bits are set. Each Entry is preceded by an unsigned 16-bit byte count and is parsed from
 * its own in-memory stream.
 */
package app.section;

import app.entry.Entry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import core.io.serial.StreamSerializable;

public final class CountedRecord implements StreamSerializable {
	private int flags;
	private int start = 0;
	private int length = 0;
	private Entry[] items = null;
	private int total = 0;

	public final int getLength() {
		return length;
	}

	@Override
	public final void read(DataInputStream stream) throws IOException {
		// Fields whose bit is clear are not read, and they keep whatever values this object
		// already held.
		flags = stream.readInt();
		if ((flags & 0x01) != 0) {
			start = stream.readInt();
		}
		if ((flags & 0x02) != 0) {
			length = stream.readInt();
		}
		if ((flags & 0x04) != 0) {
			items = null;
			// A count of zero or less leaves items null, and an element whose byte count is zero
			// stays null in the array.
			short size = stream.readShort();
			if (size > 0) {
				items = new Entry[size];
				for (int index = 0; index < size; index++) {
					// This local length is the byte size of one serialised Entry. It hides the
					// field of the same name, which this loop does not change.
					int length = stream.readUnsignedShort();
					if (length > 0) {
						byte[] extra = new byte[length];
						stream.readFully(extra);
						// Parsing from a copy of exactly those bytes keeps the outer stream
						// aligned on the next element, even if Entry reads fewer bytes.
						ByteArrayInputStream em = new ByteArrayInputStream(extra);
						DataInputStream edis = new DataInputStream(em);
						this.items[index] = new Entry();
						this.items[index].read(edis);
						edis.close();
						em.close();
					}
				}
			}
		}
		if ((flags & 0x08) != 0) {
			total = stream.readInt();
		}
	}

	@Override
	public final void write(DataOutputStream stream) throws IOException {
		stream.writeInt(flags);
		if ((flags & 0x01) != 0) {
			stream.writeInt(start);
		}
		if ((flags & 0x02) != 0) {
			stream.writeInt(length);
		}
		if ((flags & 0x04) != 0) {
			// Example: flags 0x05, start 7 and one Entry that writes 3 bytes give 4+4+2+2+3 = 15
			// bytes in all.
			int size = (items == null ? 0 : items.length);
			stream.writeShort(size);
			for (int index = 0; index < size; index++) {
				// A null element is written as a zero byte count, which read turns back into null.
				if (items[index] == null) {
					stream.writeShort(0);
				} else {
					ByteArrayOutputStream em = new ByteArrayOutputStream();
					DataOutputStream edis = new DataOutputStream(em);
					this.items[index].write(edis);
					byte[] extra = em.toByteArray();
					edis.close();
					em.close();
					stream.writeShort(extra.length);
					stream.write(extra);
				}
			}
		}
		if ((flags & 0x08) != 0) {
			stream.writeInt(total);
		}
	}

	public final Entry[] getItems() {
		return items;
	}

	public final int getStart() {
		return start;
	}

	public final int getTotal() {
		return total;
	}

	public final boolean hasStart() {
		return (flags & 0x01) != 0;
	}

	public final boolean hasLength() {
		return (flags & 0x02) != 0;
	}

	public final boolean hasTotal() {
		return (flags & 0x08) != 0;
	}

	public final boolean hasItems() {
		return (flags & 0x04) != 0;
	}

	/**
	 * These accessors give other names to the same four bits and fields and return exactly what
	 * their counterparts return.
	 */
	public final boolean hasNumber() { return hasStart(); }
	public final int getNumber() { return getStart(); }
	public final boolean hasAmount() { return hasLength(); }
	public final int getAmount() { return getLength(); }
	public final boolean hasRewards() { return hasItems(); }
	public final Entry[] getRewards() { return getItems(); }
	public final boolean hasCountdown() { return hasTotal(); }
	public final int getCountdown() { return getTotal(); }
}
