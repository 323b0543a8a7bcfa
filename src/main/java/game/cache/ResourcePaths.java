package game.cache;

/**
 * Asset path of a cached resource: prefixes[type] + id + suffixes[type], for cache types 0..14.
 */
final class ResourcePaths {
    /**
     * Indexed by cache type, so prefixes and suffixes must keep the same length and order.
     */
    static final String[] prefixes = {
        "img/image/", "img/sprite/", "img/item/", "img/hud/", "img/decor/", "img/mask/",
        "data/6/", "data/7/", "anim/", "data/9/", "data/10/", "data/11/",
        "img/overlay/", "img/effect/", "emoji/" };
    static final String[] suffixes = {
        ".png", ".png", ".png", ".png", ".png", ".png",
        ".dat", ".dat", ".anim", ".dat", ".dat", ".dat",
        ".png", ".png", ".emoji" };

    private ResourcePaths() {
    }

    /** Cache key: type in the top byte, id in the low 24 bits. */
    static int key(byte type, int id) {
        // Example: key(8, 5) is 0x08000005. An id wider than 24 bits loses its high bits.
        return (type << 24) | (id & 0xFFFFFF);
    }
}
