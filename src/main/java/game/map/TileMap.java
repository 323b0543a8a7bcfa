package game.map;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.game.app.Assets;
import com.game.result.Viewport;

import game.cache.anim.AnimatedImage;

import java.io.DataInputStream;
import java.io.IOException;

public abstract class TileMap {

    private byte maxButtons = 3;
    private int buttonWidth = 96;
    private int buttonHeight = 64;
    protected short mapId; // id map
    protected short width; // map width
    protected short height; // map height
    private short buttonX[]; // button
    private short buttonY[]; // button
    private AnimatedImage[] buttons;
    private byte buttonCount = 0;

    TileMap(short id) {
        this.mapId = id;
    }

    /**
     * Loads a map from its data resource, or from a plain image if there is no data.
     *
     * @param id map id
     * @return the loaded map, or null
     */
    @SuppressWarnings("resource")
    public static TileMap load(int id) {
        // Every path returns an ImageTileMap; a data map is only an intermediate used to build its
        // bitmap.
        ImageTileMap map = null;
        DataInputStream input = null;

        try {

            // stream data
            input = Assets.open("map/dat/" + id + ".m");

            // data stream
            if (input == null) {
                // fall back to a plain image
                input = Assets.open("map/img/" + id + ".png");
                if (input != null) {
                    map = new ImageTileMap((short) id, BitmapFactory.decodeStream(new DataInputStream(input)));
                }
            } else {
                DataTileMap tileMap = new DataTileMap((short) id);
                tileMap.readLayout(input);

                // close input stream
                input.close();
                // Cleared so the stream is not closed again after this point.
                input = null;

                tileMap.loadBitmaps();
                map = new ImageTileMap((short) id, tileMap.render());
                // Data arrays and bitmaps are dropped once the single rendered bitmap exists.
                tileMap.release();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * Index button at position
     *
     * @return button index, or -1
     */
    public final byte buttonIndexAt(int x, int y) {
        if (this.buttonCount > 0) {
            for (byte i = 0; i < this.buttonCount; ++i) {
                // Bounds are exclusive on every side, so a touch on a button's edge does not
                // count.
                if (x > buttonX[i] && x < buttonX[i] + buttonWidth && y > buttonY[i]
                        && y < buttonY[i] + buttonHeight) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * init buttons
     */
    public final void initButtons(byte numbutton) {

        // A zero or negative count keeps the arrays from any earlier call.
        this.buttonCount = numbutton;

        if (this.buttonCount > 0) {

            this.buttonX = new short[this.buttonCount];
            this.buttonY = new short[this.buttonCount];
            this.buttons = new AnimatedImage[this.buttonCount];

            for (int i = 0; i < this.buttonCount; ++i) {
                // All buttons sit at the right edge of the map with a 5px margin.
                buttonX[i] = (short) (this.width - buttonWidth - 5);
                this.buttons[i] = new AnimatedImage(274);
                this.buttons[i].setAction(0, 0);
            }

            if (this.buttonCount == 1) {
                buttonY[0] = 300;
            } else {
                for (int i = 0; i < this.buttonCount; ++i) {
                    // Several buttons stack 90px apart from y=230, for example 230, 320 and 410
                    // for three.
                    buttonY[i] = (short) (230 + i * 90);
                }
            }

        }
    }

    // draw buttons
    public final void drawButtons(Canvas g) {
        for (int i = 0; i < this.buttonCount; ++i) {
            short dx = buttonX[i];
            short dy = buttonY[i];

            // visible to viewport
            if (Viewport.INSTANCE.isVisible(dx, dy, dx + buttonWidth, dy
                    + buttonHeight)) {
                // Draws at the button centre. Both the x and y offsets are subtracted.
                this.buttons[i].draw(g, dx - Viewport.INSTANCE.offsetX
                        + (buttonWidth >> 1), dy
                        - Viewport.INSTANCE.offsetY
                        + (buttonHeight >> 1));
            }

            // The animation advances even when the button is off screen.
            this.buttons[i].update(); // update animation
        }
    }

    /**
     * Position near the first button's corner.
     *
     * @return x and y, or null if there are no buttons
     */
    public final short[] getFirstButtonPosition() {
        // buttonX is null until initButtons has run with a positive count.
        return this.buttonCount > 0 ? new short[]{(short) (buttonX[0] + 50),
                (short) (buttonY[0] + 50)} : null;
    }

    /**
     * Get width map
     *
     * @return width map
     */
    public final int getWidth() {
        return this.width;
    }

    /**
     * type draw
     */
    public abstract void draw(Canvas g);

    /**
     * release map
     */
    public abstract void release();
}
