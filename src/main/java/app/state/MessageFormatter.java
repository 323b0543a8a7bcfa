/*
 * Builds the display text of a chat message once. It writes a channel-specific header made of
 * colored markup spans, appends the raw text, and stores the result back into the message.
 */
package app.state;

import app.chat.ChatMessage;

import com.game.app.App;
import com.game.app.R;

public final class MessageFormatter {

    /**
     * 添加标签头
     */
    public static void formatLabel(ChatMessage msg) {
        // Returns early for a null message or one already formatted, so repeat calls do not stack
        // headers.
        if (msg == null || msg.getFormattedText() != null) return;
        StringBuilder builder = new StringBuilder();

        switch (msg.getChannel()) {
            case 0x01: {
                byte level = msg.getVipLevel();
                builder.append("@{#fffdab0c|<" + App.getInstance().getString(R.string.afv) + ">}");
                // Vip badges come in three color tiers: 1 to 3, 4 to 6, and 7 and above. A level
                // of 0 or below shows no badge. For example, level 5 appends "V5." in the middle
                // tier's color.
                if (level > 0) {
                    if (level <= 3) {
                        builder.append("@{#FF09f513|V").append(level).append(".}");
                    } else if (level <= 6) {
                        builder.append("@{#FF1493ff|V").append(level).append(".}");
                    } else {
                        builder.append("@{#FFf01f3d|V").append(level).append(".}");
                    }
                }
                builder.append("@{#fffff600|").append(msg.getName()).append(":}");
            }
            break;
            case 0x02: {
                builder.append("@{#ff00fe30|<" + App.getInstance().getString(R.string.aaA) + ">}").append(
                        msg.getName()).append(':');
            }
            break;
            case 0x04: {
                builder.append("@{#FF00FFFF}");
                // Compares the sender with the current player's id to choose between two framings
                // of the line.
                if (msg.getSenderId() == GameDataManager.INSTANCE.getPlayerData().getPlayerId()) {
                    // 本人
                    builder.append("[").append(msg.getName()).append(
                            App.getInstance().getString(R.string.Nm));
                } else {
                    builder.append(App.getInstance().getString(R.string.No)).append(msg.getSenderName()).append(
                            App.getInstance().getString(R.string.Nq));
                }
            }
            break;
            case 0x05: {
                builder.append("@{#FF00FF00|<" + App.getInstance().getString(R.string.aai)
                        + ">}");
            }
            break;
            // Any other channel gets no header, only the text.
            default:
        }
        builder.append(msg.getText());
        msg.setFormattedText(builder.toString());
    }
}
