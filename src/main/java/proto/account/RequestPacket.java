package proto.account;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Account request body (4097 login, 4109 version check, 8192 role creation). Wire: int mask, then
 * the flagged fields in bit order: bit 1 UTF token, bit 64 UTF game id, bit 512 UTF client version.
 * Each put is followed by markField(bit).
 */
public final class RequestPacket implements StreamSerializable {
    private int mask;
    private String token = null;
    private String gameId = null;
    private String version = null;

    public static RequestPacket create() {
        return new RequestPacket();
    }

    /**
     * Returns this same object, so later puts still change what is sent.
     */
    public final StreamSerializable build() {
        return this;
    }

    public final String getToken() {
        return token;
    }

    /**
     * Puts do not touch the mask. A value is written only after markField with its bit: 1 for the
     * token, 64 for the game id, 512 for the version.
     */
    public final void putToken(String token) {
        this.token = token;
    }

    public final void putGameId(String gameId) {
        this.gameId = gameId;
    }

    public final void putVersion(String version) {
        this.version = version;
    }

    /**
     * ORs the bit in. For example, token and version give mask 1 | 512 = 513, and write emits the
     * token before the version.
     */
    public final void markField(int bit) {
        mask |= bit;
    }

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            token = in.readUTF();
        }
        if ((mask & 0x40) != 0) {
            gameId = in.readUTF();
        }
        if ((mask & 0x200) != 0) {
            version = in.readUTF();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            Records.writeString(out, token);
        }
        if ((mask & 0x40) != 0) {
            Records.writeString(out, gameId);
        }
        if ((mask & 0x200) != 0) {
            Records.writeString(out, version);
        }
    }
}
