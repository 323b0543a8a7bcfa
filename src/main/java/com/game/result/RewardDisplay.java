/*
 * A single full-screen modal view on the top layer that stacks a header image, a subtitle, a
 * reward image and a count, each centred, over a translucent black backdrop. Callers set the
 * header and subtitle on the instance first, then call show(), which fills the image and count and
 * registers the view; a click anywhere dismisses it.
 */
package com.game.result;

import app.overlay.AttachableView;
import app.overlay.EffectManager;
import app.overlay.Label;
import app.overlay.view.DrawArea;
import engine.core.action.ActionListener;
import engine.core.event.Event;
import engine.graphics.HAlign;
import engine.graphics.paint.SolidPainter;
import engine.overlay.layout.Layouts;
import engine.paint.sprite.BitmapSprite;
import game.cache.BitmapCache;
import game.data.reward.RewardItem;

/**
 * Shows one reward over everything, as the result screen shows a prize: a header image, a subtitle
 * ("n of m"), the reward's image and count. A tap closes it.
 */
public final class RewardDisplay extends AttachableView {
    public static final RewardDisplay instance = new RewardDisplay();

    final DrawArea header = new DrawArea();
    final Label subtitle = new Label(" ", 0xffffff00, 20);
    final DrawArea image = new DrawArea();
    final Label count = new Label(" ", 0xffffffff, 20);

    private RewardDisplay() {
        super(EffectManager.Layer.top, Layouts.VERTICAL_CENTER);
        fillParent();
        makeModal();
        setBackground(new SolidPainter(0xb3000000));
        header.setAutoSize();
        header.setAlignment(HAlign.Center);
        addChild(header);
        subtitle.setAutoSize();
        subtitle.setAlignment(HAlign.Center);
        addChild(subtitle);
        image.setAutoSize();
        image.setAlignment(HAlign.Center);
        addChild(image);
        count.setAutoSize();
        count.setAlignment(HAlign.Center);
        addChild(count);
        setClickListener(new ActionListener() {
            @Override
            public void onAction(Event e) {
                // The click is consumed after the dismissal so nothing else handles it.
                dismiss();
                e.consume();
            }
        });
    }

    public final void setHeaderImage(int id) {
        header.setPainter(new BitmapSprite(BitmapCache.getDecor(id)));
    }

    public final void setSubtitle(String text) {
        // A null subtitle shows as one space, the same text the label starts with.
        subtitle.setText(text != null ? text : " ");
    }

    /**
     * Only the image and count change here; the header and subtitle keep what was last set, even
     * from an earlier reward.
     */
    public static void show(RewardItem reward) {
        instance.image.setPainter(new BitmapSprite(BitmapCache.getImage(reward.getImageId())));
        instance.count.setText(String.valueOf(reward.getCount()));
        instance.registerNow();
    }
}
