/*
 * Singleton dialog for editing costume loadouts. onInit builds a title bar with an apply button
 * and a tab view, and onStep adds one SlotPanel tab per stored costume set and refills each tab
 * from the player data. Each panel has nine equipment cells and eight pool cells; dragging swaps
 * the IconCell painters between cells, so a cell's contents are whatever painter it currently
 * holds. apply reads those painters back, compares them and the selected scheme with the stored
 * PlayerState, updates the local copy and sends one message carrying only the changed parts.
 * rowList and applyButton stay null until onInit runs, and the package's listeners read them
 * together with selected.
 */
package app.loadout;

import engine.core.event.Event;
import engine.core.event.drag.DropEvent;
import app.core.event.scroll.ScrollEvent;
import engine.core.action.ActionListener;
import engine.core.action.ClickHandlerBase;
import engine.core.net.Message2;
import engine.graphics.HAlign;
import app.graphics.Painter;
import engine.graphics.VAlign;
import app.index.Annotation;
import app.index.PlayerState;
import app.map.MapView;
import app.overlay.Container;
import app.overlay.Label;
import app.overlay.TabView;
import engine.overlay.layout.Layouts;
import app.overlay.view.DrawArea;
import app.state.GameDataManager;
import app.ui.ThemeButton;
import app.ui.widget.DrawableSprite;
import com.game.app.App;
import com.game.app.R;
import com.game.result.BaseScreen;

