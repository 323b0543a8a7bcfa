/*
 * Applies a unit diff onto a stored unit, field by field, and picks the icon sprite for a unit
 * type. applyUpdate copies each field the diff marks as present. When the unit is the player's
 * own, meaning the first entry in the player data's unit array, it also broadcasts session
 * messages and shows rank notices. Rank and max-experience changes refresh the VIP panel's rate,
 * at most once per diff, if the panel is shown. GameDataManager.applyPlayerUpdate calls it for
 * each unit diff.
 */
package app.state;

import engine.core.session.GameSession;
import model.board.Card;
import app.index.Annotation;
import app.index.Stats;
import app.index.UnitUpdate;
import ui.overlay.MessageOverlay;
import engine.core.event.net.MessageKey;
import app.graphics.Painter;
import game.ui.panel.VipPanel;
import app.ui.widget.DrawableSprite;

import com.game.app.App;
import com.game.app.R;

public class EntityUpdater {

    /**
     * Maps types 1 to 6 to fixed drawables. Any other type fails the assertion when assertions are
     * enabled and otherwise returns null, so callers must handle a null painter.
     */
    public static Painter createRenderer(Annotation u) {
        Painter painter = null;
        switch (u.getType()) {
            case 1:
                painter = DrawableSprite.ofResource(R.drawable.kp);
                break;
            case 2:
                painter = DrawableSprite.ofResource(R.drawable.kq);
                break;
            case 3:
                painter = DrawableSprite.ofResource(R.drawable.kr);
                break;
            case 4:
                painter = DrawableSprite.ofResource(R.drawable.ks);
                break;
            case 5:
                painter = DrawableSprite.ofResource(R.drawable.kt);
                break;
            case 6:
                painter = DrawableSprite.ofResource(R.drawable.ku);
                break;
            default:
                assert false;
        }
        return painter;
    }

    public static void applyUpdate(Annotation unit, UnitUpdate diff) {
        boolean needVip = false;
        // The player data must already hold at least one unit, or this lookup fails before any
        // field is applied.
        final boolean me = diff.getUnitId() == GameDataManager.INSTANCE.getPlayerData()
                .getUnits()[0].getId();
        // Level is applied before rank, so when both arrive together the rank notice below reads
        // the new level.
        if (diff.hasLevel()) {
            unit.setLevel(diff.getLevel());
            if (me) {
                GameSession.getInstance().broadcast(new MessageKey((short) 0x1002));
            }
        }
        if (diff.hasProfession()) {
            unit.setProfession(diff.getProfession());
        }

        if (diff.hasGender()) {
            unit.setGender(diff.getGender());
        }
        if (diff.hasAppearance()) {
            unit.setAppearance(diff.getAppearance());
        }
        if (diff.hasMaxHp()) {
            unit.setMaxHp(diff.getMaxHp());
        }
        if (diff.hasMaxMp()) {
            unit.setMaxMp(diff.getMaxMp());
        }
        if (diff.hasStatus()) {
            unit.setStatus(diff.getStatus());
        }
        if (diff.hasAstrology()) {
            unit.setAstrology(diff.getAstrology());
        }
        if (diff.hasBoneLevel()) {
            unit.setBoneLevel(diff.getBoneLevel());
        }
        if (diff.hasAwakening()) {
            unit.setAwakening(diff.getAwakening());
        }
        if (diff.hasName()) {
            unit.setName(diff.getName());
        }

        if (diff.hasColor()) {
            unit.setColor(diff.getColor());
        }
        if (diff.hasCamp()) {
            unit.setCamp(diff.getCamp());
        }
        if (diff.hasRank()) {
            // The old rank is kept to show the gain. For example, rank 3 raised to 5 with no level
            // in the diff shows 2 in the notice.
            int oldMaxLevelup = unit.getRank();
            unit.setRank(diff.getRank());
            if (me) {
                if (diff.hasLevel()) {
                    String info = App.getInstance().getString(R.string.Wg)
                            + unit.getLevel() + App.getInstance().getString(R.string.Ln);
                    MessageOverlay.getInstance().show(info);
                } else {
                    int maxupload = unit.getRank() - oldMaxLevelup;
                    String info = App.getInstance().getString(R.string.Sj)
                            + maxupload + App.getInstance().getString(R.string.QF);
                    MessageOverlay.getInstance().show(info);
                }
            }
            // The flag defers the VIP refresh, so a diff carrying both rank and max experience
            // refreshes the panel only once.
            needVip = true;
        }

        if (diff.hasMaxExp()) {
            unit.setMaxExp(diff.getMaxExp());
            needVip = true;
        }
        if (needVip) {
            if (VipPanel.instance.isShown()) {
                VipPanel.instance.refreshRate();
            }
        }

        if (diff.hasAttributes()) {
            unit.setAttributes(diff.getAttributes());
        }
        if (diff.hasEquipSlots()) {
            // Slot diffs are sparse. Each card lands at its own index in the unit's existing
            // array, so that array must already exist and every index must fit its length. Slots
            // not named in the diff keep their cards.
            Card[] array = unit.getEquipSlots();
            for (Card s : diff.getEquipSlots()) {
                array[s.getIndex()] = s;
            }
        }
        if (diff.hasAccessorySlots()) {
            Card[] array = unit.getAccessorySlots();
            for (Card s : diff.getAccessorySlots()) {
                array[s.getIndex()] = s;
            }
            // This message is sent for an accessory change on any unit, not only the player's own.
            GameSession.getInstance().broadcast(new MessageKey((short) 0x300B));
        }
        if (diff.hasBagSlots()) {
            Card[] array = unit.getBagSlots();
            for (Card s : diff.getBagSlots()) {
                array[s.getIndex()] = s;
            }
        }

        if (diff.hasEffectStats()) {
            Stats ba = diff.getEffectStats();
            // Effect stats go through the unit's effects object instead of a setter.
            unit.getEffects().apply(ba);
        }
        if (diff.hasSkills()) {
            unit.setSkills(diff.getSkills());
        }
        if (diff.hasEquipSockets()) {
            unit.setEquipSockets(diff.getEquipSockets());
        }
        if (diff.hasGemSockets()) {
            unit.setGemSockets(diff.getGemSockets());
        }
        if (diff.hasHandDirection()) {
            unit.setHandDirection(diff.getHandDirection());
        }
    }
}
