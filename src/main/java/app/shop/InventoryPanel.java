/*
 * Shows a player's items as tabs, one ItemCell per item, on one of two panel objects.
 * PREVIEW_INSTANCE binds to the local player's data from GameDataManager and redraws when key 8191
 * fires. INSTANCE is pointed at a player id by openAt, asks the server for that player's items in
 * onOpen and receives them through ListDataListener, which calls setData. onStep is the single
 * redraw path: it rebuilds the title, grows the tab list to fit the items, rebinds every visible
 * cell and hides surplus tabs. Tab changes go to RefreshAllListener, portrait taps open
 * ItemDetailDialog, and the upgrade-to-discard flow runs through askDiscard and DiscardListener.
 */
package app.shop;

import game.menu.action.ActionHandler;
import app.board.ui.MainBoardScreen;
import engine.core.action.ActionListener;
import engine.core.net.Message2;
import engine.core.session.GameSession;
import engine.core.event.net.MessageKey;
import model.board.Card;
import game.data.feature.FeatureState;
import engine.graphics.HAlign;
import app.graphics.Painter;
import engine.graphics.VAlign;
import game.ui.text.TextRenderer;
import app.index.Annotation;
import app.index.PlayerState;
import app.overlay.Button2;
import app.overlay.Container;
import app.overlay.DialogHelper;
import app.overlay.Label;
import app.overlay.RichText;
import app.overlay.TabView;
import app.overlay.view.DrawArea;
import engine.overlay.layout.Layouts;
import app.state.GameDataManager;
import app.ui.card.CardIcon;
import app.ui.paint.PortraitImage;
import app.ui.widget.DrawableSprite;
import app.ui.widget.ProgressBar;
import com.game.app.App;
import com.game.app.R;
import com.game.result.BaseScreen;

/**
 * 玩家背包界面
 */
