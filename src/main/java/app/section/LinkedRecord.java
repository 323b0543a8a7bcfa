/*
 * Serialises a node that may hold two child nodes of its own type, an Annotation and four single
 * bytes. Each part is controlled by a bit of an int mask, which is written first. Children are
 * written recursively, each preceded by an unsigned 16-bit byte count and parsed from an in-memory
 * copy of that many bytes. The bytes therefore form a tree whose depth ends wherever a child bit
 * is clear or a child count is zero. setKind and setTag store values without touching the mask, so
 * a caller must set the matching bit through addFlags before write will emit them.
 */
package app.section;

import app.index.Annotation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import core.io.serial.StreamSerializable;

public final class LinkedRecord implements StreamSerializable {
	private int flags;
	private byte kind = 0;
	private LinkedRecord first = null;
	private LinkedRecord second = null;
	private Annotation info = null;
	private byte weight = 0;
	private byte depth = 0;
	private byte tag = 0;

	public final byte getDepth() {
		return depth;
	}

	public final void setTag(byte tag) {
		this.tag = tag;
	}

	/**
	 * Bits are only added, never cleared. For example, addFlags(0x41) on a mask of 0x10 gives
	 * 0x51, so kind, weight and tag are written.
	 */
	public final void addFlags(int flags) {
		this.flags |= flags;
	}

	@Override
	public final void read(DataInputStream stream) throws IOException {
		// Parts whose bit is clear keep the values this object already held.
		flags = stream.readInt();
		if ((flags & 0x01) != 0) {
			this.kind = stream.readByte();
		}
		if ((flags & 0x02) != 0) {
			int length = stream.readUnsignedShort();
			// A zero count leaves first unchanged. Otherwise the child reads its own mask and
			// parts from the copied bytes and may recurse further.
			if (length > 0) {
				byte[] extra = new byte[length];
				stream.readFully(extra);
				ByteArrayInputStream em = new ByteArrayInputStream(extra);
				DataInputStream edis = new DataInputStream(em);
				this.first = new LinkedRecord();
				this.first.read(edis);
				edis.close();
				em.close();
			}
		}
		if ((flags & 0x04) != 0) {
			int length = stream.readUnsignedShort();
			if (length > 0) {
				byte[] extra = new byte[length];
				stream.readFully(extra);
				ByteArrayInputStream em = new ByteArrayInputStream(extra);
				DataInputStream edis = new DataInputStream(em);
				// The second child is read the same way, from its own slice that follows the first
				// child's bytes.
				this.second = new LinkedRecord();
				this.second.read(edis);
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
				// info is an Annotation parsed from its own slice, so it cannot consume the
				// trailing bytes.
				this.info = new Annotation();
				this.info.read(edis);
				edis.close();
				em.close();
			}
		}
		if ((flags & 0x10) != 0) {
			weight = stream.readByte();
		}
		if ((flags & 0x20) != 0) {
			depth = stream.readByte();
		}
		if ((flags & 0x40) != 0) {
			tag = stream.readByte();
		}
	}

	@Override
	public final void write(DataOutputStream stream) throws IOException {
		stream.writeInt(flags);
		if ((flags & 0x01) != 0) {
			stream.writeByte(kind);
		}
		if ((flags & 0x02) != 0) {
			// A null child is written as a zero count, so read leaves that child unset.
			if (this.first == null) {
				stream.writeShort(0);
			} else {
				ByteArrayOutputStream em = new ByteArrayOutputStream();
				DataOutputStream edis = new DataOutputStream(em);
				// The child is serialised fully into memory first, because its byte count must
				// come before its bytes.
				this.first.write(edis);
				byte[] extra = em.toByteArray();
				edis.close();
				em.close();
				stream.writeShort(extra.length);
				stream.write(extra);
			}
		}
		if ((flags & 0x04) != 0) {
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
		if ((flags & 0x08) != 0) {
			if (this.info == null) {
				stream.writeShort(0);
			} else {
				ByteArrayOutputStream em = new ByteArrayOutputStream();
				DataOutputStream edis = new DataOutputStream(em);
				this.info.write(edis);
				byte[] extra = em.toByteArray();
				edis.close();
				em.close();
				stream.writeShort(extra.length);
				stream.write(extra);
			}
		}
		// The three trailing bytes are written raw in bit order 0x10, 0x20, 0x40, matching read.
		if ((flags & 0x10) != 0) {
			stream.writeByte(weight);
		}
		if ((flags & 0x20) != 0) {
			stream.writeByte(depth);
		}
		if ((flags & 0x40) != 0) {
			stream.writeByte(tag);
		}
	}

	public final LinkedRecord getFirst() {
		return first;
	}

	public final void setKind(byte kind) {
		this.kind = kind;
	}

	public final Annotation getInfo() {
		return info;
	}

	public final LinkedRecord getSecond() {
		return second;
	}

	public final byte getWeight() {
		return weight;
	}

	public final byte getKind() {
		return kind;
	}

	public final byte getTag() {
		return tag;
	}
}
