package model.quest;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;
import game.data.feature.FeatureState;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The player's open features and quests, from the server after sign-in, kept in FeatureState for the
 * HUD. Read as itself it is the open features (QuestOpen). Wire: int mask; bit 1 the open action ids
 * (short array).
 */
public final class QuestManager implements StreamSerializable {
    /**
     * This is the one shared instance. Reading it updates FeatureState as a side effect.
     */
    public static final QuestManager INSTANCE = new QuestManager();

    /** The quest flags (QuestFlag): the action ids that show a notice. */
    public final Flags flags = new Flags();
    private int mask;
    private short[] unlocked;

    @Override
    public final void read(DataInputStream in) throws IOException {
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            unlocked = Records.readShorts(in);
        }
        // FeatureState never gets null. Without bit 1, the list read last time is pushed again, or
        // an empty one on the first read.
        FeatureState.instance.setUnlocked(unlocked == null ? new short[0] : unlocked);
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            Records.writeShorts(out, unlocked);
        }
    }

    /** Counts the new quests (the guide's badge) and the finished ones not yet claimed (the tutorial's). */
    public final void onQuestList(QuestListPacket packet) {
        // The counters are shorts, so more than 32767 matching states would wrap negative.
        short unread = 0;
        short pending = 0;
        if (packet.getStates() != null) {
            for (byte state : packet.getStates()) {
                if (state == QuestListPacket.NEW) {
                    ++unread;
                } else if (state == QuestListPacket.DONE) {
                    ++pending;
                }
            }
        }
        // The counts replace the previous ones. A null states array sets both to 0.
        FeatureState.instance.badges.setCounts(unread, pending);
    }

    /** An unclaimed daily reward puts a notice on its action. */
    public final void onReceiveDailyReward(DailyRewardPacket packet) {
        // A claimed reward clears the notice, so the flag follows the latest packet for that
        // action.
        if (!packet.isClaimed()) {
            FeatureState.instance.notice(packet.getActionId());
        } else {
            FeatureState.instance.clear(packet.getActionId());
        }
    }

    /** Wire: int mask; bit 1 the action ids with a notice (short array). */
    public static final class Flags implements StreamSerializable {
        /**
         * Flags is its own record with its own mask, separate from the outer one.
         */
        private int mask;
        private short[] notices;

        @Override
        public final void read(DataInputStream in) throws IOException {
            mask = in.readInt();
            if ((mask & 0x1) != 0) {
                notices = Records.readShorts(in);
            }
            // FeatureState never gets null. Without bit 1, the notices read last time are pushed
            // again, or an empty list on the first read.
            FeatureState.instance.setNotices(notices == null ? new short[0] : notices);
        }

        @Override
        public final void write(DataOutputStream out) throws IOException {
            out.writeInt(mask);
            if ((mask & 0x1) != 0) {
                Records.writeShorts(out, notices);
            }
        }
    }
}
