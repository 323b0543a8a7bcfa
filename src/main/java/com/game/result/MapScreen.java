/*
 * Map overlay where the player picks a stage from their map entries and a walker image travels to
 * it. refresh, also reached through prepare, loads the decor sprite, puts the walker at the
 * current stage's position and builds or reloads the inner Walker, which draws the entries and
 * handles taps. setStage turns a chosen stage into a target point and direction bits.
 * Walker.update then steps the position each frame until it is within 15 pixels. On arrival it
 * sends a 0x3001 message carrying the stage id, resets ranking and viewport state and unregisters
 * the screen. A top-right tap or a 0x3000 touch event also closes it.
 */
package com.game.result;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import model.player.MapEntry;
import app.index.PlayerState;
import model.page.PageRequest;
import app.overlay.AttachableView;
import app.overlay.view.DrawArea;
import app.state.GameDataManager;
import game.ui.ranking.RankingManager;

import game.session.SessionState;

import com.game.app.App;
import com.game.app.R;

import engine.core.action.ActionListener;
import engine.core.event.Event;
import app.core.event.scroll.ScrollEvent;
import engine.core.event.message.TouchEvent;
import engine.core.net.Message2;
import engine.graphics.HAlign;
import app.graphics.Painter;
import engine.graphics.VAlign;
import engine.paint.sprite.BitmapSprite;

import game.cache.BitmapCache;
import game.cache.anim.AnimatedImage;
import ui.overlay.MessageOverlay;

public final class MapScreen extends AttachableView {
    /**
     * Created once at class load, since the constructor is private. MapBackListener and
     * MapTapListener act on this field rather than on their stored screen.
     */
    public static MapScreen instance = new MapScreen();

    /**
     * Linear search of the current player's map entries by id. Returns the first matching index,
     * or -1 when no entry has that id, which callers treat as not found.
     */
    private static int indexOfItem(int itemId) {
        final MapEntry[] list = GameDataManager.INSTANCE.getPlayerData().getMapEntries();
        for (int i = 0; i < list.length; ++i) {
            if (list[i].getId() == itemId) return i;
        }
        return -1;
    }

    private DrawArea layer2 = new DrawArea();

    /**
     * Animated walker image. initMapView creates it lazily, and it is dropped when the screen is
     * unregistered.
     */
    private AnimatedImage mapView;
    /**
     * Target point of the current trip. -100 on both axes means no target, the value set in the
     * constructor, for a non-positive stage, on arrival and on unregister.
     */
    private int targetX;
    private int targetY;
    /**
     * Walker position in pixels. refresh seeds it from the current stage's entry, and
     * Walker.update advances it; setStage reads it to choose a direction.
     */
    private int playerX;
    private int playerY;
    /**
     * Stage chosen by the last setStage call; the arrival message carries it.
     */
    private int stageId;
    private ActionListener tapListener;
    private ActionListener backListener;

    private MapScreen() {
        targetX = -100;
        targetY = -100;
        tapListener = new MapTapListener(this);
        backListener = new MapBackListener(this);
        this.requestRedraw();
        this.setSize(Viewport.INSTANCE.getWidth(), Viewport.INSTANCE.getHeight());
        // Tapping this 56 by 56 top-right corner runs MapTapListener, which unregisters the
        // screen.
        layer2.setSize(56, 56);
        layer2.setAlign(HAlign.Right);
        layer2.setAlign(VAlign.Top);
        layer2.setTouchListener(tapListener);
        add(layer2);
        // A 0x3000 touch event likewise unregisters the screen through MapBackListener.
        this.registerHandler(TouchEvent.create((short) 0x3000), backListener);
    }

