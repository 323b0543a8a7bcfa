/*
 * Serialises a record of up to eight optional parts, each controlled by a bit of an int mask,
 * which is written first. In bit order 0x01 to 0x80, the parts are two strings, two Annotation
 * objects, two booleans, a byte and a third string. read and write walk the bits in the same
 * ascending order, so both must change together if a part is added. The Annotation parts are
 * preceded by an unsigned 16-bit byte count and parsed from an in-memory copy of those bytes.
 * setName, setEnabled and setVisible each store a value and also set its bit, so after those calls
 * write emits those parts.
 */
package app.section;

import app.index.Annotation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import core.io.serial.StreamSerializable;

public final class NamedRecord implements StreamSerializable {
	private int flags;
	private String name = null;
	private String label = null;
	private Annotation first = null;
	private Annotation second = null;
	private boolean enabled = false;
	private boolean visible = false;
	private byte tag;
	private String comment = null;

	public final Annotation getSecond() {
		return second;
	}

	@Override
	public final void read(DataInputStream stream) throws IOException {
		// Parts whose bit is clear keep the values this object already held.
		flags = stream.readInt();
		if ((flags & 0x01) != 0) {
			name = stream.readUTF();
		}
		if ((flags & 0x02) != 0) {
			label = stream.readUTF();
		}
		if ((flags & 0x04) != 0) {
			int length = stream.readUnsignedShort();
			// A zero count leaves first unchanged. Otherwise the Annotation reads only from the
			// copied bytes, keeping the outer stream aligned.
			if (length > 0) {
				byte[] extra = new byte[length];
				stream.readFully(extra);
				ByteArrayInputStream em = new ByteArrayInputStream(extra);
				DataInputStream edis = new DataInputStream(em);
				this.first = new Annotation();
				this.first.read(edis);
				edis.close();
				em.close();
			}
		}
		if ((flags & 0x08) != 0) {
			int length = stream.readUnsignedShort();
			if (length > 0) {
				byte[] extra = new byte[length];
				stream.readFully(extra);
				ByteArrayInputStream em = new ByteArrayInputStream(extra);
				DataInputStream edis = new DataInputStream(em);
				this.second = new Annotation();
				this.second.read(edis);
				edis.close();
				em.close();
			}
		}
		if ((flags & 0x10) != 0) {
			// Each boolean takes one byte on the stream.
			enabled = stream.readBoolean();
		}
		if ((flags & 0x20) != 0) {
			visible = stream.readBoolean();
		}
		if ((flags & 0x40) != 0) {
			tag = stream.readByte();
		}
		if ((flags & 0x80) != 0) {
			comment = stream.readUTF();
		}
	}

	@Override
	public final void write(DataOutputStream stream) throws IOException {
		stream.writeInt(flags);
		if ((flags & 0x01) != 0) {
			// Null strings go out as empty strings, so name, label and comment read back as ""
			// rather than null once their bit is set.
			stream.writeUTF(name == null ? "" : name);
		}
		if ((flags & 0x02) != 0) {
			stream.writeUTF(label == null ? "" : label);
		}
		if ((flags & 0x04) != 0) {
			// A null Annotation is written as a zero count, which read treats as absent.
			if (this.first == null) {
				stream.writeShort(0);
			} else {
				ByteArrayOutputStream em = new ByteArrayOutputStream();
				DataOutputStream edis = new DataOutputStream(em);
				this.first.write(edis);
				byte[] extra = em.toByteArray();
				edis.close();
				em.close();
				stream.writeShort(extra.length);
				stream.write(extra);
			}
		}
		if ((flags & 0x08) != 0) {
			if (this.second == null) {
				stream.writeShort(0);
			} else {
				ByteArrayOutputStream em = new ByteArrayOutputStream();
				DataOutputStream edis = new DataOutputStream(em);
				this.second.write(edis);
				byte[] extra = em.toByteArray();
				edis.close();
				em.close();
				stream.writeShort(extra.length);
				stream.write(extra);
			}
		}
		if ((flags & 0x10) != 0) {
			stream.writeBoolean(enabled);
		}
		if ((flags & 0x20) != 0) {
			stream.writeBoolean(visible);
		}
		if ((flags & 0x40) != 0) {
			stream.writeByte(tag);
		}
		if ((flags & 0x80) != 0) {
			stream.writeUTF(comment == null ? "" : comment);
		}
	}

	public final Annotation getFirst() {
		return first;
	}

	/**
	 * Example: on a new record, setEnabled(true) then setName("a") leave the mask at 0x11. write
	 * then emits the 4-byte mask, the name as 3 UTF bytes and one boolean byte, 8 bytes in all.
	 */
	public final void setEnabled(boolean enabled) { this.enabled = enabled; flags |= 0x10; }

	public final void setVisible(boolean visible) { this.visible = visible; flags |= 0x20; }

	public final boolean isEnabled() {
		return enabled;
	}

	public final String getComment() {
		return comment;
	}

	public final boolean isVisible() {
		return visible;
	}

	public final void setName(String name) { this.name = name; flags |= 0x01; }

	public final String getName() {
		return name;
	}

	public final String getLabel() {
		return label;
	}

	public final byte getTag() {
		return tag;
	}

	public final boolean hasSecond() {
		return (flags & 0x08) != 0;
	}

	public final boolean hasEnabled() {
		return (flags & 0x10) != 0;
	}

	public final boolean hasVisible() {
		return (flags & 0x20) != 0;
	}

	public final boolean hasFirst() {
		return (flags & 0x04) != 0;
	}

	public final boolean hasComment() {
		return (flags & 0x80) != 0;
	}

	public final boolean hasName() {
		return (flags & 0x01) != 0;
	}

	public final boolean hasLabel() {
		return (flags & 0x02) != 0;
	}

	/**
	 * hasText and getText are other names for the 0x01 bit and the name field.
	 */
	public final boolean hasText() { return hasName(); }
	public final String getText() { return getName(); }
}
