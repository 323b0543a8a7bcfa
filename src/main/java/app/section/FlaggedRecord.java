/*
 * Serialises a record of eight optional parts whose presence is given by an int mask, which is
 * written first. The parts are a nested CountedRecord (0x01), an array of strings (0x02), a single
 * string (0x04), two Annotation arrays (0x08 and 0x40), two single bytes (0x10 and 0x20) and a
 * RangeRecord array (0x80). read and write walk the bits in ascending order, so where a part sits
 * in the bytes depends on which lower bits are set. Each nested object, alone or in an array, is
 * preceded by an unsigned 16-bit byte count and parsed from its own in-memory stream. The outer
 * stream therefore always moves past exactly that many bytes.
 */
package app.section;

import app.index.Annotation;

import app.table.RangeRecord;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import core.io.serial.StreamSerializable;

public final class FlaggedRecord implements StreamSerializable {
	private int flags;
	private CountedRecord attributes = null;
	private String[] strings = null;
	private String sourceName = null;
	private Annotation[] classes = null;
	private byte mode = 0;
	private byte level = 0;
	private Annotation[] records = null;
	private RangeRecord[] nested = null;

	@Override
	public final void read(DataInputStream stream) throws IOException {
		// Parts whose bit is clear are skipped, and they keep any value this object held before
		// the call.
		flags = stream.readInt();
		if ((flags & 0x01) != 0) {
			int length = stream.readUnsignedShort();
			// A zero byte count leaves attributes as it was rather than setting it to null.
			if (length > 0) {
				byte[] extra = new byte[length];
				stream.readFully(extra);
				ByteArrayInputStream em = new ByteArrayInputStream(extra);
				DataInputStream edis = new DataInputStream(em);
				// The nested CountedRecord reads from a copy of exactly length bytes, so it cannot
				// run past its frame into the parts that follow.
				this.attributes = new CountedRecord();
				this.attributes.read(edis);
				edis.close();
				em.close();
			}
		}
		if ((flags & 0x02) != 0) {
			strings = null;
			// The count is a signed short. Zero or less leaves strings null, so an empty array
			// written by write reads back as null.
			short size = stream.readShort();
			if (size > 0) {
				strings = new String[size];
				for (int index = 0; index < size; index++)
					strings[index] = stream.readUTF();
			}
		}
		if ((flags & 0x04) != 0) {
			sourceName = stream.readUTF();
		}
		if ((flags & 0x08) != 0) {
			// Elements with a zero byte count stay null in the new array.
			classes = null;
			short size = stream.readShort();
			if (size > 0) {
				classes = new Annotation[size];
				for (int index = 0; index < size; index++) {
					int length = stream.readUnsignedShort();
					if (length > 0) {
						byte[] extra = new byte[length];
						stream.readFully(extra);
						ByteArrayInputStream em = new ByteArrayInputStream(extra);
						DataInputStream edis = new DataInputStream(em);
						this.classes[index] = new Annotation();
						this.classes[index].read(edis);
						edis.close();
						em.close();
					}
				}
			}
		}
		if ((flags & 0x10) != 0) {
			// mode and level are single raw bytes, with no length prefix.
			mode = stream.readByte();
		}
		if ((flags & 0x20) != 0) {
			level = stream.readByte();
		}
		if ((flags & 0x40) != 0) {
			records = null;
			short size = stream.readShort();
			if (size > 0) {
				// The records array uses the same framing as classes, with a count followed by one
				// length-prefixed Annotation per element.
				records = new Annotation[size];
				for (int index = 0; index < size; index++) {
					int length = stream.readUnsignedShort();
					if (length > 0) {
						byte[] extra = new byte[length];
						stream.readFully(extra);
						ByteArrayInputStream em = new ByteArrayInputStream(extra);
						DataInputStream edis = new DataInputStream(em);
						this.records[index] = new Annotation();
						this.records[index].read(edis);
						edis.close();
						em.close();
					}
				}
			}
		}
		if ((flags & 0x80) != 0) {
			nested = null;
			short size = stream.readShort();
			if (size > 0) {
				// RangeRecord elements are framed the same way as the Annotation arrays, and each
				// is parsed only from its own slice of bytes.
				nested = new RangeRecord[size];
				for (int index = 0; index < size; index++) {
					int length = stream.readUnsignedShort();
					if (length > 0) {
						byte[] extra = new byte[length];
						stream.readFully(extra);
						ByteArrayInputStream em = new ByteArrayInputStream(extra);
						DataInputStream edis = new DataInputStream(em);
						this.nested[index] = new RangeRecord();
						this.nested[index].read(edis);
						edis.close();
						em.close();
					}
				}
			}
		}
	}

