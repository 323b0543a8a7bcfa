/*
 * Holds one battle outcome and serializes it behind an int mask. Bits 1 through 2048 each gate one
 * field: the two names, the round, two streak counts, fame and copper for each side, and two color
 * selectors. read and write walk the bits in one fixed order, which is not the field declaration
 * order: bit 16 is comboStreak and bit 32 is winStreak. toString builds a single markup-tagged
 * message for the session language. Only tw and cn produce battle text; any other language yields
 * just the colored player name.
 */
package app.battle;

import core.io.serial.StreamSerializable;
import engine.core.session.GameSession;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class BattleResult implements StreamSerializable {

    /**
     * Bit 1 of mask, exposed through getRank.
     */
    private int rank;

    /**
     * Bit 2. A null value is written as an empty UTF string.
     */
    private String playerName;

    /**
     * Bit 4. A value of 0 makes toString take its short branch, which has no opponent or defeat
     * lines.
     */
    private int round;

    /**
     * Bit 8. Like playerName, it is written as an empty string when null.
     */
    private String opponentName;

    /**
     * Bit 64, sent as a short. In toString, 0 prints a fixed phrase in place of a number.
     */
    private short fame;

    /**
     * Bit 128, sent as an int. Like fame, 0 prints a fixed phrase in toString.
     */
    private int copper;

    /**
     * Bit 32, one byte. A value above 1 switches toString to the streak-ending wording and appends
     * this count.
     */
    private byte winStreak;

    /**
     * Bit 16, one byte, read before winStreak. A value above 1 adds a streak part to the message.
     */
    private byte comboStreak;

    /**
     * Bit 256, one byte, shown on the opponent's line; 0 prints a fixed phrase.
     */
    private byte defeatFame;

    /**
     * Bit 512, sent as a short, shown on the opponent's line; 0 prints a fixed phrase.
     */
    private short defeatCopper;

    /**
     * Bit 1024. toString has a color token only for 0 and 1; other values append nothing after the
     * opening "@{#".
     */
    private byte nameColor;

    /**
     * Bit 2048. It picks the opponent's color token, and the token pair it uses depends on which
     * toString branch runs.
     */
    private byte opponentColor;

    /**
     * Records which fields are present. There is no setter, so write replays exactly the mask the
     * last read stored.
     */
    private int mask;

    public final int getRound() {
        return round;
    }

    @Override
    public final void read(DataInputStream dataInputStream) throws IOException {
        // read never resets a field whose bit is clear, so that field keeps the value it held
        // before.
        mask = dataInputStream.readInt();
        if ((mask & 1) != 0) {
            rank = dataInputStream.readInt();
        }
        if ((mask & 2) != 0) {
            playerName = dataInputStream.readUTF();
        }
        if ((mask & 4) != 0) {
            round = dataInputStream.readInt();
        }
        if ((mask & 8) != 0) {
            opponentName = dataInputStream.readUTF();
        }
        // Combo comes before win here, and write keeps the same order; swapping either side alone
        // would misalign every later field.
        if ((mask & 16) != 0) {
            comboStreak = dataInputStream.readByte();
        }
        if ((mask & 32) != 0) {
            winStreak = dataInputStream.readByte();
        }
        if ((mask & 64) != 0) {
            fame = dataInputStream.readShort();
        }
        if ((mask & 128) != 0) {
            copper = dataInputStream.readInt();
        }
        if ((mask & 256) != 0) {
            defeatFame = dataInputStream.readByte();
        }
        if ((mask & 512) != 0) {
            defeatCopper = dataInputStream.readShort();
        }
        if ((mask & 1024) != 0) {
            nameColor = dataInputStream.readByte();
        }
        if ((mask & 2048) != 0) {
            opponentColor = dataInputStream.readByte();
        }
    }

    @Override
    public final void write(DataOutputStream dataOutputStream) throws IOException {
        // Each bit test below must mirror read's order so that a record round-trips byte for byte.
        dataOutputStream.writeInt(mask);
        if ((mask & 1) != 0) {
            dataOutputStream.writeInt(rank);
        }
        if ((mask & 2) != 0) {
            dataOutputStream.writeUTF(playerName == null ? "" : playerName);
        }
        if ((mask & 4) != 0) {
            dataOutputStream.writeInt(round);
        }
        if ((mask & 8) != 0) {
            dataOutputStream.writeUTF(opponentName == null ? "" : opponentName);
        }
        if ((mask & 16) != 0) {
            dataOutputStream.writeByte(comboStreak);
        }
        if ((mask & 32) != 0) {
            dataOutputStream.writeByte(winStreak);
        }
        if ((mask & 64) != 0) {
            dataOutputStream.writeShort(fame);
        }
        if ((mask & 128) != 0) {
            dataOutputStream.writeInt(copper);
        }
        if ((mask & 256) != 0) {
            dataOutputStream.writeByte(defeatFame);
        }
        if ((mask & 512) != 0) {
            dataOutputStream.writeShort(defeatCopper);
        }
        if ((mask & 1024) != 0) {
            dataOutputStream.writeByte(nameColor);
        }
        if ((mask & 2048) != 0) {
            dataOutputStream.writeByte(opponentColor);
        }
    }

    public final int getRank() {
        return rank;
    }

    @Override
    public final String toString() {
        // The message is built from literal text interleaved with "@{#...}" markup tokens. The
        // "@{#FFFFFFFF}" token follows each highlighted value or name before plain text resumes.
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("@{#");
        // The name prefix is written for every language, ahead of the language switch.
        switch (nameColor) {
            case 0:
                stringbuffer.append("FFff4200}");
                break;

            case 1:
                stringbuffer.append("FF00ff9c}");
                break;
        }
        stringbuffer.append(playerName);
        stringbuffer.append("@{#FFFFFFFF}");
        // The language is read from the GameSession singleton on every call. The switch has no
        // default, so other languages add nothing past this point.
        switch (GameSession.getInstance().getLanguage()) {
            case tw:
                // Round 0 takes a short path: one fixed sentence, then the fame and copper parts,
                // then break. This skips the opponent line, the streak parts and the defeat line.
                if (round == 0) {
                    stringbuffer.append("\u672C\u8F2A\u8F2A\u7A7A\u3002");
                    // Zero fame prints a fixed phrase. Any other value is wrapped in the
                    // "@{#FFFcFF00}" token and followed by the reset token.
                    if (fame == 0) {
                        stringbuffer.append("\u7372\u5F97\u8072\u671B\u5DF2\u6EFF,");
                    } else {
                        stringbuffer.append("\u7372\u5F97");
                        stringbuffer.append("@{#FFFcFF00}");
                        stringbuffer.append(fame);
                        stringbuffer.append("@{#FFFFFFFF}");
                        stringbuffer.append("\u8072\u671B,");
                    }
                    if (copper == 0) {
                        stringbuffer.append("\u7372\u5F97\u9285\u9322\u5DF2\u6EFF");
                    } else {
                        stringbuffer.append("@{#FFFcFF00}");
                        stringbuffer.append(copper);
                        stringbuffer.append("@{#FFFFFFFF}");
                        stringbuffer.append("\u9285\u9322");
                    }
                    stringbuffer.append("\u3002");
                    break;
                }
                // A winStreak above 1 uses streak-ending wording, a separate opponent color pair
                // and the streak count. Otherwise the plain defeat wording is used, with the same
                // opponentColor tokens that nameColor uses.
                if (winStreak > 1) {
                    stringbuffer.append("\u7D42\u7D50\u4E86");
                    stringbuffer.append("@{#");
                    switch (opponentColor) {
                        case 0:
                            stringbuffer.append("FFff7c01}");
                            break;

                        case 1:
                            stringbuffer.append("FF9df7ff}");
                            break;
                    }
                    stringbuffer.append(opponentName);
                    stringbuffer.append("@{#FFFFFFFF}");
                    stringbuffer.append("\u7684");
                    // The token is chosen by threshold. Values 2 to 4 get "@{#FF00ccff}" and 5 and
                    // above get "@{#FFff00c0}"; for example, winStreak 6 gets the last one.
                    if (winStreak < 2) {
                        stringbuffer.append("@{#FF00ff12}");
                    } else
                    if (winStreak < 5) {
                        stringbuffer.append("@{#FF00ccff}");
                    } else {
                        stringbuffer.append("@{#FFff00c0}");
                    }
                    stringbuffer.append(winStreak);
                    stringbuffer.append("\u9023\u52DD");
                    stringbuffer.append("@{#FFFFFFFF}");
                } else {
                    stringbuffer.append("\u64CA\u6557\u4E86");
                    stringbuffer.append("@{#");
                    switch (opponentColor) {
                        case 0:
                            stringbuffer.append("FFff4200}");
                            break;

                        case 1:
                            stringbuffer.append("FF00ff9c}");
                            break;
                    }
                    stringbuffer.append(opponentName);
                }
                // Placed after the if/else so that both opponent-name forms end with the reset
                // token before the comma.
                stringbuffer.append("@{#FFFFFFFF}");
                stringbuffer.append(",");
                // The combo part appears only when comboStreak is above 1. It uses the same
                // thresholds as winStreak, so a comboStreak of 3 gets "@{#FF00ccff}".
                if (comboStreak > 1) {
                    stringbuffer.append("\u5DF2");
                    if (comboStreak < 2) {
                        stringbuffer.append("@{#FF00ff12}");
                    } else
                    if (comboStreak < 5) {
                        stringbuffer.append("@{#FF00ccff}");
                    } else {
                        stringbuffer.append("@{#FFff00c0}");
                    }
                    stringbuffer.append(comboStreak);
                    stringbuffer.append("\u9023\u52DD");
                    stringbuffer.append("@{#FFFFFFFF}");
                    stringbuffer.append(",");
                }
                // These fame and copper parts mirror the round-0 branch but appear after the
                // opponent and streak parts.
                if (fame == 0) {
                    stringbuffer.append("\u7372\u5F97\u8072\u671B\u5DF2\u6EFF,");
                } else {
                    stringbuffer.append("\u7372\u5F97");
                    stringbuffer.append("@{#FFFcFF00}");
                    stringbuffer.append(fame);
                    stringbuffer.append("@{#FFFFFFFF}");
                    stringbuffer.append("\u8072\u671B,");
                }
                if (copper == 0) {
                    stringbuffer.append("\u7372\u5F97\u9285\u9322\u5DF2\u6EFF");
                } else {
                    stringbuffer.append("@{#FFFcFF00}");
                    stringbuffer.append(copper);
                    stringbuffer.append("@{#FFFFFFFF}");
                    stringbuffer.append("\u9285\u9322");
                }
                // The first line ends here. After the newline, a second line names the opponent in
                // the plain-defeat color pair and reports defeatFame and defeatCopper.
                stringbuffer.append("\u3002");
                stringbuffer.append("\n");
                stringbuffer.append("@{#");
                switch (opponentColor) {
                    case 0:
                        stringbuffer.append("FFff4200}");
                        break;

                    case 1:
                        stringbuffer.append("FF00ff9c}");
                        break;
                }
                stringbuffer.append(opponentName);
                stringbuffer.append("@{#FFFFFFFF}");
                stringbuffer.append("\u6230\u6557,\u7372\u5F97");
                // Zero prints a fixed phrase, as with fame. Nonzero values are highlighted and
                // then reset.
                if (defeatFame == 0) {
                    stringbuffer.append("\u8072\u671B\u5DF2\u6EFF,");
                } else {
                    stringbuffer.append("@{#FFFcFF00}");
                    stringbuffer.append(defeatFame);
                    stringbuffer.append("@{#FFFFFFFF}");
                    stringbuffer.append("\u8072\u671B,");
                }
                if (defeatCopper == 0) {
                    stringbuffer.append("\u9285\u9322\u5DF2\u6EFF");
                } else {
                    stringbuffer.append("@{#FFFcFF00}");
                    stringbuffer.append(defeatCopper);
                    stringbuffer.append("@{#FFFFFFFF}");
                    stringbuffer.append("\u9285\u9322");
                }
                break;
            // The cn branch repeats the tw branch step for step, with its own strings and the same
            // tokens and thresholds, so a change to one branch has to be made in the other too.
            case cn:
                // Same short path as tw: a round of 0 breaks out after the fame and copper parts.
                if (round == 0) {
                    stringbuffer.append("\u672C\u8f6E\u8f6E\u7A7A\u3002");
                    if (fame == 0) {
                        stringbuffer.append("\u83B7\u5F97\u58F0\u671B\u5DF2\u6EE1,");
                    } else {
                        stringbuffer.append("\u83B7\u5F97");
                        stringbuffer.append("@{#FFFcFF00}");
                        stringbuffer.append(fame);
                        stringbuffer.append("@{#FFFFFFFF}");
                        stringbuffer.append("\u58F0\u671B,");
                    }
                    if (copper == 0) {
                        stringbuffer.append("\u83B7\u5F97\u94DC\u94B1\u5DF2\u6EE1");
                    } else {
                        stringbuffer.append("@{#FFFcFF00}");
                        stringbuffer.append(copper);
                        stringbuffer.append("@{#FFFFFFFF}");
                        stringbuffer.append("\u94DC\u94B1");
                    }
                    stringbuffer.append("\u3002");
                    break;
                }
                // Same winStreak split and thresholds as the tw branch.
                if (winStreak > 1) {
                    stringbuffer.append("\u7EC8\u7ED3\u4E86");
                    stringbuffer.append("@{#");
                    switch (opponentColor) {
                        case 0:
                            stringbuffer.append("FFff7c01}");
                            break;

                        case 1:
                            stringbuffer.append("FF9df7ff}");
                            break;
                    }
                    stringbuffer.append(opponentName);
                    stringbuffer.append("@{#FFFFFFFF}");
                    stringbuffer.append("\u7684");
                    if (winStreak < 2) {
                        stringbuffer.append("@{#FF00ff12}");
                    } else
                    if (winStreak < 5) {
                        stringbuffer.append("@{#FF00ccff}");
                    } else {
                        stringbuffer.append("@{#FFff00c0}");
                    }
                    stringbuffer.append(winStreak);
                    stringbuffer.append("\u8FDE\u80DC");
                    stringbuffer.append("@{#FFFFFFFF}");
                } else {
                    stringbuffer.append("\u51FB\u8D25\u4E86");
                    stringbuffer.append("@{#");
                    switch (opponentColor) {
                        case 0:
                            stringbuffer.append("FFff4200}");
                            break;

                        case 1:
                            stringbuffer.append("FF00ff9c}");
                            break;
                    }
                    stringbuffer.append(opponentName);
                }
                stringbuffer.append("@{#FFFFFFFF}");
                stringbuffer.append(",");
                // Same comboStreak rule as tw: the part appears only above 1.
                if (comboStreak > 1) {
                    stringbuffer.append("\u5DF2");
                    if (comboStreak < 2) {
                        stringbuffer.append("@{#FF00ff12}");
                    } else
                    if (comboStreak < 5) {
                        stringbuffer.append("@{#FF00ccff}");
                    } else {
                        stringbuffer.append("@{#FFff00c0}");
                    }
                    stringbuffer.append(comboStreak);
                    stringbuffer.append("\u8FDE\u80DC");
                    stringbuffer.append("@{#FFFFFFFF}");
                    stringbuffer.append(",");
                }
                if (fame == 0) {
                    stringbuffer.append("\u83B7\u5F97\u58F0\u671B\u5DF2\u6EE1,");
                } else {
                    stringbuffer.append("\u83B7\u5F97");
                    stringbuffer.append("@{#FFFcFF00}");
                    stringbuffer.append(fame);
                    stringbuffer.append("@{#FFFFFFFF}");
                    stringbuffer.append("\u58F0\u671B,");
                }
                if (copper == 0) {
                    stringbuffer.append("\u83B7\u5F97\u94DC\u94B1\u5DF2\u6EE1");
                } else {
                    stringbuffer.append("@{#FFFcFF00}");
                    stringbuffer.append(copper);
                    stringbuffer.append("@{#FFFFFFFF}");
                    stringbuffer.append("\u94DC\u94B1");
                }
                stringbuffer.append("\u3002");
                // As in tw, the newline separates the player's line from the opponent's defeat
                // line.
                stringbuffer.append("\n");
                stringbuffer.append("@{#");
                switch (opponentColor) {
                    case 0:
                        stringbuffer.append("FFff4200}");
                        break;

                    case 1:
                        stringbuffer.append("FF00ff9c}");
                        break;
                }
                stringbuffer.append(opponentName);
                stringbuffer.append("@{#FFFFFFFF}");
                stringbuffer.append("\u6218\u8D25,\u83B7\u5F97");
                if (defeatFame == 0) {
                    stringbuffer.append("\u58F0\u671B\u5DF2\u6EE1,");
                } else {
                    stringbuffer.append("@{#FFFcFF00}");
                    stringbuffer.append(defeatFame);
                    stringbuffer.append("@{#FFFFFFFF}");
                    stringbuffer.append("\u58F0\u671B,");
                }
                if (defeatCopper == 0) {
                    stringbuffer.append("\u94DC\u94B1\u5DF2\u6EE1");
                } else {
                    stringbuffer.append("@{#FFFcFF00}");
                    stringbuffer.append(defeatCopper);
                    stringbuffer.append("@{#FFFFFFFF}");
                    stringbuffer.append("\u94DC\u94B1");
                }
                break;
        }
        // For a language other than tw or cn, the result is just "@{#", the optional color, the
        // player name and the reset token.
        return stringbuffer.toString();
    }
}
