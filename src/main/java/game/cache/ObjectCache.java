/*
 * Map-backed cache of decoded assets keyed by a type code and resource id. get looks up an entry
 * and, on a miss, makes room, builds a CacheEntry, loads it from the asset path chosen by its
 * type, and keeps it only when it has a value and a nonzero priority. Priority is set during load
 * and decides eviction: level 1 entries go first when the map is full, level 127 entries go only
 * in a full sweep, and level 0 values are returned without being kept. free removes single entries
 * but spares type 5 images that a cached animation still uses.
 */
package game.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.game.app.Assets;

import engine.text.Emoji;
import game.cache.anim.AnimationData;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

final class ObjectCache {
    private Map<Integer, CacheEntry> entries = null;
    /**
     * get evicts before loading once the map holds this many entries, so the map never grows past
     * this size.
     */
    private static final int CACHE_LENGTH = 256; // max cache

    /**
     * One resource: type selects the path and the decoding, priority the eviction level, and value
     * holds the decoded object or null.
     */
    private static final class CacheEntry {
        byte type;
        byte priority = 0;
        int resourceId;
        Object value;

        CacheEntry(byte type, int resourceId) {
            this.type = type;
            this.resourceId = resourceId;
        }

        /**
         * remove reference value
         */
        final void release() {
            value = null;
        }

        /**
         * Loads the resource and sets its eviction priority.
         *
         * @throws IOException
         */
        final void load() throws IOException {
            // When the asset is absent, input is null, value stays null and get returns null
            // without storing anything.
            DataInputStream input = Assets.open(ResourcePaths.prefixes[type]
                    + resourceId + ResourcePaths.suffixes[type]);

            if (input != null) {
                switch (this.type) {
                    case 0:
                    case 1:
                    case 2:
                    case 4:
                        value = BitmapFactory.decodeStream(input);
                        priority = 1;
                        break;
                    case 3:
                    case 5:
                    case 12:
                    case 13:

                        Bitmap bitmap = BitmapFactory.decodeStream(input);
                        int capacity = 0;

                        if (bitmap != null) {
                            // Capacity counts 256-pixel blocks. A 512x512 image gives 1024 and is
                            // never kept; 16x16 gives 1, so it gets 127 and only a full sweep
                            // removes it; 64x64 gives 16 and gets 1. Type 3 is never kept at any
                            // size.
                            capacity = (bitmap.getWidth() * bitmap.getHeight()) >> 8;

                            if (capacity >= 1024 || type == 3) {
                                this.priority = 0; // not kept in the cache
                            } else {
                                if (capacity < 2) {

                                    this.priority = 127;
                                } else {
                                    this.priority = 1;
                                }
                            }

                            value = bitmap;
                        }

                        break;
                    case 8:
                        AnimationData image = new AnimationData(
                                resourceId);

                        image.read(input);
                        image.prepare();

                        priority = 1;
                        this.value = image;
                        break;

                    case 14:
                        // With priority 0, type 14 values are read from the asset again on every
                        // get.
                        priority = 0;
                        this.value = Emoji.read(input);
                        break;
                    default:
                        assert false : Log.e(getClass().getName(), "not implements");
                        break;

                }
            }

        }
    }

    /**
     * Creates the cache map with room for CACHE_LENGTH entries.
     */
    ObjectCache() {
        entries = new HashMap<Integer, CacheEntry>(CACHE_LENGTH);
    }

    final int size() {
        return entries.size();
    }

    /**
     * Removes all entries whose priority is at most the given level.
     *
     * @return number of removed entries
     */
    final int evict(byte depth) {
        // Removal goes through the iterator so entries can be dropped during the walk, and each
        // value is cleared as well as unmapped.
        Iterator<Map.Entry<Integer, CacheEntry>> iterator = entries.entrySet()
                .iterator();
        int numberEvict = 0;
        while (iterator.hasNext()) {
            CacheEntry entry = iterator.next().getValue();
            if (entry.priority <= depth) {
                entry.release();
                iterator.remove();
                ++numberEvict;
            }
        }

        return numberEvict;
    }

    /**
     * Removes a resource from the cache.
     */
    final void free(byte type, int resourceId) {
        Integer id = ResourcePaths.key(type, resourceId);

        // keep the resource if a cached animation reports this id
        if (type == 5) {
            // Only type 8 values are collected. Stored values are non-null, because get stores an
            // entry only when its value is set.
            List<AnimationData> animations = new LinkedList<AnimationData>();

            for (Map.Entry<Integer, CacheEntry> iterator : this.entries.entrySet()) {
                CacheEntry e = iterator.getValue();
                if (e.type == 8) {
                    animations.add((AnimationData) e.value);
                }
            }

            for (AnimationData animation : animations) {
                if (animation.usesImage(resourceId)) {
                    return;
                }
            }

        }

        CacheEntry entry = entries.remove(id);

        // A missing entry, including any value that was never kept because its priority is 0, is
        // only logged.
        if (entry == null) {
            Log.e(getClass().getName(),
                    "free(type,id) -> not found:/" + ResourcePaths.prefixes[type] + resourceId
                            + ResourcePaths.suffixes[type]);
        } else {
            entry.release();
        }

    }

    /**
     * Returns the resource, loading it when it is not cached.
     */
    final Object get(byte type, int resourceId) {
        CacheEntry entry = entries.get(Integer.valueOf(ResourcePaths.key(type,
                resourceId)));

        if (entry == null) {

            try {
                // Eviction runs before the load, so a full map is pruned even if the load then
                // fails. Level 1 entries go first; if there are none, level 127 clears everything.
                if (entries.size() >= ObjectCache.CACHE_LENGTH) {
                    if (evict((byte) 1) == 0) {
                        evict((byte) 127);
                    }
                }

                entry = new CacheEntry(type, resourceId);
                entry.load();
                // Values that are not kept are returned once and are loaded again on the next get.
                if (entry.value != null && entry.priority != 0) {
                    entries.put(ResourcePaths.key(type, resourceId), entry);
                }
            } catch (IOException e) {
                // An IOException from opening or reading yields null, and eviction already done is
                // not undone.
                e.printStackTrace();
                return null;
            }

        }

        return entry.value;
    }

}
