/*
 * Builds a map image from a binary layout. readLayout parses three things: tile rectangles cut
 * from source bitmaps, sprites made of placed and transformed tile parts, and layers that place
 * sprites. loadBitmaps decodes the source images, render composes every layer into one ARGB
 * bitmap, and release drops the parsed data. TileMap.load calls them in that order and keeps only
 * the rendered bitmap, which is why draw here is empty.
 */
package game.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.game.app.Assets;

import java.io.DataInputStream;
import java.io.IOException;

final class DataTileMap extends TileMap {

    // data resource
    private short tileCount;
    /**
     * Source image ids, indexed by tileBitmapIndex values. loadBitmaps decodes map/img/<id>.png
     * for each one into bitmaps at the same index.
     */
    private short[] tileIds;
    /**
     * tileX, tileY, tileWidth, tileHeight and tileBitmapIndex are parallel arrays indexed by tile
     * number, giving each tile's rectangle within its source bitmap.
     */
    private short[] tileX;
    private short[] tileY;
    private short[] tileWidth;
    private short[] tileHeight;
    private byte[] tileBitmapIndex;
    private short layerCount;
    /**
     * Per layer: the sprite to draw and its position on the map.
     */
    private byte[] layerTileIndex;
    private short[] layerX;
    private short[] layerY;
    private byte[] spriteCounts;
    /**
     * Indexed [sprite][part]: the tile the part uses, its offset from the layer position, and its
     * transform code.
     */
    private short[][] partTileIndex;
    private short[][] partDx;
    private short[][] partDy;
    private byte[][] partFlip;
    private Bitmap[] bitmaps; // bitmap collect

    DataTileMap(short id) {
        super(id);
    }

    /**
     * Load bitmap {@link Bitmap}
     */
    public final void loadBitmaps() {
        // Without the data flag readLayout leaves tileIds null, and there are no bitmaps to load.
        // Repeated calls keep the first bitmaps.
        if (bitmaps == null && tileIds != null) {
            bitmaps = new Bitmap[tileIds.length];
            for (int i = 0; i < tileIds.length; ++i) {
                // A missing file leaves its slot null; render then skips drawing those parts but
                // still applies the clip.
                DataInputStream input = Assets.open("map/img/" + tileIds[i] + ".png");
                if (input != null) {
                    bitmaps[i] = BitmapFactory.decodeStream(new DataInputStream(input));
                }
            }
        }
    }

    /**
     * The map is rendered once into a bitmap, so nothing is drawn here.
     */
    @Override
    public final void draw(Canvas canvas) {
        // do nothing
    }

    /**
     * Reads the map layout.
     */
    final void readLayout(DataInputStream input) throws IOException {

        // Stream order is width, height and a flag. If the flag is set, four lists follow: image
        // ids (unsigned byte count, short ids), tiles (short count, each a byte image index and
        // four shorts), sprites (short count, each an unsigned byte part count and parts of three
        // shorts and a byte) and layers (short count, each a byte sprite index and two shorts).
        width = input.readShort();
        height = input.readShort();
        // With the flag false every array stays null and layerCount stays 0, so render returns a
        // blank bitmap of width by height.
        if (input.readBoolean()) {
            this.tileIds = new short[input.readByte() & 255];

            for (int i = 0; i < tileIds.length; ++i) {
                tileIds[i] = input.readShort();
            }

            this.tileCount = input.readShort();

            this.tileBitmapIndex = new byte[tileCount];
            this.tileX = new short[tileCount];
            this.tileY = new short[tileCount];
            this.tileWidth = new short[tileCount];
            this.tileHeight = new short[tileCount];
            for (int i = 0; i < tileCount; ++i) {
                this.tileBitmapIndex[i] = input.readByte();
                this.tileX[i] = input.readShort();
                this.tileY[i] = input.readShort();
                this.tileWidth[i] = input.readShort();
                this.tileHeight[i] = input.readShort();
            }

            short spriteCount = input.readShort();
            spriteCounts = new byte[spriteCount];
            partTileIndex = new short[spriteCount][];
            partDx = new short[spriteCount][];
            partDy = new short[spriteCount][];
            partFlip = new byte[spriteCount][];

            for (int i = 0; i < spriteCount; ++i) {
                short partCount = (short) (input.readByte() & 255);
                spriteCounts[i] = (byte) partCount;
                partTileIndex[i] = new short[partCount];
                partDx[i] = new short[partCount];
                partDy[i] = new short[partCount];
                partFlip[i] = new byte[partCount];
                for (int j = 0; j < partCount; ++j) {
                    partTileIndex[i][j] = input.readShort();
                    partDx[i][j] = input.readShort();
                    partDy[i][j] = input.readShort();
                    partFlip[i][j] = input.readByte();
                }
            }

            layerCount = input.readShort();
            layerTileIndex = new byte[layerCount];
            layerX = new short[layerCount];
            layerY = new short[layerCount];
            for (int i = 0; i < layerCount; ++i) {
                layerTileIndex[i] = input.readByte();
                layerX[i] = input.readShort();
                layerY[i] = input.readShort();
            }
        }
    }

