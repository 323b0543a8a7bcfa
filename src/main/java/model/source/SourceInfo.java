/*
 * Describes an ingredient source as a masked record in which each of the four mask bits guards one
 * field. Read and write visit the bits in the same order, so a reader sees a field only if the
 * writer's mask carried it.
 */
package model.source;

import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Where a recipe ingredient comes from: a map, and on it a shop or an NPC. Wire: int mask; bit 1
 * short mapId, 2 int shopId, 4 short npcId, 8 UTF description.
 */
public final class SourceInfo implements StreamSerializable {
    private int mask;
    private short mapId;
    private int shopId;
    private short npcId;
    private String description;

    @Override
    public final void read(DataInputStream in) throws IOException {
        // With mask 0x9, only the map id and the description follow the mask, and shopId and npcId
        // stay 0 on a new instance.
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            mapId = in.readShort();
        }
        if ((mask & 0x2) != 0) {
            shopId = in.readInt();
        }
        if ((mask & 0x4) != 0) {
            npcId = in.readShort();
        }
        if ((mask & 0x8) != 0) {
            description = in.readUTF();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            out.writeShort(mapId);
        }
        if ((mask & 0x2) != 0) {
            out.writeInt(shopId);
        }
        if ((mask & 0x4) != 0) {
            out.writeShort(npcId);
        }
        if ((mask & 0x8) != 0) {
            // A null description is written as an empty string, so a flagged description still
            // puts a UTF value on the stream.
            out.writeUTF(description == null ? "" : description);
        }
    }

    public final short getMapId() {
        return mapId;
    }

    public final int getShopId() {
        return shopId;
    }

    public final short getNpcId() {
        return npcId;
    }

    public final String getDescription() {
        return description;
    }
}
