/*
 * Builds a singleton overlay screen showing a fixed binary tree of 31 MenuNodes: two mirrored
 * halves of 15 nodes, each with eight labelled leaf cells, joined at a centred root. Inner nodes
 * carry buttons, and ConnectorPainter draws the lines between them. On registration the menu loads
 * decor bitmaps, sends request 17417 and hides the tree. When a 17418 reply arrives,
 * MessageHandler reads it into linkedRecord and calls refreshTree, which walks the record tree
 * breadth-first and pushes each record into the node at the same position through MenuNode.update.
 * A 17420 reply fills namedRecord and opens UpgradePanel through refreshRank.
 */
package app.ixtatro;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import engine.core.event.Event;
import engine.core.action.ActionListener;
import engine.core.net.Message2;
import engine.graphics.HAlign;
import app.graphics.Painter;
import engine.graphics.VAlign;
import engine.paint.sprite.BitmapSprite;
import app.overlay.AttachableView;
import app.overlay.Button2;
import app.overlay.Container;
import app.overlay.Label;
import app.overlay.view.DrawArea;
import app.overlay.EffectManager.Layer;
import engine.overlay.layout.Layouts;
import app.section.LinkedRecord;
import app.section.NamedRecord;
import app.state.EntityUpdater;
import app.ui.paint.ColorGradient;
import app.ui.widget.DrawableSprite;
import com.game.app.App;
import com.game.app.R;
import com.game.result.Game;
import game.cache.BitmapCache;

import java.util.Vector;

public final class MainMenu extends AttachableView {

	/**
	 * Created eagerly when the class initialises, and the constructor reads App.getInstance() for
	 * strings and screen width, so the app instance must exist before MainMenu is first touched.
	 */
	public static MainMenu instance = new MainMenu();
	/**
	 * The three header strips and drawArea get decor bitmap painters only in onRegistered and lose
	 * them in onUnregistered, so they draw nothing while the menu is off screen.
	 */
	private DrawArea topArea;
	private DrawArea midArea;
	private DrawArea bottomArea;
	/**
	 * Shared by every MenuNode: update writes the caption and renderer here, so the last weight-0
	 * record with info in breadth-first order decides what is shown.
	 */
	Label infoLabel;
	DrawArea drawArea;
	
	/**
	 * Holds the two halves, the root and the centre widgets; hidden from registration until the
	 * first 17418 reply makes it visible.
	 */
	Container container;
	/**
	 * Nodes per tree level in breadth-first order: the children of X[i] sit at indices 2i and 2i+1
	 * of the next level's array, the first half of each array is the left side (kind 1) and the
	 * second half the right side (kind 2).
	 */
	MenuNode[] cells = new MenuNode[16]; 
	MenuNode[] pairs = new MenuNode[8]; 
	MenuNode[] quads = new MenuNode[4]; 
	MenuNode[] halves = new MenuNode[2];
	MenuNode root;
	NamedRecord namedRecord;