    /**
     * Needs refresh to have created the Walker, since both branches cast getWalker(). A positive
     * id matching an entry sets the target and a direction. A positive id with no entry only shows
     * a message. Zero or negative clears the target and stops the walker.
     */
    public final void setStage(int stage) {
        stageId = stage;
        if (stageId > 0) {
            int selectedIndex = indexOfItem(stageId);
            if (selectedIndex >= 0) {
                MapEntry[] items = GameDataManager.INSTANCE.getPlayerData().getMapEntries();
                targetX = items[selectedIndex].getPosition()[0];
                targetY = items[selectedIndex].getPosition()[1];
                Walker walker = (Walker) this.getWalker();
                walker.goalX = targetX;
                walker.goalY = targetY;
                // Direction uses the walker's movement bits with a 10-pixel dead zone on each
                // axis. Player at (300,200) and target (100,50) gives 5, left plus up. Within 10
                // pixels on both axes gives 0.
                byte direction = 1;
                if (playerX > targetX + 10) {
                    // Player to the right of the target: 1 alone when Y is within 10, 5 when the
                    // player is lower on screen and 9 when higher.
                    if (playerY > targetY + 10) direction = 5;
                    else if (playerY < targetY - 10) direction = 9;
                } else if (playerX < targetX - 10) {
                    direction = 2;
                    if (playerY > targetY + 10) direction = 6;
                    else if (playerY < targetY - 10) direction = 10;
                } else if (playerY > targetY + 10) direction = 4;
                else if (playerY < targetY - 10) direction = 8;
                else direction = 0;
                // setDirection replaces the old movement bits rather than adding to them.
                walker.setDirection(direction);
            } else {
                // Unknown stage id: target and walker keep their previous state and only the
                // message is shown.
                MessageOverlay.show(App.getInstance().getString(R.string.WK));
            }
        } else {
            targetX = -100;
            targetY = -100;
            ((Walker) this.getWalker()).setDirection((byte) 0);
        }
    }

    @Override
    public final void onRegistered() {
        // Lazily rebuilt so a screen registered again after onUnregistered has a walker image.
        if (this.mapView == null) initMapView();
        super.onRegistered();
    }

    @Override
    public final void onUnregistered() {
        super.onUnregistered();
        mapView = null;
        targetX = -100;
        targetY = -100;
        ((Walker) this.getWalker()).setDirection((byte) 0);
        // Decor 0x55 is freed only when a sprite was set, matching refresh, which fetches it only
        // while no sprite exists.
        if (this.getSprite() != null) {
            this.setSprite((Painter) null);
            BitmapCache.freeDecor(0x55);
        }
    }

    public final void refresh() {
        // Fetched only when no sprite is set, so repeated refreshes take decor 0x55 once per
        // registration cycle.
        if (this.getSprite() == null) {
            BitmapSprite sprite = new BitmapSprite(BitmapCache.getDecor(0x55));
            sprite.setFrame((byte) 0);
            this.setSprite(sprite);
        }
        MapEntry[] items = GameDataManager.INSTANCE.getPlayerData().getMapEntries();
        int selectedIndex = indexOfItem(SessionState.current.getStageId());
        // If the current stage has no entry, the walker keeps its previous position.
        if (selectedIndex >= 0) {
            playerX = items[selectedIndex].getPosition()[0];
            playerY = items[selectedIndex].getPosition()[1];
        }
        // The first call creates and attaches the Walker. Later calls only reload its frames, so
        // the arrays match the current entries.
        if (this.getWalker() == null) {
            Walker walker = new Walker();
            this.setWalker(walker);
            this.attach(walker);
            // A tap on the map goes to the walker, which picks the stage under it.
            this.setTouchListener(walker);
            // A missing stage gives -1 here, which never equals a loop index in draw, so no entry
            // is highlighted.
            walker.selectedIndex = (byte) selectedIndex;
        } else {
            Walker walker = (Walker) this.getWalker();
            walker.loadFrames();
            walker.selectedIndex = (byte) selectedIndex;
        }
    }

    /** The name the board's recipe panel calls, before setStage and open. */
    @Override
    public final void prepare() {
        // Delegates fully to refresh, so the walker position and Walker exist before setStage
        // reads playerX and playerY.
        refresh();
    }

    public final void initMapView() {
        PlayerState player = GameDataManager.INSTANCE.getPlayerData();
        // Uses the texture of the player's first slot. Frame (0,0) is the row also restored when
        // movement stops.
        mapView = new AnimatedImage(player.getSlots()[0].getTextureId());
        mapView.setFrame(0, 0);
        mapView.setPlaying(true);
    }