    /**
     * release memory for DataTileMap
     */
    @Override
    public final void release() {
        // Drops the parsed arrays and source bitmaps; a bitmap already returned by render stays
        // usable.
        bitmaps = null;
        tileIds = null;
        tileY = null;
        tileX = null;
        tileWidth = null;
        tileHeight = null;
        tileWidth = null;
        tileHeight = null;
        tileBitmapIndex = null;
        spriteCounts = null;
        partTileIndex = null;
        partDx = null;
        partDy = null;
        partFlip = null;
        layerTileIndex = null;
        layerX = null;
        layerY = null;
    }

    /**
     * Renders all layers into a single bitmap.
     */
    public final Bitmap render() {
        // The output covers the whole map, and each part is drawn inside its own save/clip/restore
        // so clips do not build up.
        Bitmap screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        for (int i = 0; i < layerCount; ++i) {

            short typeIndex = layerTileIndex[i];
            short x = layerX[i];
            short y = layerY[i];
            short partCounts = spriteCounts[typeIndex];

            canvas.save();

            for (byte j = 0; j < partCounts; ++j) {
                short partTypeIndex = partTileIndex[typeIndex][j];
                int dx = x + partDx[typeIndex][j];
                int dy = y + partDy[typeIndex][j];

                short width = tileWidth[partTypeIndex];
                short height = tileHeight[partTypeIndex];
                // tileBitmapIndex picks the tile's source image, and (lx, ly) is the tile's corner
                // within it.
                Bitmap bitmap = bitmaps[tileBitmapIndex[partTypeIndex]];
                short lx = tileX[partTypeIndex];
                short ly = tileY[partTypeIndex];

                byte transform = partFlip[typeIndex][j];

                short tx = 0;
                short ty = 0;

                canvas.save();

                // mirror/rotate around (dx, dy) and shift the clip origin by the tile size
                switch (transform) {
                    // Each case shifts the clip by tx and ty so the transformed region still lands
                    // on the intended area. For example, in case 2 with dx 100 and width 32 the
                    // clip spans x 68 to 100, which the mirror about x 100 maps to 100 to 132.
                    case 1:
                        canvas.scale(-1, 1, dx, dy);
                        canvas.rotate(180, dx, dy);
                        ty = height;
                        break;
                    case 2:
                        canvas.scale(-1, 1, dx, dy);
                        tx = width;
                        break;
                    case 3:
                        canvas.rotate(180, dx, dy);
                        ty = height;
                        tx = width;
                        break;
                    case 4:
                        canvas.scale(-1, 1, dx, dy);
                        canvas.rotate(90, dx, dy);
                        break;
                    case 5:
                        canvas.rotate(90, dx, dy);
                        ty = height;
                        break;
                    case 6:
                        canvas.rotate(270, dx, dy);
                        tx = width;
                        break;
                    case 7:
                        canvas.scale(-1, 1, dx, dy);
                        canvas.rotate(270, dx, dy);
                        ty = height;
                        tx = width;
                        break;
                    default:
                        break;
                }

                // Example for code 0 with dx 100, dy 50 and a 32x16 tile at lx 64, ly 0: the clip
                // is (100,50) to (132,66) and the bitmap is drawn at (36,50), so source pixel
                // (64,0) lands on (100,50) and only the tile shows.
                canvas.clipRect(dx - tx, dy - ty, dx - tx + width, dy - ty + height);
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, (dx - tx) - lx, (dy - ty) - ly, null);
                }
                canvas.restore(); // reset canvas
            }

        }

        return screen;
    }

}