	@Override
	public final void write(DataOutputStream stream) throws IOException {
		stream.writeInt(flags);
		if ((flags & 0x01) != 0) {
			// A null attributes is written as a zero byte count, which read treats as absent.
			if (this.attributes == null) {
				stream.writeShort(0);
			} else {
				// The nested record is serialised fully into memory first, because its byte count
				// must come before its bytes.
				ByteArrayOutputStream em = new ByteArrayOutputStream();
				DataOutputStream edis = new DataOutputStream(em);
				this.attributes.write(edis);
				byte[] extra = em.toByteArray();
				edis.close();
				em.close();
				stream.writeShort(extra.length);
				stream.write(extra);
			}
		}
		if ((flags & 0x02) != 0) {
			// Null elements are written as empty strings, so they read back as "" rather than
			// null. writeUTF puts its own 16-bit encoded length before each string.
			int size = (strings == null ? 0 : strings.length);
			stream.writeShort(size);
			for (int index = 0; index < size; index++)
				stream.writeUTF(strings[index] == null ? "" : strings[index]);
		}
		if ((flags & 0x04) != 0) {
			// sourceName follows the same rule, so a null value goes out as an empty string.
			stream.writeUTF(sourceName == null ? "" : sourceName);
		}
		if ((flags & 0x08) != 0) {
			int size = (classes == null ? 0 : classes.length);
			stream.writeShort(size);
			for (int index = 0; index < size; index++) {
				if (classes[index] == null) {
					stream.writeShort(0);
				} else {
					ByteArrayOutputStream em = new ByteArrayOutputStream();
					DataOutputStream edis = new DataOutputStream(em);
					this.classes[index].write(edis);
					// Example: an Annotation that writes 5 bytes appears as the count 5 in two
					// bytes followed by those 5 bytes, 7 bytes in all.
					byte[] extra = em.toByteArray();
					edis.close();
					em.close();
					stream.writeShort(extra.length);
					stream.write(extra);
				}
			}
		}
		if ((flags & 0x10) != 0) {
			stream.writeByte(mode);
		}
		if ((flags & 0x20) != 0) {
			stream.writeByte(level);
		}
		if ((flags & 0x40) != 0) {
			int size = (records == null ? 0 : records.length);
			stream.writeShort(size);
			for (int index = 0; index < size; index++) {
				if (records[index] == null) {
					stream.writeShort(0);
				} else {
					ByteArrayOutputStream em = new ByteArrayOutputStream();
					DataOutputStream edis = new DataOutputStream(em);
					this.records[index].write(edis);
					byte[] extra = em.toByteArray();
					edis.close();
					em.close();
					stream.writeShort(extra.length);
					stream.write(extra);
				}
			}
		}
		if ((flags & 0x80) != 0) {
			int size = (nested == null ? 0 : nested.length);
			stream.writeShort(size);
			for (int index = 0; index < size; index++) {
				// A null RangeRecord is written as a zero count and comes back as a null element.
				if (nested[index] == null) {
					stream.writeShort(0);
				} else {
					ByteArrayOutputStream em = new ByteArrayOutputStream();
					DataOutputStream edis = new DataOutputStream(em);
					this.nested[index].write(edis);
					byte[] extra = em.toByteArray();
					edis.close();
					em.close();
					stream.writeShort(extra.length);
					stream.write(extra);
				}
			}
		}
	}

	public final Annotation[] getClasses() {
		return classes;
	}

	public final String getSourceName() {
		return sourceName;
	}

	/**
	 * setMode only stores the byte. It is written only when bit 0x10 is already set in the mask.
	 */
	public final void setMode(byte mode) { this.mode = mode; }

	public final byte getMode() {
		return mode;
	}

	public final RangeRecord[] getNested() {
		return nested;
	}

	public final byte getLevel() {
		return level;
	}

	public final CountedRecord getAttributes() {
		return attributes;
	}

	public final String[] getStrings() {
		return strings;
	}

	public final Annotation[] getRecords() {
		return records;
	}

	/**
	 * Each has method tests the bit that read and write use for the matching part.
	 */
	public final boolean hasClasses() {
		return (flags & 0x08) != 0;
	}

	public final boolean hasMode() {
		return (flags & 0x10) != 0;
	}

	public final boolean hasRecords() {
		return (flags & 0x40) != 0;
	}

	public final boolean hasLevel() {
		return (flags & 0x20) != 0;
	}

	public final boolean hasSourceName() {
		return (flags & 0x04) != 0;
	}

	public final boolean hasNested() {
		return (flags & 0x80) != 0;
	}

	public final boolean hasAttributes() {
		return (flags & 0x01) != 0;
	}

	public final boolean hasStrings() {
		return (flags & 0x02) != 0;
	}

	/**
	 * These methods are alternate names for existing bits and fields. hasOptionTexts and hasLines
	 * both test bit 0x02.
	 */
	public final boolean hasSummary() { return hasAttributes(); }
	public final CountedRecord getSummary() { return getAttributes(); }
	public final boolean hasOptionTexts() { return hasStrings(); }
	public final boolean hasLines() { return hasStrings(); }
	public final String[] getLines() { return getStrings(); }
	public final boolean hasCount() { return hasSourceName(); }
	public final String getCount() { return getSourceName(); }
	public final boolean hasRanking() { return hasClasses(); }
	public final Annotation[] getRanking() { return getClasses(); }
	public final boolean hasStatus() { return hasMode(); }
	public final byte getStatus() { return getMode(); }
}