    /**
     * Painter for the map entries and the walker image, and the listener that hit-tests taps on
     * entries. Its arrays are indexed in step with the player's map entries.
     */
    private final class Walker extends Painter implements ActionListener {
        /**
         * Copy of the target set by setStage. update measures distance to it, while the arrival
         * test uses targetX and targetY.
         */
        private int goalX;
        private int goalY;
        /**
         * Per-frame movement, recomputed on each update so the longer axis moves 8 pixels and the
         * other moves in proportion.
         */
        private int stepX;
        private int stepY;
        // Movement bits: 1 left, 2 right, 4 up, 8 down
        private byte moveFlags;
        /**
         * Highlighted entry index, or -1 for none.
         */
        private byte selectedIndex;
        /**
         * Parallel arrays with one slot per map entry: normal bitmap, highlighted bitmap and the
         * entry's {x, y} position.
         */
        private Bitmap[] frames;
        private Bitmap[] selectedFrames;
        private short[][] frameOffsets;
        private byte lastDirection;
        private Paint paint;

        public Walker() {
            paint = new Paint();
            loadFrames();
        }

        @Override
        public final void update() {
            if (mapView != null) mapView.update();
            // Does nothing until setDirection has set at least one movement bit.
            if (moveFlags > 0) {
                int dx = Math.abs(playerX - goalX);
                int dy = Math.abs(playerY - goalY);
                // Axis choice compares distances in 8-pixel units. With dx=40 and dy=100, 5 < 12,
                // so stepY=8 and stepX=8*40/100=3. With dx=100 and dy=20, stepX=8 and stepY=1.
                if (dx / 8 < dy / 8) {
                    stepY = 8;
                    stepX = (byte) (stepY * dx / dy);
                    // A distance of 8 or more still moves at least 1 pixel. A smaller remainder
                    // may give 0, which ends that axis below.
                    if (dx > 7 && stepX <= 0) stepX = 1;
                } else {
                    stepX = 8;
                    stepY = (byte) (stepX * dy / dx);
                    if (dy > 7 && stepY <= 0) stepY = 1;
                }
                int newX = playerX;
                int newY = playerY;
                // Left wins over right and up over down if both are set. A zero step clears that
                // axis's bit instead of moving.
                if ((moveFlags & 1) != 0) {
                    if (stepX > 0) {
                        newX -= stepX;
                    } else {
                        moveFlags--;
                    }
                } else if ((moveFlags & 2) != 0) {
                    if (stepX > 0) {
                        newX += stepX;
                    } else {
                        moveFlags -= 2;
                    }
                }
                if ((moveFlags & 4) != 0) {
                    if (stepY > 0) {
                        newY -= stepY;
                    } else {
                        moveFlags -= 4;
                    }
                } else if ((moveFlags & 8) != 0) {
                    if (stepY > 0) {
                        newY += stepY;
                    } else {
                        moveFlags -= 8;
                    }
                }
                playerX = newX;
                playerY = newY;
                // Arrival: being strictly within 15 pixels of the target on both axes ends the
                // trip, even if bits remain.
                if (playerX > targetX - 15 && playerX < targetX + 15 && playerY > targetY - 15 && playerY < targetY + 15) {
                    moveFlags = 0;
                }
                // Also reached when zero steps have cleared every bit. Because moveFlags becomes
                // 0, this block runs once per trip. It sends the stage request, resets ranking and
                // viewport state and closes the screen.
                if (moveFlags == 0) {
                    mapView.setFrame(0, 0);
                    goalY = -100;
                    goalX = -100;
                    targetY = -100;
                    targetX = -100;
                    stepX = 0;
                    stepY = 0;
                    Message2 msg = Message2.create((short) 0x3001);
                    PageRequest payload = new PageRequest();
                    payload.setStageId((short) stageId);
                    payload.prepare();
                    msg.setPayload(payload);
                    App.getInstance().getConnection().send(msg);
                    RankingManager.instance.clear();
                    RankingManager.instance.reset();
                    Viewport.INSTANCE.reset();
                    Viewport.INSTANCE.setBusy(false);
                    MapScreen.this.unregister();
                }
            }
        }