public final class InventoryPanel extends BaseScreen {  
	/**
	 * Panel for a player chosen by id; openAt sets the id and its item data arrives over the
	 * network.
	 */
	public static final InventoryPanel INSTANCE=new InventoryPanel();
	/**
	 * Panel for the local player; onInit binds it to GameDataManager's player data, its cells pass
	 * true as the viewOnly argument of bindItem, and ConfirmSelectionListener reads the selected
	 * item from it.
	 */
	public static final InventoryPanel  PREVIEW_INSTANCE=new InventoryPanel();  
	/**
	 * Created on the first showDetail call and reused afterwards.
	 */
	ItemDetailDialog detailDialog = null;
	private InventoryPanel(){
		super();
		setAlign(HAlign.Center, VAlign.Center);
		setSize(280,400);
	}
	/**
	 * Points INSTANCE at a player by giving it a new PlayerState holding only that id; onOpen
	 * sends that id to request the player's items, and the reply replaces this object through
	 * setData.
	 */
	public static void openAt(int idx){
		PlayerState data = new PlayerState();
		data.setPlayerId(idx);
		InventoryPanel.INSTANCE.data = data;
		// When the panel is already on screen it is redrawn at once, so the view is rebuilt from
		// the new data before show rather than on a later step.
		if(InventoryPanel.INSTANCE.isShowing())InventoryPanel.INSTANCE.onStep();
		InventoryPanel.INSTANCE.show();
	}
	/**
	 * Null until openAt, setData or onInit (for PREVIEW_INSTANCE) assigns it; onStep draws nothing
	 * while it is null.
	 */
	PlayerState data = null;
	TabView list = null;
	/**
	 * Sprite behind every card slot; there is one per panel, shared by all slots of all its cells.
	 */
	private Painter backdrop = null;
	@Override
	protected final void onInit() {
		// The null check reuses an existing sprite instead of building another.
		if(backdrop==null)backdrop=DrawableSprite.ofStates(R.drawable.ls,R.drawable.lu);
		list=new TabView();
		list.setBackground(new TabView.TabDrawer());
		list.setSide((byte) 3);
		list.setArrowSize(70);
		 list.setHeight(320);
		list.fillWidth();
		// Selecting a tab does not rebind any cell; RefreshAllListener only redraws the detail
		// dialog and the level and crystal screens.
		list.setSelectListener(this.refreshAllListener);
		addDisplayItem(list);  
		// The two instances get data differently: the preview panel reads the local player's state
		// directly and listens for key 8191, while the other listens for message 8256 replies.
		if(this  == PREVIEW_INSTANCE){
			data = GameDataManager.INSTANCE.getPlayerData();
			// Redraws at once if already showing, because the data was only just assigned.
			if(this.isShowing())this.onStep();
			addListener(MessageKey.of((short) 8191),refreshListener);  
		}else{
			addListener((short) 8256,new ListDataListener(this));
		 
		}
		addDisplayItem(MainBoardScreen.INSTANCE);
		addUpdateItem(LevelScreen.INSTANCE);
		addUpdateItem(CrystalScreen.INSTANCE);
	}
	@Override
	public final void onOpen() {
		// Only the network-fed instance requests data, and data must already hold a player id
		// here, which openAt provides.
		if(this != PREVIEW_INSTANCE){
			Message2 message = Message2.create((short) 8249);
			Annotation request = new Annotation();
			request.setOwnerId(data.getPlayerId());
			request.setRequestType(1);
			message.write(request);
			App.getInstance().getConnection().send(message);
		}
	}
	/**
	 * One tab body. It holds an info section with title, owner, experience bar, portrait and six
	 * card slots, then a flow section of stat labels, then a horizontal button row that onStep
	 * fills once.
	 */
	final class ItemCell extends Container{
		Container infoPanel = null,statsPanel=null,contentPanel = null;
		Label titleLabel=null,ownerLabel=null,statusLabel=null;
		DrawArea iconBox=null;
		ProgressBar iconDrawable=null;
		Label levelLabel=null;
		DrawArea portrait = null;
		DrawArea[] slots = null;
		Label  attackLabel=null,defenseLabel=null;
		RichText  descLabel=null;
		Label hpLabel=null,mpLabel=null,speedLabel=null;
		Button2 editButton  = null,deleteButton  = null;
		Button2 sellButton  = null,upgradeButton  = null,equipButton=null;
		/**
		 * Fills the cell from one item. This requires sp.getCards() to hold at least six entries,
		 * one per slot, and the type index to fall inside the chosen language's table.
		 */
		void bindItem(Annotation sp,boolean viewOnly ){
  			// Stays empty for languages other than cn and tw, so the type label then shows nothing
  			// after its colon.
  			String type ="";
  			switch(GameSession.getInstance().getLanguage()){
  			// Each language reads its own type table.
  			case cn:
  				type = Annotation.CN_TYPES[sp.getTypeIndex()];
  				break;
			case tw:
				type = Annotation.TW_TYPES[sp.getTypeIndex()];
				break;
  		
  			}
  			titleLabel.setText(sp.getName()+"  "+(int) sp.getLevel()+App.getInstance().getString(R.string.QR)); 
  			// Owner name and status appear only when the item's owner id equals the panel's player
  			// id. Otherwise the labels are cleared, so a reused cell keeps no text from an earlier
  			// item.
  			if(sp.getOwnerId() ==data.getPlayerId()){
  			ownerLabel.setText(App.getInstance().getString(R.string.Pg)+":" +data.getOwnerName());
			statusLabel.setText(App.getInstance().getString(R.string.abt)+":" +data.getStatusText());
  			}else{
  		  	ownerLabel.setText("");
  			statusLabel.setText("");
 	  		}
  			// The level label below shows the raw numbers, e.g. exp 30 with max 120 gives the QF
  			// string followed by ":30/120".
  			iconDrawable.setMax(sp.getMaxExp());
  			iconDrawable.setProgress(sp.getExp());
  			levelLabel.setText(App.getInstance().getString(R.string.QF)+":"+sp.getExp()+"/"+sp.getMaxExp());
 	  		portrait.setImage(new PortraitImage(sp.getPortraitId()));
	  		Card [] jewelInfo = sp.getCards();
	  		for(int idx=0;idx<slots.length;idx++){
	  			slots[idx].setImage(new CardIcon(jewelInfo[idx]));
	  			// A new SlotListener replaces the old one on every bind, so it always carries the
	  			// current viewOnly flag.
	  			slots[idx].setClickListener(new EquipPanel.SlotListener(slots[idx],viewOnly));
	  			  
	  		}
	  		attackLabel.setText(App.getInstance().getString(R.string.adq)+":" +sp.getAttack());
	  		defenseLabel.setText(App.getInstance().getString(R.string.adr)+":" +type);
	  		descLabel.setText("@{u}"+App.getInstance().getString(R.string.ads) +":" +sp.getDescription());
	  		// Tapping the description shows this item's detail tip anchored to the label.
	  		descLabel.setClickListener(new ShowTipListener(this,sp));
	  		// HP, MP and speed each show base plus bonus; base 100 with bonus 25 displays 125.
	  		hpLabel.setText(App.getInstance().getString(R.string.acH)+":"+(sp.getBaseHp()+sp.getBonusHp()));
	  		mpLabel.setText(App.getInstance().getString(R.string.acI)+":"+ (sp.getBaseMp()+sp.getBonusMp()));
 	  		speedLabel.setText(App.getInstance().getString(R.string.acJ)+":"+( sp.getBaseSpeed()+sp.getBonusSpeed()));
  		}
		/**
		 * Builds the layout once. bindItem only changes texts, images and listeners, so each cell
		 * is created a single time and reused on every redraw.
		 */
		ItemCell(){
			super();
			setLayout(Layouts.VERTICAL);
			enableScrolling();
			setBorderWidth(2);
			infoPanel  = new Container();
			infoPanel.setHeight(220);
			infoPanel.fillWidth();
			titleLabel  = new Label();
			titleLabel.setTextColor(-1);
			titleLabel.wrapContent();
			infoPanel.add(titleLabel);
			ownerLabel  = new Label();
			ownerLabel .setTextColor(0xFF00CCFF);
			ownerLabel.setPosition(0,20);
			ownerLabel.wrapContent();
			infoPanel.add(ownerLabel);
  			// Experience bar: the ProgressBar is set as the area's background and a separate
  			// sprite as its image.
  			iconBox = new DrawArea();
  			iconBox.fillWidth();
  			iconBox.setVAlign(VAlign.Bottom);
  			iconBox.setHeight(20);
  			iconDrawable = new ProgressBar();
  			iconDrawable.setDrawable(App.getInstance().getContext().getResources().getDrawable(R.drawable.vk));
 			iconBox .setBackground(iconDrawable);
 			Painter bkg= DrawableSprite.ofResource(R.drawable.vl);
 			iconBox.setImage(bkg);
 			infoPanel.add(iconBox);
			levelLabel = new Label();
			levelLabel.fillWidth();
			levelLabel.wrapHeight();
			levelLabel.setTextColor(-1);
			levelLabel.setFontSize(12);
			levelLabel.setVAlign(VAlign.Bottom);
			levelLabel.setInsets(0,0,0,1);
			levelLabel.setTextAlign(HAlign.Center);
			infoPanel.add(levelLabel);
			portrait = new DrawArea();
 			 portrait.setSize(117,155);
 			 portrait.setHAlign(HAlign.Center);
 			 portrait.setVAlign(VAlign.Center);
 			 // Tapping the portrait opens the detail dialog for the selected item.
 			 portrait.setTapListener(openDetailListener );
 			 infoPanel.add(portrait);
 			 // Slots 0 to 2 form a left column and slots 3 to 5 a right-aligned column, both
 			 // starting at y 50 with a step of 48. For example, slot 4 sits on the right at y
 			 // (4-3)*48+50 = 98.
 			 slots = new DrawArea[6];
 			 for(int idx=0;idx<slots.length;idx++){
 				slots[idx] = new DrawArea();
 			 	slots[idx].setBorderWidth(4);
 			 	slots[idx].setSize(46, 46);
 			 	slots[idx].enableTouch();
 			 	slots[idx].setBackground(backdrop);
 			 	if(idx<3)slots[idx].setPosition(5,idx*48+50);
 			 	else{
 			 		slots[idx].setHAlign(HAlign.Right);
 			 		slots[idx].setPosition(5,(idx-3)*48+50);
 			 	}
 			 	infoPanel.add(slots[idx]); 
 			 }
 			addSection(infoPanel);
 			statsPanel =  new Container();
 			statsPanel.setHeight(90); 
 			statsPanel.setInsets(0,10,0,0);
 			statsPanel.fillWidth();
 			statsPanel.setLayout(Layouts.FLOW);
 			attackLabel=new Label ();
 			attackLabel.setMinSize(60,0);
 			attackLabel.wrapHeight();
 			attackLabel.setTextColor(0xFFFFF600);
 			statsPanel.add(attackLabel);
 			hpLabel=new Label ();
 			hpLabel.setMinSize(40,0);
 			hpLabel.wrapHeight();
 			hpLabel.setTextColor(0xFFFFF600);
 			statsPanel.add(hpLabel);
 			defenseLabel=new Label ();
 			defenseLabel.setMinSize(60,0);
 			defenseLabel.wrapHeight();
 			defenseLabel.setTextColor(0xFFFFF600);
 			statsPanel.add(defenseLabel);
 			mpLabel=new Label ();
 			mpLabel.setMinSize(40,0);
 			mpLabel.wrapHeight();
 			mpLabel.setTextColor(0xFFFFF600);
 			statsPanel.add(mpLabel);

 		 	descLabel= new RichText();
 		 	descLabel.setMinSize (60,0);
 		 	descLabel.wrapHeight();
 		 	descLabel.setTextColor(0xFFFF31CC);
 		 	statsPanel.add( descLabel );
 			speedLabel =new Label ();
 			speedLabel.setMinSize(40,0);
 			speedLabel.wrapHeight();
 			speedLabel.setTextColor(0xFFFFF600);
 			statsPanel.add(speedLabel);
 			statusLabel = new Label();
 			statusLabel. fillWidth();
 			statusLabel.wrapHeight();
 			statusLabel.setTextColor(0xFF00CCFF);
 	 		statsPanel.add(statusLabel);
 			addSection(statsPanel);
 			// Stays empty until onStep adds buttons; onStep's hasChildren check on it is how it
 			// knows the buttons already exist.
 			contentPanel =  new Container();
 			contentPanel.setHeight(30); 
	 		contentPanel.fillWidth();
	 		contentPanel. setLayout(Layouts.HORIZONTAL);
 			addSection(contentPanel);
 		}
	}
	/**
	 * Replaces the shown data and redraws at once when visible; ListDataListener calls this with
	 * each accepted reply.
	 */
	public final void setData(PlayerState data){
		this.data = data;
		if(this.isShowing())this.onStep();
	}
	/**
	 * Returns -1 before onInit has built the list.
	 */
	public final int getSelectedIndex(){
		if(list == null)return -1;
		else return list.getSelectedIndex();
	}

