package game.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.game.app.Assets;
import com.game.app.Launcher.Device;
import com.game.result.Viewport;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TileMapTest {
    private static Bitmap drawn(TileMap map) {
        Bitmap screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        map.draw(canvas);
        map.drawButtons(canvas);
        return screen;
    }

    private static Bitmap asset(String path) {
        return BitmapFactory.decodeStream(Assets.open(path));
    }

    @Test
    public void aDataMapAndAnImageMapDrawThroughTheViewport() throws Exception {
        Device.start();
        Viewport.INSTANCE.reset();

        // map/dat/1.m: 800x480 laid with the one 80x80 tile of map/img/10.png.
        TileMap data = TileMap.load(1);
        Bitmap tile = asset("map/img/10.png");
        assertEquals(800, data.getWidth());
        Bitmap screen = drawn(data);
        assertEquals(tile.getPixel(40, 40), screen.getPixel(440, 280));
        assertEquals(tile.getPixel(0, 0), screen.getPixel(80, 400));
        assertEquals(tile.getPixel(79, 79), screen.getPixel(799, 479));

        // Moved 100 px into the map: the screen's left edge shows map x 100, its right end is past the map.
        Viewport.INSTANCE.offsetX = 100;
        screen = drawn(data);
        assertEquals(tile.getPixel(20, 40), screen.getPixel(0, 40));
        assertEquals(0, screen.getPixel(750, 40));
        Viewport.INSTANCE.reset();

        // No map/dat/2.m: the map is the image map/img/2.png.
        TileMap image = TileMap.load(2);
        Bitmap png = asset("map/img/2.png");
        assertEquals(800, image.getWidth());
        screen = drawn(image);
        assertEquals(png.getPixel(400, 240), screen.getPixel(400, 240));
        assertEquals(png.getPixel(0, 0), screen.getPixel(0, 0));

        // Neither file.
        assertNull(TileMap.load(3));

        // A data map without the layout flag holds only its size: it renders blank.
        DataTileMap sized = new DataTileMap((short) 4);
        sized.readLayout(new DataInputStream(new ByteArrayInputStream(new byte[] {0, 100, 0, 50, 0})));
        sized.loadBitmaps();
        assertEquals(0, sized.render().getPixel(50, 25));
    }

    @Test
    public void aButtonIsFoundUnderAPointInsideItsEdges() throws Exception {
        Device.start();
        Viewport.INSTANCE.reset();
        TileMap map = TileMap.load(2);
        assertEquals(-1, map.buttonIndexAt(750, 330));

        // One button, 96x64 at the map's right edge 5 px in: x 699 to 795, y 300 to 364.
        map.initButtons((byte) 1);
        assertEquals(0, map.buttonIndexAt(700, 301));
        assertEquals(0, map.buttonIndexAt(794, 363));
        assertEquals(-1, map.buttonIndexAt(699, 330));
        assertEquals(-1, map.buttonIndexAt(795, 330));
        assertEquals(-1, map.buttonIndexAt(750, 300));
        assertEquals(-1, map.buttonIndexAt(750, 364));

        // Three buttons stacked from y 230, 90 px apart, drawn over their areas.
        map.initButtons((byte) 3);
        assertEquals(0, map.buttonIndexAt(750, 260));
        assertEquals(1, map.buttonIndexAt(750, 350));
        assertEquals(2, map.buttonIndexAt(750, 440));
        assertEquals(-1, map.buttonIndexAt(750, 300));
        Bitmap button = asset("img/mask/274.png");
        Bitmap screen = drawn(map);
        assertEquals(button.getPixel(1, 1), screen.getPixel(700, 411));
    }

    @Test
    public void releaseDropsTheBitmap() throws Exception {
        Device.start();
        Viewport.INSTANCE.reset();
        TileMap map = TileMap.load(2);
        map.release();
        assertEquals(0, drawn(map).getPixel(400, 240));
    }
}
