/*
 * Reads and writes a list of BattleResult records behind an int presence mask. Bit 1 gates a short
 * count, followed by each record as an unsigned-short byte length and then that many bytes. A
 * length of 0 stands for a null slot in both directions. read resets the array only inside the
 * bit-1 branch, so when the bit is clear getBattles still returns whatever an earlier read left.
 */
package app.battle;

import core.io.serial.StreamSerializable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class BattleLog implements StreamSerializable {

    private BattleResult[] battles;

    private int mask;

    @Override
    public final void read(DataInputStream dataInputStream) throws IOException {
        mask = dataInputStream.readInt();
        if ((mask & 1) != 0) {
            // Cleared before the count is read, so a count of zero, or a negative short, leaves
            // the list null instead of keeping an earlier array.
            battles = null;
            int count = dataInputStream.readShort();
            if (count > 0) {
                battles = new BattleResult[count];
                for (int j = 0; j < count; j++) {
                    // A zero length leaves battles[j] null. Any other length is copied whole into
                    // its own buffer, so the outer stream always advances by exactly that many
                    // bytes, however much BattleResult.read consumes.
                    int length = dataInputStream.readUnsignedShort();
                    if (length > 0) {
                        byte[] data = new byte[length];
                        dataInputStream.readFully(data);
                        ByteArrayInputStream bais = new ByteArrayInputStream(data);
                        DataInputStream dis = new DataInputStream(bais);
                        battles[j] = new BattleResult();
                        battles[j].read(dis);
                        dis.close();
                        bais.close();
                    }
                }
            }
        }
    }

    @Override
    public final void write(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(mask);
        if ((mask & 1) != 0) {
            // A null array is written as count 0, which read turns back into null.
            int count = battles == null ? 0 : battles.length;
            dataOutputStream.writeShort(count);
            for (int j = 0; j < count; j++) {
                if (battles[j] == null) {
                    dataOutputStream.writeShort(0);
                } else {
                    // The record is serialized into memory first because its byte length has to be
                    // written before its bytes.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    battles[j].write(dos);
                    byte[] data = baos.toByteArray();
                    dos.close();
                    baos.close();
                    dataOutputStream.writeShort(data.length);
                    dataOutputStream.write(data);
                }
            }
        }
    }

    public final BattleResult[] getBattles() {
        return battles;
    }
}
