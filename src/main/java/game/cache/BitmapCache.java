/*
 * Static front to one shared ObjectCache. Each getter passes a fixed type code and an id to get,
 * which loads the resource on a miss, and each free method drops one entry of a fixed type.
 * getImage and getSprite substitute a fixed fallback id of the same type when the lookup yields
 * null. The icon, item and avatar getters route through those two.
 */
package game.cache;

import android.graphics.Bitmap;

import engine.text.Emoji;
import game.cache.anim.AnimationData;

public final class BitmapCache {
    public static final ObjectCache cache = new ObjectCache();

    public static final Bitmap getImage(int i) {
        Bitmap bitmap = (Bitmap) cache.get((byte) 0, i);
        // A null result, from a missing or undecodable resource, is replaced by id 4 of type 0,
        // which can itself be null.
        return bitmap == null ? (Bitmap) cache.get((byte) 0, 4) : bitmap;
    }

    public static final boolean isCacheEmpty() {
        // No stored priority exceeds 127, the byte maximum, so this removes every entry before the
        // size is checked.
        cache.evict((byte) 127);
        return cache.size() == 0;
    }

    public static final Bitmap getSprite(int i) {
        Bitmap bitmap = (Bitmap) cache.get((byte) 1, i);
        // Same fallback rule as getImage, using id 8 of type 1.
        return bitmap == null ? (Bitmap) cache.get((byte) 1, 8) : bitmap;
    }

    public static final Bitmap getHud(int i) {
        return (Bitmap) cache.get((byte) 3, i);
    }

    public static final Bitmap getDecor(int i) {
        return (Bitmap) cache.get((byte) 4, i);
    }

    public static final Bitmap getMask(int i) {
        return (Bitmap) cache.get((byte) 5, i);
    }

    public static final Bitmap getOverlay(int i) {
        return (Bitmap) cache.get((byte) 12, i);
    }

    public static final Bitmap getEffect(int i) {
        return (Bitmap) cache.get((byte) 13, i);
    }

    public static final AnimationData getAnimation(int i) {
        return (AnimationData) cache.get((byte) 8, i);
    }

    public static final Emoji getTexture(int i) {
        return (Emoji) cache.get((byte) 14, i);
    }

    public static final Bitmap getIcon(int i) {
        return getImage(i);
    }

    public static final Bitmap getItemBitmap(int i) {
        return getSprite(i);
    }

    public static final Bitmap getAvatarBitmap(int i) {
        return getSprite(i);
    }

    public static final void clear() {
        // Every entry is evicted, because no priority is above 127.
        cache.evict((byte) 127);
    }

    public static final void release(int i) {
        cache.free((byte) 1, i);
    }

    public static final void freeDecor(int i) {
        cache.free((byte) 4, i);
    }

    public static final void freeEffect(int i) {
        cache.free((byte) 13, i);
    }

    public static final void freeAnimation(int i) {
        cache.free((byte) 8, i);
    }

    public static final void freeMask(int i) {
        cache.free((byte) 5, i);
    }
}