        /**
         * Replaces the movement bits with direction and creates mapView if needed. The animation
         * branch is picked by the first set bit in the order 1, 2, 4, 8, so 5 takes the left
         * branch. Any move switches the image to row 1 unless its state is already 1. A direction
         * of 0 returns it to row 0 and clears the goal.
         */
        public final void setDirection(byte direction) {
            moveFlags = 0;
            if (mapView == null) initMapView();
            if ((direction & 1) != 0) {
                if ((moveFlags & 2) != 0) moveFlags -= 2;
                lastDirection = 0;
                mapView.setPlaying(lastDirection == 0);
                if (mapView.state != 1) mapView.setFrame(1, 0);
            } else if ((direction & 2) != 0) {
                if ((moveFlags & 1) != 0) moveFlags--;
                lastDirection = 1;
                mapView.setPlaying(lastDirection == 0);
                if (mapView.state != 1) mapView.setFrame(1, 0);
            } else if ((direction & 4) != 0) {
                if ((moveFlags & 8) != 0) moveFlags -= 8;
                if (mapView.state != 1) mapView.setFrame(1, 0);
            } else if ((direction & 8) != 0) {
                if ((moveFlags & 4) != 0) moveFlags -= 4;
                if (mapView.state != 1) mapView.setFrame(1, 0);
            } else if (direction == 0) {
                moveFlags = 0;
                mapView.setFrame(0, 0);
                goalX = -100;
                goalY = -100;
            }
            // Every bit of direction is kept, so 5 makes update move both left and up.
            moveFlags |= direction;
        }

        @Override
        public final void draw(Canvas canvas, DrawArea area) {
            // Entries are drawn first and the walker image last, so it appears on top. The entry
            // at selectedIndex uses its highlighted bitmap.
            for (int i = 0; i < frames.length; ++i) {
                if (selectedIndex == i)
                    canvas.drawBitmap(selectedFrames[i], frameOffsets[i][0], frameOffsets[i][1], paint);
                else canvas.drawBitmap(frames[i], frameOffsets[i][0], frameOffsets[i][1], paint);
            }
            if (mapView != null) mapView.draw(canvas, playerX, playerY);
        }

        @Override
        public final void onAction(Event event) {
            ScrollEvent evt = (ScrollEvent) event;
            int clickX = evt.x;
            int clickY = evt.y;
            for (int i = 0; i < frames.length; ++i) {
                // Hit test uses each entry's normal bitmap size with strict bounds, so a tap on an
                // edge pixel misses. The first matching entry in array order wins.
                if (clickX > frameOffsets[i][0] && clickX < frameOffsets[i][0] + frames[i].getWidth() && clickY > frameOffsets[i][1] && clickY < frameOffsets[i][1] + frames[i].getHeight()) {
                    MapEntry[] items = GameDataManager.INSTANCE.getPlayerData().getMapEntries();
                    // Index i maps straight to a map entry because loadFrames built the arrays
                    // from the same list in the same order.
                    short stage = items[i].getId();
                    selectedIndex = (byte) i;
                    MapScreen.this.setStage(stage);
                    break;
                }
            }
            // Consumed whether or not an entry was hit.
            event.consume();
        }

        /**
         * Rebuilds the three arrays from the current entries. Image id 0 gives the normal bitmap
         * and image id 1 the highlighted one. The position serves as both draw offset and hit-test
         * origin.
         */
        public final void loadFrames() {
            MapEntry[] items = GameDataManager.INSTANCE.getPlayerData().getMapEntries();
            frames = new Bitmap[items.length];
            selectedFrames = new Bitmap[items.length];
            frameOffsets = new short[items.length][];
            for (int i = 0; i < items.length; ++i) {
                frames[i] = BitmapCache.getOverlay(items[i].getImageIds()[0]);
                selectedFrames[i] = BitmapCache.getOverlay(items[i].getImageIds()[1]);
                frameOffsets[i] = items[i].getPosition();
            }
        }
    }
}
