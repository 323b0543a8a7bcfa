package app.data.state;

import core.io.serial.Records;
import core.io.serial.StreamSerializable;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import proto.reward.RewardInfo;
import proto.reward.RewardList;
import proto.reward.VipReply;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The welfare state of the reward screen, read from reply 13061: int mask; bit 1 the invite list,
 * 2 the claim list (RewardList records), 4 the VIP data (VipReply, its points), 8 UTF array notes
 * (the lines of the first tab). A claim reply (13065, one RewardInfo) replaces the row of that id,
 * becomes the pending entry and is told to the listeners.
 */
public final class RewardState implements StreamSerializable {
    /**
     * One shared instance that the reward screen reads into and listens on.
     */
    public static RewardState state = new RewardState();

    private int mask;
    private RewardList invite;
    private RewardList claim;
    /**
     * Starts as an empty VipReply, so getVip is non-null before any reply carrying bit 4.
     */
    private VipReply vip = new VipReply();
    private String[] notes;
    /**
     * Neither pending nor the listeners is part of read or write. They exist on the client only.
     */
    private transient RewardInfo pending = new RewardInfo();
    private final transient List<ActionListener> listeners = new ArrayList<ActionListener>();

    @Override
    public final void read(DataInputStream in) throws IOException {
        // A reply without a given bit keeps the earlier value of that field.
        mask = in.readInt();
        if ((mask & 0x1) != 0) {
            invite = Records.readRecord(in, new RewardList());
        }
        if ((mask & 0x2) != 0) {
            claim = Records.readRecord(in, new RewardList());
        }
        if ((mask & 0x4) != 0) {
            vip = Records.readRecord(in, new VipReply());
        }
        if ((mask & 0x8) != 0) {
            notes = Records.readStrings(in);
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(mask);
        if ((mask & 0x1) != 0) {
            Records.writeRecord(out, invite);
        }
        if ((mask & 0x2) != 0) {
            Records.writeRecord(out, claim);
        }
        if ((mask & 0x4) != 0) {
            Records.writeRecord(out, vip);
        }
        if ((mask & 0x8) != 0) {
            Records.writeStrings(out, notes);
        }
    }

    public final RewardList getInvite() {
        return invite;
    }

    public final RewardList getClaim() {
        return claim;
    }

    public final VipReply getVip() {
        return vip;
    }

    public final String[] getNotes() {
        return notes;
    }

    /** The last claimed reward (an empty one, id 0, before any claim). */
    public final RewardInfo getPending() {
        return pending;
    }

    /** The row of that id, in the invite list first, then in the claim list; null if none. */
    public final RewardInfo findReward(short rewardId) {
        // When both lists hold the id, the invite row wins. Null lists are skipped.
        RewardList[] lists = {invite, claim};
        for (RewardList list : lists) {
            if (list != null && list.getRewards() != null) {
                for (RewardInfo info : list.getRewards()) {
                    if (info.getRewardId() == rewardId) {
                        return info;
                    }
                }
            }
        }
        return null;
    }

    public final void addListener(ActionListener listener) {
        listeners.add(listener);
    }

    /** Takes a claim reply: it replaces the row of its id and becomes the pending entry. */
    public final void apply(RewardInfo info, Event event) {
        RewardList[] lists = {invite, claim};
        for (RewardList list : lists) {
            RewardInfo[] rewards = list == null ? null : list.getRewards();
            // Every matching row in both lists is replaced, so the same info object can end up in
            // both.
            for (int i = 0; rewards != null && i < rewards.length; i++) {
                if (rewards[i].getRewardId() == info.getRewardId()) {
                    rewards[i] = info;
                }
            }
        }
        // pending is set even when no row matched. The listeners run after the rows are replaced,
        // so they see the new row.
        pending = info;
        // Listeners are called in the order they were added and are never removed.
        for (ActionListener listener : listeners) {
            listener.onAction(event);
        }
    }
}