//装扮界面
public final class LoadoutScreen extends BaseScreen {
	/** 实例 */
	public static final LoadoutScreen instance = new LoadoutScreen();
	 /** 道具名: 0暂缺 */
    private static String[] itemNames = {"",     App.getInstance().getString(R.string.PW), App.getInstance().getString(R.string.Qa), App.getInstance().getString(R.string.Qb), App.getInstance().getString(R.string.Qc), App.getInstance().getString(R.string.Qd), App.getInstance().getString(R.string.Qe), App.getInstance().getString(R.string.Qf), ""};
	/** 条目名: {道具索引}{条目索引} */
	private static String[][] optionLabels = {new String[0], {"", App.getInstance().getString(R.string.Qg) + "20", App.getInstance().getString(R.string.Qg) + "40", App.getInstance().getString(R.string.Qg) + "60", App.getInstance().getString(R.string.Qg) + "80", App.getInstance().getString(R.string.Qg) + "100"}, {"",
		App.getInstance().getString(R.string.Qh) + "10," + App.getInstance().getString(R.string.PR), App.getInstance().getString(R.string.Qh) + "20," + App.getInstance().getString(R.string.PR),
		App.getInstance().getString(R.string.Qh) + "30," + App.getInstance().getString(R.string.PR), App.getInstance().getString(R.string.Qh) + "40," + App.getInstance().getString(R.string.PS),
		App.getInstance().getString(R.string.Qh) + "50," + App.getInstance().getString(R.string.PS), App.getInstance().getString(R.string.Qh) + "60," + App.getInstance().getString(R.string.PS),
		App.getInstance().getString(R.string.Qh) + "70," + App.getInstance().getString(R.string.PT), App.getInstance().getString(R.string.Qh) + "80," + App.getInstance().getString(R.string.PT),
		App.getInstance().getString(R.string.Qh) + "90," + App.getInstance().getString(R.string.PT), App.getInstance().getString(R.string.Qh) + "100"}, {"",
			App.getInstance().getString(R.string.PM) + "50," + App.getInstance().getString(R.string.PR), App.getInstance().getString(R.string.PM) + "100," + App.getInstance().getString(R.string.PR),
			App.getInstance().getString(R.string.PM) + "150," + App.getInstance().getString(R.string.PR), App.getInstance().getString(R.string.PM) + "200," + App.getInstance().getString(R.string.PS),
			App.getInstance().getString(R.string.PM) + "250," + App.getInstance().getString(R.string.PS), App.getInstance().getString(R.string.PM) + "300," + App.getInstance().getString(R.string.PS),
			App.getInstance().getString(R.string.PM) + "350," + App.getInstance().getString(R.string.PT), App.getInstance().getString(R.string.PM) + "400," + App.getInstance().getString(R.string.PT),
			App.getInstance().getString(R.string.PM) + "450," + App.getInstance().getString(R.string.PT), App.getInstance().getString(R.string.PM) + "500"},{"",
			App.getInstance().getString(R.string.PN) + "50," + App.getInstance().getString(R.string.PR), App.getInstance().getString(R.string.PN) + "100," + App.getInstance().getString(R.string.PR),
			App.getInstance().getString(R.string.PN) + "150," + App.getInstance().getString(R.string.PR), App.getInstance().getString(R.string.PN) + "200," + App.getInstance().getString(R.string.PS),
			App.getInstance().getString(R.string.PN) + "250," + App.getInstance().getString(R.string.PS), App.getInstance().getString(R.string.PN) + "300," + App.getInstance().getString(R.string.PS),
			App.getInstance().getString(R.string.PN) + "350," + App.getInstance().getString(R.string.PT), App.getInstance().getString(R.string.PN) + "400," + App.getInstance().getString(R.string.PT),
			App.getInstance().getString(R.string.PN) + "450," + App.getInstance().getString(R.string.PT), App.getInstance().getString(R.string.PN) + "500"},{"",
				App.getInstance().getString(R.string.PO) + "50," + App.getInstance().getString(R.string.PR), App.getInstance().getString(R.string.PO) + "100," + App.getInstance().getString(R.string.PR),
				App.getInstance().getString(R.string.PO) + "150," + App.getInstance().getString(R.string.PR), App.getInstance().getString(R.string.PO) + "200," + App.getInstance().getString(R.string.PS),
				App.getInstance().getString(R.string.PO) + "250," + App.getInstance().getString(R.string.PS), App.getInstance().getString(R.string.PO) + "300," + App.getInstance().getString(R.string.PS),
				App.getInstance().getString(R.string.PO) + "350," + App.getInstance().getString(R.string.PT), App.getInstance().getString(R.string.PO) + "400," + App.getInstance().getString(R.string.PT),
				App.getInstance().getString(R.string.PO) + "450," + App.getInstance().getString(R.string.PT), App.getInstance().getString(R.string.PO) + "500"},{"",
					App.getInstance().getString(R.string.PP) + "50," + App.getInstance().getString(R.string.PR), App.getInstance().getString(R.string.PP) + "100," + App.getInstance().getString(R.string.PR),
					App.getInstance().getString(R.string.PP) + "150," + App.getInstance().getString(R.string.PR), App.getInstance().getString(R.string.PP) + "200," + App.getInstance().getString(R.string.PS),
					App.getInstance().getString(R.string.PP) + "250," + App.getInstance().getString(R.string.PS), App.getInstance().getString(R.string.PP) + "300," + App.getInstance().getString(R.string.PS),
					App.getInstance().getString(R.string.PP) + "350," + App.getInstance().getString(R.string.PT), App.getInstance().getString(R.string.PP) + "400," + App.getInstance().getString(R.string.PT),
					App.getInstance().getString(R.string.PP) + "450," + App.getInstance().getString(R.string.PT), App.getInstance().getString(R.string.PP) + "500"},{"",
						App.getInstance().getString(R.string.PQ) + "50," + App.getInstance().getString(R.string.PR), App.getInstance().getString(R.string.PQ) + "100," + App.getInstance().getString(R.string.PR),
						App.getInstance().getString(R.string.PQ) + "150," + App.getInstance().getString(R.string.PR), App.getInstance().getString(R.string.PQ) + "200," + App.getInstance().getString(R.string.PS),
						App.getInstance().getString(R.string.PQ) + "250," + App.getInstance().getString(R.string.PS), App.getInstance().getString(R.string.PQ) + "300," + App.getInstance().getString(R.string.PS),
						App.getInstance().getString(R.string.PQ) + "350," + App.getInstance().getString(R.string.PT), App.getInstance().getString(R.string.PQ) + "400," + App.getInstance().getString(R.string.PT),
						App.getInstance().getString(R.string.PQ) + "450," + App.getInstance().getString(R.string.PT), App.getInstance().getString(R.string.PQ) + "500"}, new String[0]};
	/** 插槽图片 */
	private Painter slotImage = null;
	/** 配置图片 */
	private Painter poolImage = null;
	/** 选择器 */
	TabView rowList = null;
	/** 标题区 */
	private Label titleLabel = null;
	/** 应用按钮 */
	ThemeButton applyButton = null;
	/** 选择变化监听 */
	private final ActionListener selectionListener = new SelectionListener(this);
	/** 执行应用监听 */
	private final ActionListener applyListener = new ApplyListener(this);
	/** 选中 */
	byte selected;
	/**
	 * Private so the static instance is the only screen; it sets only frame properties, and the
	 * child views are created in onInit.
	 */
	private LoadoutScreen() {
		setMargins(Layouts.DIALOG);
		setSize(600, 420);
		setTitle(App.getInstance().getString(R.string.PU));
		setAlign(HAlign.Center, VAlign.Center);
	}
	/**
	 * Creates the title bar and the empty tab view; no tabs exist yet because their number depends
	 * on the costume sets that onStep reads.
	 */
	@Override
	protected final void onInit() {
		//加载贴图
		slotImage = DrawableSprite.ofStates(R.drawable.uu, R.drawable.uv);
		// poolImage has to be loaded before any SlotPanel is built, because the SlotPanel
		// constructor reads it for the pool cell backgrounds; panels are only built in onStep.
		poolImage = DrawableSprite.ofStates(R.drawable.us, R.drawable.ut);
		{    //创建标题条
			// The bar puts the expanding title label on the left and pushes the apply button to
			// the right edge.
			final Container box = new Container();
			box.fillWidth();
			box.setHeight(40);
			box.setGravity(VAlign.Bottom);
			{
				titleLabel = new Label(App.getInstance().getString(R.string.PV), -1, 18);
				titleLabel.setGravity(VAlign.Center);
				titleLabel.expand();
				box.addChild(titleLabel);
			}
			{
				applyButton = new ThemeButton(App.getInstance().getString(R.string.PX), -1, 18);
				// Starts disabled; SelectionListener enables it when the shown tab differs from
				// selected, and ApplyListener disables it again after recording that tab.
				applyButton.setEnabled(false);
				applyButton.setAlign(HAlign.Right, VAlign.Center);
				applyButton.setOnClick(applyListener);
				box.addChild(applyButton);
			}
			this.addChild(box);
		}
		{
			// Selecting a tab runs SelectionListener, which compares the new tab index with
			// selected to decide whether the apply button is usable.
			rowList = new TabView();
			rowList.setDrawer(new TabView.TabDrawer(-10067624));
			rowList.fillWidth();
			rowList.setColumns((byte)3);
			rowList.setTabWidth(100);
			rowList.setOnSelect(selectionListener);
			this.addChild(rowList);
		}
	}
	/**
	 * Builds a partial PlayerState holding only what differs from the stored data: the scheme when
	 * selected differs from it, and the costume sets when any equipment cell index differs. The
	 * stored PlayerState is updated at the same time, so calling apply again without further edits
	 * finds no difference and sends nothing.
	 */
	@Override
	public final void apply() {
		final PlayerState data = GameDataManager.INSTANCE.getPlayerData();
		// Fresh update object; every field set on it is paired with a flag added just before, so
		// the receiver gets only the flagged parts.
		final PlayerState update = new PlayerState();
		boolean changed = false;
		//检查选择装扮
		if (this.selected != data.getScheme()) {
			changed = true;
			// Flag 65536 goes with the scheme field; the local copy is changed at once so later
			// comparisons start from the new value.
			update.addFlags(65536);
			update.setScheme(this.selected);
			data.setScheme(this.selected);
		}
		//检查修改内容
		if (data.getCostumeSets() != null) {
			// One row per stored costume set; this relies on onStep having already added a tab for
			// every stored set, so that getBodyView finds a SlotPanel for each index.
			final byte[][] sets = new byte[GameDataManager.INSTANCE.getPlayerData().getCostumeSets().length][];
			for (int i = 0; i < sets.length; ++i) {
				final SlotPanel jp = (SlotPanel)this.rowList.getBodyView(i);
				final byte[] set = new byte[jp.equipSlots.length];
				for (int j = 0; j < jp.equipSlots.length; ++j) {
					// Indices are read from the painters rather than from a separate model,
					// because SwapListener moves IconCell painters between cells; the painter a
					// cell holds now reflects every drag.
					set[j] = ((IconCell)jp.equipSlots[j].getPainter()).getIndex();
				}
				sets[i] = new byte[set.length];
				System.arraycopy(set, 0, sets[i], 0, set.length);
			}
			final byte[][] origin = data.getCostumeSets();
			boolean equal;
			if (sets == origin) {
				equal = true;
			} else if (origin == null || sets.length != origin.length) {
				equal = false;
			} else {
				// Row-by-row comparison that stops at the first differing byte. Example: stored
				// row {3, -1} against edited row {-1, 3} differs at j = 0, so equal becomes false
				// and both loops stop.
				equal = true;
				for (int i = 0; i < sets.length; ++i) {
					final byte[] ss = sets[i];
					final byte[] os = origin[i];
					for (int j = 0; j < ss.length; ++j) {
						if (ss[j] != os[j]) {
							equal = false;
							break;
						}
					}
					if (!equal) {
						break;
					}
				}
			}
			if (!equal) {//有改动
				changed = true;
				// Flag 2048 goes with the costume sets field; the new arrays replace the local
				// copy so the next call compares against them.
				update.addFlags(2048);
				update.setCostumeSets(sets);
				data.setCostumeSets(sets);//更新本地数据
			}
		}
		//发送更新
		if (changed) {
			// One message of type 8226 carries the whole update, so a change to both scheme and
			// sets is still sent once.
			final Message2 m = Message2.obtain((short) 8226);
			m.put(update);
			App.getInstance().getConnection().send(m);
		}
	}
	/**
	 * Refreshes the screen from the current player data each time it runs: it adds tabs until
	 * there is one per costume set, fills each tab's header, hint, equipment cells and pool cells,
	 * and reselects the stored scheme. When the player has no costume sets it changes only
	 * selected.
	 */
	@Override
	protected final void onStep() {
		//载入信息
		final PlayerState ps = GameDataManager.INSTANCE.getPlayerData();
		final byte[][] sets = ps.getCostumeSets();
		final byte[] kinds = ps.getKinds();
		// Each step starts selected from the stored scheme, and the same value is the tab
		// reselected at the end.
		this.selected = ps.getScheme();
		if (sets != null) {
			//更新页签数量
			while (this.rowList.getTabCount() < sets.length) {
				// This loop only adds tabs, so the tab count can exceed the number of sets; tabs
				// past the stored sets fall to the else branch and get a disabled header.
				this.rowList.addTab(new Label("", -1, 20), new SlotPanel());
			}
			//更新数据集
			for (int i = 0, count = this.rowList.getTabCount(); i < count; ++i) {
				final Label head = (Label)this.rowList.getHeadView(i);
				final SlotPanel slot = (SlotPanel)this.rowList.getBodyView(i);
				if (i < sets.length) {//有数据
					head.setTextHAlign(HAlign.Center);
					head.setTextVAlign(VAlign.Center);
					// kinds[i] picks the header text from itemNames, whose nine entries have empty
					// text at indices 0 and 8.
					head.setText(itemNames[kinds[i]]);
					head.setHeight(45);
					final byte[] set = sets[i];
					final byte kind = kinds[i]; {
						// The hint comes from the optionLabels row for this kind, at the position
						// getIdByName returns for the kind's name. Rows 0 and 8 are empty, row 1
						// has 6 entries and rows 2 to 7 have 11, so that position must fall inside
						// the row for this kind.
						int index = GameDataManager.INSTANCE.getIdByName(itemNames[kind]);
						slot.hintLabel.setText(optionLabels[kind][index]);
					}
					final Annotation[] props = GameDataManager.INSTANCE.getPlayerData().getAnnotations();
					// Bit n of mask is set when annotation n sits in one of this set's equipment
					// cells; negative entries add no bit. Example: set {0, 2, -1, ...} gives mask
					// 0b101.
					int mask = 0;
					for (int j = 0; j < set.length; ++j) {
						// Backgrounds and indices are reapplied on every onStep call, so the
						// equipment cells always show the stored set, replacing any drag edits not
						// yet written back by apply.
						slot.equipSlots[j].setBackground(this.slotImage);
						((IconCell)slot.equipSlots[j].getPainter()).setIndex(set[j]);
						if (set[j] >= 0) {
							mask |= 1 << set[j];
						}
					}
					// Pool cells are filled in order with every annotation not already equipped;
					// filling stops once every cell of poolSlots is used.
					byte n = 0;
					// Continuing the example with five annotations and mask 0b101, the pool cells
					// receive 1, 3 and 4 in that order.
					for (byte j = 0; j < props.length && n < slot.poolSlots.length; ++j) {
						if ((mask & 1 << j) == 0) {
							((IconCell)slot.poolSlots[n++].getPainter()).setIndex(j);
						}
					}
					// Remaining pool cells get -1, which IconCell draws as an empty cell, unlike
					// -2, which draws the placeholder.
					for (; n < slot.poolSlots.length; ++n) {
						((IconCell)slot.poolSlots[n].getPainter()).setIndex((byte)-1);
					}
				} else {//没有数据
					head.setEnabled(false);
				}
			}
			//恢复选中
			this.rowList.selectTab(this.selected);
		}
	}
	//================================================================================
	/** 交换道具监听 */
	private static final class SwapListener extends ClickHandlerBase {
		/** 初始化 */
		SwapListener(final DrawArea area) {
			super(area);
		}
		/** 成功响应 */
		@Override
		public final void onAction(final Event event) {
			// The event is cast to DropEvent, so this listener only works where drop events are
			// delivered; source is the cell the drag started from.
			final DrawArea dca = ((DropEvent)event).source;
			final IconCell dcal = (IconCell)dca.getPainter();
			final IconCell dcr = (IconCell)this.view.getPainter();
			// A drop onto a cell whose index is -2, drawn with the placeholder, is refused with a
			// toast and nothing moves.
			if (dcr.getIndex() == -2) {
				App.showToast(App.getInstance().getString(R.string.PY));
			} else if (dcr.getIndex() == 0 && dca.getWidth() == 56) {
				App.showToast(App.getInstance().getString(R.string.PZ));
			} else if (dcal.getIndex() == 0 && this.view.getWidth() == 56) {
				App.showToast(App.getInstance().getString(R.string.PZ));
			} else {
				// Swapping whole painters moves index, icon and label together; the event is
				// consumed only when the swap actually happens.
				dca.setPainter(dcr);
				this.view.setPainter(dcal);
				event.consume();
			}
		}
	}
	//================================================================================
	/** 显示道具列表监听 */
	private static final class UseListener extends ClickHandlerBase {
		/** 初始化 */
		UseListener(final DrawArea area) {
			super(area);
		}
		@Override
		public final void onAction(final Event event) {
			// Only a cell holding an annotation, index 0 or more, attaches MapView at the event
			// position, read from the event cast to ScrollEvent; the event is consumed even for
			// empty or placeholder cells.
			if (((IconCell)this.view.getPainter()).getIndex() >= 0) {
				final ScrollEvent mwe = (ScrollEvent)event;
				MapView.getInstance().attachTo(this.view, (short)1, mwe.x, mwe.y);
			}
			event.consume();
		}
	}
	//================================================================================
	/** 插槽面板 */
	private final class SlotPanel extends Container {
		 /** 插槽栏 */
		DrawArea[] equipSlots = new DrawArea[9];
		/** 道具栏 */
		DrawArea[] poolSlots = new DrawArea[8];
		/** 提示 */
		Label hintLabel = null;
		/**
		 * Lays out a flow of eight 56-pixel pool cells on the left, a grid of nine 90-pixel
		 * equipment cells on the right and a hint label at the bottom. Each cell gets its own
		 * IconCell, a SwapListener under handler type 1 and a UseListener for holds, each bound to
		 * that cell. As an inner class it reads the screen's poolImage, so it must be built after
		 * onInit.
		 */
		SlotPanel() {
			fillParent();
			setMargin(5);
			{
				final Container zone = new Container(Layouts.FLOW);
				zone.setSize(136, 300);
				zone.setOffset(0, 14);
				zone.setAlign(HAlign.Left, VAlign.Top);
				for (int i = 0; i < poolSlots.length; ++i) {
					poolSlots[i] = new DrawArea();
					// SwapListener relies on this 56 width to recognise pool cells, so changing it
					// means changing that check as well.
					poolSlots[i].setSize(56, 56);
					poolSlots[i].setMargin(4);
					poolSlots[i].setPadding(6);
					poolSlots[i].enableDrag();
					poolSlots[i].setPainter(new IconCell());
					// Pool backgrounds are set once here, while equipment backgrounds are
					// reapplied in onStep.
					poolSlots[i].setBackground(poolImage);
					poolSlots[i].setHandler((short)1, new SwapListener(poolSlots[i]));
					poolSlots[i].setHoldHandler(new UseListener(poolSlots[i]));
					zone.addChild(poolSlots[i]);
				}
				addItem(zone);
			}
			{
				final Container group = new Container(Layouts.GRID);
				group.setSize(330, 300);
				group.setAlign(HAlign.Right, VAlign.Top);
				for (int i = 0; i < equipSlots.length; ++i) {
					equipSlots[i] = new DrawArea();
					// This 90 width must stay different from 56, or SwapListener would treat an
					// equipment cell as a pool cell.
					equipSlots[i].setSize(90, 90);
					equipSlots[i].setMargin(4);
					equipSlots[i].setPadding(5);
					equipSlots[i].enableDrag();
					equipSlots[i].setPainter(new IconCell());
					equipSlots[i].setHandler((short)1, new SwapListener(equipSlots[i]));
					equipSlots[i].setHoldHandler(new UseListener(equipSlots[i]));
					group.addChild(equipSlots[i]);
				}
				addItem(group);
			}
			{
				// Starts empty; onStep fills it from the optionLabels row for the tab's kind.
				hintLabel = new Label("", -16711936, 16);
				hintLabel.setAlign(HAlign.Center, VAlign.Bottom);
				addItem(hintLabel);
			}
		}
	}
}
