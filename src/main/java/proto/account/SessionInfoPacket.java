package proto.account;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The 4100 login reply, handed to GameContext.onInfo: the server the account plays on and the
 * name of its role ("" for an account without a role). Wire: int mask; 1 int serverId; 2 UTF role.
 */
public final class SessionInfoPacket implements StreamSerializable {
    private int mask;
    private int serverId;
    /**
     * Starts as an empty string, so hasRole() returns false rather than dereferencing null when
     * bit 2 is never read or set.
     */
    private String role = "";

    public final int getServerId() {
        return serverId;
    }

    public final void setServerId(int serverId) {
        this.serverId = serverId;
        mask |= 1;
    }

    /**
     * A role sent as an empty string also counts as no role.
     */
    public final boolean hasRole() {
        return role.length() > 0;
    }

    public final void setRole(String role) {
        this.role = role;
        mask |= 2;
    }

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 1) != 0) {
            serverId = in.readInt();
        }
        if ((mask & 2) != 0) {
            role = in.readUTF();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 1) != 0) {
            out.writeInt(serverId);
        }
        if ((mask & 2) != 0) {
            Records.writeString(out, role);
        }
    }
}