	/**
	 * Creates the dialog on first use and registers it for updates. Later calls reuse it and do
	 * nothing while it is already showing.
	 */
	public final void showDetail(){
		if(detailDialog == null ){
			detailDialog = new ItemDetailDialog(this);
			addUpdateItem(detailDialog); 
		}else{
			if(detailDialog .isShowing())return;
		}
		detailDialog .show();
	}
	/**
	 * Null before the list exists. Otherwise it indexes the items by the selected tab, so it needs
	 * data with items and a valid selection.
	 */
	public final Annotation getSelectedItem(){
		return list==null?null:data.getItems()[list.getSelectedIndex()];
	}
	/**
	 * Each panel holds one instance of each listener, bound to itself and reused on every redraw.
	 */
	private ActionListener  refreshListener = new RefreshListener(this);
	private final ActionListener  refreshAllListener = new RefreshAllListener(this);  
	private ActionListener  openDetailListener = new OpenDetailListener(this);
	private ActionListener  showMessageListener    = new ShowMessageListener(this); 
	private ActionListener  discardListener        =new DiscardListener(this);
	/**
	 * Asks for confirmation, showing the selected item's name between two strings. Only the
	 * confirm choice has a listener, DiscardListener, which sends the request.
	 */
	public final void askDiscard() {
		int selecteIdx = list.getSelectedIndex();
		DialogHelper.showConfirm(App.getInstance().getString(R.string.ado)+data.getItems()[selecteIdx].getName()+App.getInstance().getString(R.string.adp), discardListener, null);
			
	}
	/**
	 * Redraws the whole panel from data; it is called on open steps, by setData and openAt when
	 * showing, and by RefreshListener.
	 */
	@Override
	protected final void onStep() {
		// Nothing to draw until data is set.
		if(data==null)return;
		Annotation[] items=data.getItems();
		// With no items, the list is hidden and the title shows the adl string followed by four
		// dots; existing cells are left as they were.
		if(items==null||items.length==0){
			list.setVisible(false);
			setTitle(
					App.getInstance().getString(R.string.adl)+"....");
			return;
		}else{
			list.setVisible(true);
		}
		// The title is the first item's name, followed by the rank between the adm and adn strings
		// when rank is above zero. For example, rank 3 gives the name, a space, adm, 3, then adn.
		StringBuffer sb =new StringBuffer();
		sb .append( items[0].getName());
		if(data.getRank() >0){
			sb.append(' ');
			sb.append(App.getInstance().getString(R.string.adm));
			sb.append(data.getRank());
			sb.append(App.getInstance().getString(R.string.adn));
		}
		setTitle(sb.toString());
		
		// Tabs are only ever added, never removed, so the tab count is the largest item count seen
		// so far; the loop below hides heads beyond the current items.
		while(list.getTabCount()<items.length){
			list.addTab(new DrawArea(), new ItemCell()
			);
		}
		for(int idx=0;idx<list.getTabCount();idx++){
			DrawArea head = list.getHeadView(idx);
			DrawArea body = (DrawArea)list.getBodyView(idx);
			if(idx<items.length){
				TextRenderer sl = new TextRenderer(items[idx].getName());
				sl.setVerticalAlign(VAlign.Center);sl.setHorizontalAlign(HAlign.Center);
				head.setImage(sl);
				head.setHeight(36);
				 ItemCell itemCell = ((ItemCell)body); 
				 // Cells of PREVIEW_INSTANCE get true for viewOnly.
				 itemCell.bindItem(items[idx],this  == PREVIEW_INSTANCE);
				// Buttons appear only when data is the very PlayerState object held by
				// GameDataManager; this is a reference check, not an id check.
				if(data   == GameDataManager.INSTANCE.getPlayerData()){//自身
					boolean selected =idx == 0;
					Annotation item = items[idx];
					// the first tab gets a different button set than the others
					if(selected){
						// Buttons are made only the first time a cell is filled; later redraws
						// just toggle their visibility from FeatureState.
						if(! itemCell.contentPanel .hasChildren()){
							itemCell.sellButton = new Button2(App.getInstance().getString(R.string.ZI));
							itemCell.sellButton .setSize(60,30);
							// ActionHandler codes 5, 29 and 30 match the FeatureState ids checked
							// below for the same buttons.
							itemCell.sellButton.setClickListener(new ActionHandler(itemCell.sellButton,(short) 5,null));
							itemCell.contentPanel.add(itemCell.sellButton);
							itemCell.editButton = new Button2(App.getInstance().getString(R.string.Za));
							itemCell.editButton .setSize(60,30);
							itemCell.editButton.setClickListener(new ActionHandler(itemCell.editButton,(short) 29,null));
							itemCell.contentPanel .add(itemCell.editButton);
							itemCell.deleteButton = new Button2(App.getInstance().getString(R.string.Zc));
							itemCell.deleteButton .setSize(60,30);
							itemCell.deleteButton.setClickListener(new ActionHandler(itemCell.deleteButton,(short) 30,null));
							itemCell.contentPanel .add(itemCell.deleteButton);
						}
						if(FeatureState.isOpen ((short) 5)){
							itemCell .sellButton .setVisible(   true);
						}else{
							itemCell .sellButton .setVisible(  false);
						}
						if(FeatureState.isOpen ((short) 29)){
							itemCell .editButton .setVisible(   true);
						}else{
							itemCell .editButton .setVisible(    false);
						}
						if(FeatureState.isOpen ((short) 30)){
							itemCell .deleteButton .setVisible(  true);
						}else{
							itemCell .deleteButton .setVisible(   false);
						}
					}else{
						// Other tabs get upgrade, edit and delete in the button row, plus an equip
						// button placed at the right of the info section rather than in the row.
						if(!  itemCell.contentPanel .hasChildren()){
							itemCell.upgradeButton = new Button2(App.getInstance().getString(R.string.Ze));
							itemCell.upgradeButton .setSize(60,30);
							// Upgrade goes through ShowMessageListener, which asks for discard
							// confirmation when feature 32 is open.
							itemCell.upgradeButton.setClickListener(showMessageListener);
							itemCell.contentPanel.add(itemCell.upgradeButton);
						 	itemCell.editButton = new Button2(App.getInstance().getString(R.string.Za));
							itemCell.editButton .setSize(60,30);
							itemCell.editButton.setClickListener(new ActionHandler(itemCell.editButton,(short) 29,null));
							itemCell.contentPanel .add(itemCell.editButton);
							itemCell.deleteButton = new Button2(App.getInstance().getString(R.string.Zc));
							itemCell.deleteButton .setSize(60,30);
							itemCell.deleteButton.setClickListener(new ActionHandler(itemCell.deleteButton,(short) 30,null));
							itemCell.contentPanel .add(itemCell.deleteButton);
						 	itemCell.equipButton = new Button2(App.getInstance().getString(R.string.Zf));
							itemCell.equipButton .setSize(70,30);
							itemCell.equipButton.setInsets(0,5,5,0);
							itemCell.equipButton.setHAlign(HAlign.Right);
							itemCell.infoPanel .add(itemCell.equipButton)  ;
						}
						// Upgrade visibility uses feature 32, the same id ShowMessageListener
						// checks before acting.
						if(FeatureState.isOpen ((short) 32)){
							itemCell .upgradeButton .setVisible(  true);
						}else{
							itemCell .upgradeButton .setVisible(   false);
						}
						if(FeatureState.isOpen ((short) 29)){
							itemCell .editButton .setVisible(  true);
						}else{
							itemCell .editButton .setVisible(   false);
						}
						if(FeatureState.isOpen ((short) 30)){
							itemCell .deleteButton .setVisible( true);
						}else{
							itemCell .deleteButton .setVisible(   false);
						}
						// Equip needs both feature 33 open and an equippable item. Its
						// ActionHandler is rebuilt on each redraw, with PREVIEW_INSTANCE as the
						// third argument.
						if(FeatureState.isOpen ((short) 33)){
							if(item.isEquippable()){
								itemCell.equipButton .setVisible(true);
								itemCell.equipButton.setClickListener(new ActionHandler(itemCell.equipButton,(short) 33,PREVIEW_INSTANCE));
							}else{
								itemCell.equipButton.setVisible(false); 
							}
						}else{
							itemCell.equipButton.setVisible(false); 
						}
					}
					 
				}
					
				// Heads with an item are shown; heads past the item count are hidden, though their
				// tabs stay in the list.
				head.setVisible(true);
			}else{
				head.setVisible(false);
			}
		}
		// After the item list shrinks, a selection past the end moves to the last item: with 5
		// tabs, tab 4 selected and 3 items, tab 2 is selected. items.length is at least 1 here,
		// because the empty case returned above.
		if(list .getSelectedIndex() >=items.length){
			list .selectTab(items.length-1);
		}


	}
}