	private ActionListener closeListener = new CloseListener(this);
	private ActionListener optionsListener = new OptionsListener(this);
	private ActionListener helpListener = new HelpListener(this);
	private ActionListener startListener = new StartListener(this);
	/**
	 * Starts empty and is replaced by each 17418 reply; refreshTree reads only this field.
	 */
	LinkedRecord linkedRecord = new LinkedRecord();
	private ActionListener messageHandler = new MessageHandler(this);
	/**
	 * The header row and container must exist before buildMenu runs, because buildMenu adds every
	 * tree node and centre widget to container.
	 */
	private MainMenu() {
		setLayer(Layer.mid);
		setSizePercent(99, 99);
		
		setBackground(DrawableSprite.ofResource(R.drawable.tH));
		
		setAlign(HAlign.Center, VAlign.Center);
		setMargins(Layouts.DEFAULT);

		Button2 closeButton = new Button2();
		closeButton.setSize(48, 48);
		closeButton.setMargins(0, -5, -5, 0);
		closeButton.setHAlign(HAlign.Right);
		closeButton.setIcons(DrawableSprite.ofResource(R.drawable.aw),
				DrawableSprite.ofResource(R.drawable.ax), null);
		closeButton.setListener(closeListener);
		addChild(closeButton);
		
		// Row of three decor strips laid side by side; their bitmaps are attached only while the
		// menu is registered.
		Container buttons = new Container();
		buttons.initLayout();
		buttons.setSpacing(50);
		buttons.setMargins(0, -40, 0, 0);
		buttons.setLayout(Layouts.ROW);
		addChild(buttons);
		
		topArea = new DrawArea();
		topArea.setSize(110, 22);
		topArea.setVAlign(VAlign.Center);
		buttons.addChild(topArea);

		midArea = new DrawArea();
		midArea.setSize(194, 46);
		midArea.setVAlign(VAlign.Center);
		midArea.setMargins(5, 0, 5, 0);
		buttons.addChild(midArea);
		
		
		bottomArea = new DrawArea();
		bottomArea.setMargins(0, 30, 0, 0);
		bottomArea.setSize(110, 22);
		bottomArea.setVAlign(VAlign.Center);
		buttons.addChild(bottomArea);		
		
		container = new Container();
		container.initLayout();
		container.setSpacing(440);
		addChild(container);

		buildMenu();
		
		// Both reply types go to the same MessageHandler, which switches on the message type.
		addListener((short) 17418, messageHandler);
		addListener((short) 17420, messageHandler);
	}
	
	
	/**
	 * Scratch list reused on every refresh; although declared here, its initialiser runs with the
	 * other field initialisers before the constructor body, so it exists when needed.
	 */
	Vector<LinkedRecord> records = new Vector<LinkedRecord>();
	/**
	 * Flattens the record tree breadth-first into records with a null after each level, then gives
	 * level n's records in order to root, halves, quads, pairs or cells. For a full tree the list
	 * is root, null, 2 records, null, 4, null, 8, null, 16, null, and the xth record of a level
	 * lands in slot x, matching the 2i/2i+1 wiring from buildMenu. A missing child shifts later
	 * siblings left. Levels past the fifth match no case and are skipped. Each level must hold no
	 * more records than its array has slots.
	 */
	final void refreshTree() {
		if(linkedRecord!= null){
			if(linkedRecord!= null){
				records.clear();
				
				records.add(linkedRecord);
				// After the while loop i equals max, the index of the null just appended, and the
				// outer ++i steps past it; when a level adds no children, i ends past the trailing
				// null and the loop stops.
				for(int i = 0; i < records.size(); ++i){
					final int max = records.size(); //end of the current level
					records.add(null); // null separates the levels
					
					while(i < max){ 
						
						// First before second keeps left children ahead of right ones, which the
						// per-level x counter relies on.
						if(records.get(i).getFirst()!=null)
							records.add(records.get(i).getFirst());
						
						if(records.get(i).getSecond()!=null)
							records.add(records.get(i).getSecond());
						
						++i;
					}
				}

				// triDix counts the nulls seen so far and so equals the current level; x restarts
				// at 0 on each level.
				int triDix = 0;
				int x = 0;
				// each null starts the next level of the tree
				for(LinkedRecord record : records){
					if(record == null) {
						triDix++;
						x = 0;
						continue;
					}
					
					switch (triDix) {
					case 0:
						root.update(record);
						break;
					case 1:
						halves[x++].update(record);
						break;
					case 2:
						quads[x++].update(record);
						break;
					case 3:
						pairs[x++].update(record);
						break;
					case 4:
						cells[x++].update(record);
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Builds the left half bottom-up (cells 0-7, pairs 0-3, quads 0-1, halves[0], kind 1), then
	 * the right half (cells 8-15, pairs 4-7, quads 2-3, halves[1], kind 2), so each parent can
	 * adopt children that already exist; only halves, root and the centre widgets go straight into
	 * container.
	 */
	private void buildMenu(){
		short width;
		for(int i = 0; i < 8; ++i){
			cells[i] = new MenuNode((byte)1, true);
			cells[i].setSize(120, 50);
			// The odd-indexed child of each pair is offset by one child height: cell 0 gets 0 and
			// cell 1 gets 50; pairs and quads repeat this with 100 and 200.
			cells[i].setMargins(0, (i & 1) * 50, 0, 0);
		}
		for(int i = 0; i < 4; ++i){
			pairs[i] = new MenuNode((byte)1, false);
			pairs[i].setSize(200, 100);
			pairs[i].setMargins(0, (i & 1) * 100, 0, 0);
			pairs[i].left = cells[i*2];
			pairs[i].right = cells[i*2+1];
			pairs[i].addChild(pairs[i].left);
			pairs[i].addChild(pairs[i].right);
		}
		for(int i = 0; i < 2; ++i){
			quads[i] = new MenuNode((byte)1, false);
			quads[i].setSize(280, 200);
			quads[i].setMargins(0, (i & 1) * 200, 0, 0);
			quads[i].left = pairs[i*2];
			quads[i].right = pairs[i*2+1];
			quads[i].addChild(quads[i].left);
			quads[i].addChild(quads[i].right);
		}
		for(int i = 0; i < 1; ++i){
			halves[i] = new MenuNode((byte)1, false);
			halves[i].setSize(360, 400);
			halves[i].setMargins(10, 0, 0, 0);
			halves[i].left = quads[0];
			halves[i].right = quads[1];
			halves[i].addChild(halves[i].left);
			halves[i].addChild(halves[i].right);
			container.addChild(halves[i]);
		}
		
		// Read once at build time; halves[1] gets margin width - 380 and is 370 wide, so it ends
		// 10 pixels from the right edge, mirroring halves[0]'s margin of 10.
		width = (short) App.getInstance().getWidth();
		
		for(int i = 8; i < 16; ++i){
			cells[i] = new MenuNode((byte)2, true);
			cells[i].setSize(120, 55);
			// i - 8 & 1 parses as (i - 8) & 1 because subtraction binds tighter, so cell 8 gets 0
			// and cell 9 gets 50, as on the left side.
			cells[i].setMargins(80, (i - 8 & 1) * 50, 0, 0);
		}
		for(int i = 4; i < 8; ++i){
			pairs[i] = new MenuNode((byte)2, false);
			pairs[i].setSize(200, 100);
			pairs[i].setMargins(80, (i - 4 & 1) * 100, 0, 0);
			pairs[i].left = cells[i*2];
			pairs[i].right = cells[i*2+1];
			pairs[i].addChild(pairs[i].left);
			pairs[i].addChild(pairs[i].right);
		}
		for(int i = 2; i < 4; ++i){
			quads[i] = new MenuNode((byte)2, false);
			quads[i].setSize(280, 200);
			quads[i].setMargins(80, (i - 2 & 1) * 200, 0, 0);
			quads[i].left = pairs[i*2];
			quads[i].right = pairs[i*2+1];
			quads[i].addChild(quads[i].left);
			quads[i].addChild(quads[i].right);
		}
		for(int i = 1; i < 2; ++i){
			halves[i] = new MenuNode((byte)2, false);
			halves[i].setSize(370, 400);
			halves[i].setMargins(width - 380, 0, 0, 0);
			halves[i].left = quads[2];
			halves[i].right = quads[3];
			halves[i].addChild(halves[i].left);
			halves[i].addChild(halves[i].right);
			container.addChild(halves[i]);
		}
		
		root = new MenuNode((byte)0, false);
		root.setSize(80, 40);
		root.setMargins(0, 180, 0, 0);
		root.setHAlign(HAlign.Center);
		// These links only feed ConnectorPainter; the halves are already children of container, so
		// root does not add them.
		root.left = halves[0];
		root.right = halves[1];
		container.addChild(root);

		// Caption, infoLabel, drawArea and the start button stack down the centre at top offsets
		// 40, 70, 100 and 230.
		Label label = new Label(App.getInstance().getString(R.string.PI),0xFFFFB900, 20);
		label.setSize(90, 30);
		label.setMargins(0, 40, 0, 0);
		label.setHAlign(HAlign.Center);
		label.setTextAlign(HAlign.Center);
		label.setTextVAlign(VAlign.Center);
		container.addChild(label);
		
		infoLabel = new Label("",0xFFFFB900, 20);
		infoLabel.setSize(90, 30);
		infoLabel.setMargins(0, 70, 0, 0);
		infoLabel.setHAlign(HAlign.Center);
		infoLabel.setTextAlign(HAlign.Center);
		infoLabel.setTextVAlign(VAlign.Center);
		container.addChild(infoLabel);
		
		drawArea = new DrawArea();
		drawArea.setSize(81, 80);
		drawArea.setMargins(0, 100, 0, 0);
		drawArea.setHAlign(HAlign.Center);
		container.addChild(drawArea);

		// Opens RankPanel through StartListener; the options and help buttons below open
		// SummaryPanel and RecordListPanel.
		Button2 startButton = new Button2(App.getInstance().getString(R.string.PJ),0xFFF8C222, 18);
		startButton.setSize(120, 36);
		startButton.setMargins(0, 230, 0, 0);
		startButton.setHAlign(HAlign.Center);
		startButton.setListener(startListener);
		container.addChild(startButton);
		
		Button2 optionsButton = new Button2(App.getInstance().getString(R.string.PK),0xFFF8C222, 18);
		optionsButton.setSize(120, 36);
		optionsButton.setMargins(250, 0, 0, 40);
		optionsButton.setVAlign(VAlign.Bottom);
		optionsButton.setListener(optionsListener);
		container.addChild(optionsButton);
		
		Button2 helpButton = new Button2(App.getInstance().getString(R.string.PL),0xFFF8C222, 18);
		helpButton.setSize(120, 36);
		helpButton.setMargins(0, 0, 250, 40);
		helpButton.setAlign(HAlign.Right, VAlign.Bottom);
		helpButton.setListener(helpListener);
		container.addChild(helpButton);
	}
	
	/**
	 * Draws elbow lines joining a node's two children to the centre of its own button: a
	 * horizontal from each child's facing edge to the parent's centre x, then a vertical to the
	 * parent's centre y. mode picks the facing edge: 0 (root) uses the left child's right edge and
	 * the right child's left edge, 1 (left half) both right edges, 2 (right half) both left edges.
	 * phase 0 draws all in grey; phase 1 draws the branch named by highlight in yellow (1 left, 2
	 * right, anything else both) and the rest in grey; any other phase draws nothing.
	 */
	private final class ConnectorPainter extends Painter{
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		byte mode = 0;
		/**
		 * phase and highlight are written by MenuNode.update from the record's depth and tag.
		 */
		byte phase = 0;
		byte highlight = 0;
		
		public ConnectorPainter(byte kind) {
			mode = kind;
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2);
		}
		
		@Override
		public final void draw(Canvas canvas, DrawArea object) {
			Rect parent = null;
			Rect left  = null;
			Rect right = null;
			
			MenuNode e = (MenuNode) object;
			
			// Leaf cells have neither children nor a button, so they return here before e.button
			// is read.
			if(e.left == null || e.right == null) return;
			
			parent = e.button.getRect();
			
			// Leaf children have no button, so their own bounds are used; only the left child is
			// checked, which relies on both children being the same kind, as buildMenu builds
			// them.
			if(((MenuNode)e.left).button!=null){
				left  = ((MenuNode)e.left).button.getRect();
				right = ((MenuNode)e.right).button.getRect();
			}
			else{
				left  = e.left.getRect();
				right = e.right.getRect();
			}
			
			switch(mode){
			case 0:
				switch(phase){
				case(0):
					paint.setColor(Color.GRAY);
					canvas.drawLine(   left.right, left.centerY(),  parent.centerX(), left.centerY(), paint);
					canvas.drawLine(   right.left, right.centerY(), parent.centerX(), right.centerY(), paint);
					canvas.drawLine(   parent.centerX(), left.centerY(), parent.centerX(), parent.centerY(), paint);
					canvas.drawLine(   parent.centerX(), right.centerY(), parent.centerX(), parent.centerY(), paint);
					break;
				case(1):
					if(highlight == 1){
						paint.setColor(Color.YELLOW);
						canvas.drawLine(   left.right, left.centerY(),  parent.centerX(), left.centerY(), paint);
						canvas.drawLine(   parent.centerX(), left.centerY(), parent.centerX(), parent.centerY(), paint);
						paint.setColor(Color.GRAY);
						canvas.drawLine(   right.left, right.centerY(), parent.centerX(), right.centerY(), paint);
					}else if(highlight == 2){
						paint.setColor(Color.GRAY);
						canvas.drawLine(   left.right, left.centerY(),  parent.centerX(), left.centerY(), paint);
						paint.setColor(Color.YELLOW);
						canvas.drawLine(   right.left, right.centerY(), parent.centerX(), right.centerY(), paint);
						canvas.drawLine(   parent.centerX(), right.centerY(), parent.centerX(), parent.centerY(), paint);
					}else{
						paint.setColor(Color.YELLOW);
						canvas.drawLine(   left.right, left.centerY(),  parent.centerX(), left.centerY(), paint);
						canvas.drawLine(   right.left, right.centerY(), parent.centerX(), right.centerY(), paint);
						canvas.drawLine(   parent.centerX(), left.centerY(), parent.centerX(), parent.centerY(), paint);
						canvas.drawLine(   parent.centerX(), right.centerY(), parent.centerX(), parent.centerY(), paint);
					}
					break;
				}
				break;
			case 1:
				
				switch(phase){
				case(0):
					paint.setColor(Color.GRAY);
					canvas.drawLine(   left.right, left.centerY(),   parent.centerX(), left.centerY(), paint);
					canvas.drawLine(   right.right, right.centerY(), parent.centerX(), right.centerY(), paint);
					canvas.drawLine(   parent.centerX(), left.centerY(),  parent.centerX(), parent.centerY(), paint);
					canvas.drawLine(   parent.centerX(), right.centerY(),  parent.centerX(), parent.centerY(), paint);
					break;
				case(1):
					if(highlight == 1){
						paint.setColor(Color.YELLOW);
						canvas.drawLine(   left.right, left.centerY(),  parent.centerX(), left.centerY(), paint);
						canvas.drawLine(   parent.centerX(), left.centerY(), parent.centerX(), parent.centerY(), paint);
						paint.setColor(Color.GRAY);
						canvas.drawLine(   right.right, right.centerY(), parent.centerX(), right.centerY(), paint);
						canvas.drawLine(   parent.centerX(), right.centerY(), parent.centerX(), parent.centerY(), paint);
					}else if(highlight == 2){
						paint.setColor(Color.GRAY);
						canvas.drawLine(   left.right, left.centerY(),  parent.centerX(), left.centerY(), paint);
						canvas.drawLine(   parent.centerX(), left.centerY(), parent.centerX(), parent.centerY(), paint);
						paint.setColor(Color.YELLOW);
						canvas.drawLine(   right.right, right.centerY(), parent.centerX(), right.centerY(), paint);
						canvas.drawLine(   parent.centerX(), right.centerY(), parent.centerX(), parent.centerY(), paint);
					}else{
						paint.setColor(Color.YELLOW);
						canvas.drawLine(   left.right, left.centerY(),  parent.centerX(), left.centerY(), paint);
						canvas.drawLine(   right.right, right.centerY(), parent.centerX(), right.centerY(), paint);
						canvas.drawLine(   parent.centerX(), left.centerY(), parent.centerX(), parent.centerY(), paint);
						canvas.drawLine(   parent.centerX(), right.centerY(), parent.centerX(), parent.centerY(), paint);
					}
					break;
				}
				break;
			case 2:
				switch(phase){
				case(0):
					paint.setColor(Color.GRAY);
					canvas.drawLine(   left.left, left.centerY(),   parent.centerX(), left.centerY(), paint);
					canvas.drawLine(   right.left, right.centerY(), parent.centerX(), right.centerY(), paint);
					canvas.drawLine(   parent.centerX(), left.centerY(),  parent.centerX(), parent.centerY(), paint);
					canvas.drawLine(   parent.centerX(), right.centerY(),  parent.centerX(), parent.centerY(), paint);
					break;
				case(1):
					if(highlight == 1){
						paint.setColor(Color.YELLOW);
						canvas.drawLine(   left.left, left.centerY(),  parent.centerX(), left.centerY(), paint);
						canvas.drawLine(   parent.centerX(), left.centerY(), parent.centerX(), parent.centerY(), paint);
						paint.setColor(Color.GRAY);
						canvas.drawLine(   right.left, right.centerY(), parent.centerX(), right.centerY(), paint);
						canvas.drawLine(   parent.centerX(), right.centerY(), parent.centerX(), parent.centerY(), paint);
					}else if(highlight == 2){
						paint.setColor(Color.GRAY);
						canvas.drawLine(   left.left, left.centerY(),  parent.centerX(), left.centerY(), paint);
						canvas.drawLine(   parent.centerX(), left.centerY(), parent.centerX(), parent.centerY(), paint);
						paint.setColor(Color.YELLOW);
						canvas.drawLine(   right.left, right.centerY(), parent.centerX(), right.centerY(), paint);
						canvas.drawLine(   parent.centerX(), right.centerY(), parent.centerX(), parent.centerY(), paint);
					}else{
						paint.setColor(Color.YELLOW);
						canvas.drawLine(   left.left, left.centerY(),  parent.centerX(), left.centerY(), paint);
						canvas.drawLine(   right.left, right.centerY(), parent.centerX(), right.centerY(), paint);
						canvas.drawLine(   parent.centerX(), left.centerY(), parent.centerX(), parent.centerY(), paint);
						canvas.drawLine(   parent.centerX(), right.centerY(), parent.centerX(), parent.centerY(), paint);
					}
					break;
				}
				break;
			}
		}
	};
	
	/**
	 * One tree position: a leaf (play true) shows a text label on a gradient, while an inner node
	 * shows a button styled by kind; left and right are the child nodes wired in buildMenu, and
	 * record is the last record passed to update.
	 */
	final class MenuNode extends Container
	{
		ConnectorPainter painter;
		Container left, right;
		Label label;
		Button2 button;
		LinkedRecord record;
		
		MenuNode(byte kind, boolean play){
			painter = new ConnectorPainter(kind);
			setPainter(painter);
			
			if(play){
				label = new Label("", 0xFF00FF00, 18);
				label.setWidth(100);
				label.setSpacing(30);
				label.setPadding(5, 0, 0, 0);
				label.setBackground(new ColorGradient(0xE3000000, 0xFF5C482D));
				label.setVAlign(VAlign.Center);
				addChild(label);
			}
			else{
				// Kind 1 (left half) right-aligns the button, kind 2 (right half) keeps the
				// default horizontal alignment, and kind 0 (root) centres a decor icon with no
				// text.
				switch(kind){
				case 1:
					button = new Button2(App.getInstance().getString(R.string.SH),0xFFFFB607, 18);
					button.setIcons(DrawableSprite.ofResource(R.drawable.M),
							DrawableSprite.ofResource(R.drawable.N),
							DrawableSprite.ofResource(R.drawable.L));
					
					button.setSize(70, 32);
					button.setAlign(HAlign.Right, VAlign.Center);
					break;
				case 2:
					button = new Button2(App.getInstance().getString(R.string.SH),0xFFFFB607, 18);
					button.setIcons(DrawableSprite.ofResource(R.drawable.M),
							DrawableSprite.ofResource(R.drawable.N),
							DrawableSprite.ofResource(R.drawable.L));
					button.setSize(70, 32);
					button.setVAlign(VAlign.Center);
					break;
				case 0:
					button = new Button2();
					button.setSize(70, 32);
					button.setIcons(new BitmapSprite(BitmapCache.getDecor(1617)),
							new BitmapSprite(BitmapCache.getDecor(1617)),
							null);
					button.setAlign(HAlign.Center, VAlign.Center);
					
					break;
				}
				addChild(button);
			}
		}
		
		/**
		 * A weight-0 record disables the button and sets the painter's phase from depth and
		 * highlight from tag; depth 1 re-enables the button with a new RankRequestListener for the
		 * record's kind. Any other weight only sets the label text, so weight-0 records need a
		 * node with a button and other records need a leaf with a label.
		 */
		public final void update(LinkedRecord data) {
			record = data;
			
			if(record.getWeight() == 0){
				button.setEnabled(false);
				painter.phase = data.getDepth();
				painter.highlight = data.getTag();
				
				if(data.getDepth() == 1){
					button.setEnabled(true);
					button.setListener(new RankRequestListener(record.getKind()));
				}
				
				if(data.getInfo()!= null){
					infoLabel.setText(data.getInfo().getText()); //caption
					
					drawArea.setRenderer(EntityUpdater.createRenderer(data.getInfo()));
				}
			}else{
				if(data.getInfo()!= null)
					label.setText(data.getInfo().getText());
			}
		}
	}
	
	/**
	 * Sends message 17419 with a fresh LinkedRecord carrying only this node's kind and flag 1;
	 * unlike the menu buttons it leaves the event unconsumed.
	 */
	private final class RankRequestListener implements ActionListener   {
		byte kind;
		
		public RankRequestListener(byte kind){
			this.kind = kind;
		}
		
		@Override
		public final void onAction(Event event) {
			Message2 message = Message2.create((short) 17419);

			LinkedRecord buffer = new LinkedRecord();
			buffer.setKind(kind);
			buffer.addFlags(1);
			
			message.write(buffer);
			
			App.getInstance().getConnection().send(message);
		}
	}
	
	/**
	 * Loads the four decor bitmaps, calls Game.subscribe with 17417 and 17418, sends 17417 and
	 * hides the tree; MessageHandler makes container visible again when 17418 arrives.
	 */
	@Override
	protected final void onRegistered() {
		
		topArea.setPainter(new BitmapSprite(BitmapCache.getDecor(1615)));
		midArea.setPainter(new BitmapSprite(BitmapCache.getDecor(1614)));
		bottomArea.setPainter(new BitmapSprite(BitmapCache.getDecor(1616)));
		drawArea.setPainter(new  BitmapSprite(BitmapCache.getDecor(1635)));
		
		Game.subscribe((short) 17417, (short) 17418);

		Message2 message = Message2.create((short) 17417);

		App.getInstance().getConnection().send(message);
		
		container.setVisible(false);
		super.onRegistered();
	}

	/**
	 * Frees exactly the four decor ids loaded in onRegistered and drops their painters, so each
	 * new registration reloads them.
	 */
	@Override
	protected final void onUnregistered() {
		BitmapCache.freeDecor(1615);
		topArea.setPainter((Painter)null);
		
		BitmapCache.freeDecor(1614);
		midArea.setPainter((Painter)null);
		
		BitmapCache.freeDecor(1616);
		bottomArea.setPainter((Painter)null);
		
		BitmapCache.freeDecor(1635);
		drawArea.setPainter((Painter)null);
		
		super.onUnregistered();
	}
	
	/**
	 * Does nothing until a 17420 reply has set namedRecord; otherwise shows UpgradePanel first,
	 * then applies the record with its own tag.
	 */
	final void refreshRank() {
		if(namedRecord!=null){
			UpgradePanel.instance.registerNow();
			UpgradePanel.instance.apply(namedRecord, namedRecord.getTag());
		}
	}
}
