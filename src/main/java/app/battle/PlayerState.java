/*
 * Holds a player's level, stamina, attack, defense, status, gold, experience and online and VIP
 * flags, serialized behind an int mask whose bits 1 through 256 each gate one field. Setters
 * change only the field value. A value reaches write only if its bit is already in flags, set
 * either by read or by addFlag. So, for example, setGold needs addFlag(16) before the new gold is
 * written.
 */
package app.battle;

import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PlayerState implements StreamSerializable {

    private byte level;

    private byte stamina;

    private byte attack;

    private byte defense;

    private byte status;

    private int gold;

    private int exp;

    private boolean online;

    private boolean vip;

    /**
     * Bit map: 1 level, 2 stamina, 4 attack, 8 defense, 16 gold, 32 exp, 64 online, 128 status,
     * 256 vip. On the wire, status comes after online, whatever its declaration position.
     */
    private int flags;

    public final void setStatus(byte status) {
        this.status = status;
    }

    public final void setExp(int exp) {
        this.exp = exp;
    }

    @Override
    public final void read(DataInputStream dataInputStream) throws IOException {
        // read replaces the whole mask, discarding bits added earlier through addFlag. Fields
        // whose bit is clear keep their current values.
        flags = dataInputStream.readInt();
        if ((flags & 1) != 0) {
            level = dataInputStream.readByte();
        }
        if ((flags & 2) != 0) {
            stamina = dataInputStream.readByte();
        }
        if ((flags & 4) != 0) {
            attack = dataInputStream.readByte();
        }
        if ((flags & 8) != 0) {
            defense = dataInputStream.readByte();
        }
        if ((flags & 16) != 0) {
            gold = dataInputStream.readInt();
        }
        if ((flags & 32) != 0) {
            exp = dataInputStream.readInt();
        }
        if ((flags & 64) != 0) {
            online = dataInputStream.readBoolean();
        }
        if ((flags & 128) != 0) {
            // Status is read after online and before vip, and write keeps the same order.
            status = dataInputStream.readByte();
        }
        if ((flags & 256) != 0) {
            vip = dataInputStream.readBoolean();
        }
    }

    @Override
    public final void write(DataOutputStream dataOutputStream) throws IOException {
        // The mask is written first, so the reader knows which fields follow.
        dataOutputStream.writeInt(flags);
        if ((flags & 1) != 0) {
            dataOutputStream.writeByte(level);
        }
        if ((flags & 2) != 0) {
            dataOutputStream.writeByte(stamina);
        }
        if ((flags & 4) != 0) {
            dataOutputStream.writeByte(attack);
        }
        if ((flags & 8) != 0) {
            dataOutputStream.writeByte(defense);
        }
        if ((flags & 16) != 0) {
            dataOutputStream.writeInt(gold);
        }
        if ((flags & 32) != 0) {
            dataOutputStream.writeInt(exp);
        }
        if ((flags & 64) != 0) {
            dataOutputStream.writeBoolean(online);
        }
        if ((flags & 128) != 0) {
            dataOutputStream.writeByte(status);
        }
        if ((flags & 256) != 0) {
            dataOutputStream.writeBoolean(vip);
        }
    }

    public final void setOnline(boolean online) {
        this.online = online;
    }

    public final boolean isOnline() {
        return online;
    }

    public final int getExp() {
        return exp;
    }

    public final void setStamina(byte stamina) {
        this.stamina = stamina;
    }

    public final void setGold(int gold) {
        this.gold = gold;
    }

    public final void setVip(boolean vip) {
        this.vip = vip;
    }

    public final int getGold() {
        return gold;
    }

    public final void setLevel(byte level) {
        this.level = level;
    }

    /**
     * OR only ever adds bits, and nothing here clears one. For example, addFlag(16 | 32) marks
     * both gold and exp for the next write.
     */
    public final void addFlag(int bits) {
        flags = flags | bits;
    }

    public final byte getStatus() {
        return status;
    }

    public final byte getLevel() {
        return level;
    }

    public final byte getStamina() {
        return stamina;
    }

    public final boolean isVip() {
        return vip;
    }
}
