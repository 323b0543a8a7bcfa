/*
 * Shows a detail sheet for the item selected in an InventoryPanel: a portrait, name, type and
 * description, then sixteen labelled values. On open it requests the panel player's detail rows
 * with message 8224. DetailResponseListener stores the reply in selected and calls onStep. onStep
 * binds the row for the selected tab, or, when the reply has fewer rows than the panel has items,
 * discards it and asks again. Tab changes in the panel also redraw this dialog through
 * RefreshAllListener.
 */
package app.shop;

import engine.core.event.message.TouchEvent;
import engine.core.action.ActionListener;
import engine.core.net.Message2;
import engine.core.session.GameSession;
import engine.graphics.HAlign;
import app.graphics.Painter;
import engine.graphics.VAlign;
import engine.paint.sprite.BitmapSprite;
import engine.graphics.paint.SolidPainter;
import app.index.Annotation;
import app.index.DetailData;
import app.overlay.Container;
import app.overlay.Label;
import app.overlay.view.DrawArea;
import engine.overlay.layout.Layouts;
import app.ui.paint.ColorGradient;
import com.game.app.App;
import com.game.app.R;
import com.game.result.BaseScreen;
import game.cache.BitmapCache;

final class ItemDetailDialog extends BaseScreen{
	/**
	 * Sixteen row captions, read from app strings when the class is initialized, so the app
	 * instance must already exist at that point. DetailList builds one caption label and one value
	 * label per entry.
	 */
	private static final String[] labels ={
		App.getInstance().getString(R.string.acQ)
		,App.getInstance().getString(R.string.acR)
		,App.getInstance().getString(R.string.acS)
		,App.getInstance().getString(R.string.acT)
		,App.getInstance().getString(R.string.acU)
		,App.getInstance().getString(R.string.acV)
		,App.getInstance().getString(R.string.acW)
		,App.getInstance().getString(R.string.acX)
		,App.getInstance().getString(R.string.acY)
		,App.getInstance().getString(R.string.ada)
		,App.getInstance().getString(R.string.adb)
		,App.getInstance().getString(R.string.adc)
		,App.getInstance().getString(R.string.add)
		,App.getInstance().getString(R.string.ade)
		,App.getInstance().getString(R.string.adf)
		,App.getInstance().getString(R.string.adg)
	};
	InventoryPanel owner = null;
	private DetailList listView; 
	/**
	 * Latest detail reply for the owner's player; null until one arrives, and reset to null when
	 * it is found stale.
	 */
	DetailData selected;
	ItemDetailDialog(InventoryPanel owner) { 
		super();
		setAlign(HAlign.Center, VAlign.Center);
		 setSize(280,400);
		 setTitle(App.getInstance().getString(R.string.adh));
		this.owner = owner;
	}
	private ActionListener responseListener = new DetailResponseListener(this);
	/**
	 * Requests detail for the owner panel's player; the reply arrives as event 8225.
	 */
	private void requestDetail(){
		DetailData req = new DetailData();
		req.setPlayerId(owner.data.getPlayerId());
		req.prepare();
		Message2 message = Message2.create((short) 8224);  
		message.write(req);
		App.getInstance().getConnection().send(message);
	}
	@Override
	protected final void onInit() {
		
		listView = new  DetailList();
		addDisplayItem(listView); 
		// Registers the owner panel as a display item of this dialog.
		addDisplayItem(owner);
		addListener( TouchEvent.of((short) 8225), responseListener);
		
	}
	@Override
	public final void onOpen() {
		requestDetail();
			
	}
    /**
     * Picks what to show for the owner's selected tab. The length test is the staleness check:
     * with 4 items and only 3 value rows, the reply cannot cover every tab, so it is dropped, the
     * values are blanked and a new request goes out. Otherwise the row at the selected index fills
     * the values.
     */
    @Override
	protected final void onStep() {
		int selecteIdx= owner.getSelectedIndex();
		Annotation sp =owner.getSelectedItem();
		if(selected==null){
    	 listView.bindDetail(sp,null);
		}else if(owner.data.getItems().length>selected.getValues().length){
			listView.bindDetail(sp,null);
			selected = null;
			requestDetail();
		} else{
			  listView.bindDetail(sp,selected.getValues()[selecteIdx]);
		} 
	}
	private final class DetailList extends Container{
		Label[] nameLabels = new Label[labels.length];
		Label[] valueLabels = new Label[labels.length];
		DrawArea portrait=null;
		Label titleLabel = null,subtitleLabel=null,footerLabel=null;
		/**
		 * Fills the sheet from the item and its detail row. Without a positive sprite id the
		 * portrait keeps whatever image it had. The first two values are always level and attack,
		 * and a row of n ints fills values 2 to n+1, so it can hold at most 14 entries. A null row
		 * blanks values 2 to 15.
		 */
		public final void bindDetail(Annotation sp,int [] oths){ 
			short spriteId =sp.getSpriteId();
	  			String type ="";
	  			switch(GameSession.getInstance().getLanguage()){
	  			// Each language reads its own type table; other languages leave type empty.
	  			case cn:
	  				type = Annotation.CN_TYPES[sp.getTypeIndex()];
	  				break;
				case tw:
					type = Annotation.TW_TYPES[sp.getTypeIndex()];
					break;
	  		
	  			}
	  			if(spriteId > 0){
	  				Painter sprite = new BitmapSprite(BitmapCache.getSprite(spriteId));
			    	sprite.setAlign(HAlign.Center, VAlign.Center);
			    	portrait.setImage(sprite);
	  				
	  			}
	  			
	  			titleLabel.setText(sp.getName()); 
	  			subtitleLabel.setText(App.getInstance().getString(R.string.adi)+":    "+type);
	  			footerLabel.setText(App.getInstance().getString(R.string.adj)+":    "+sp.getDescription());
	  			valueLabels[0].setText("  "+sp .getLevel());
	  			valueLabels[1].setText("  "+sp .getAttack());
	  			if(oths!=null){
	  				for(int idx=0;idx<oths.length;idx++){
	  					valueLabels[idx+2].setText("  "+oths[idx]);
	  				}
	  			}else{
	  				for(int idx=2;idx<valueLabels.length;idx++){
	  					valueLabels[idx].setText("");
	  				}
	  			}
	  		
	  	}
		/**
		 * Flow layout: an 80 by 80 portrait and a 170 by 80 text box come first, then each caption
		 * label is followed by its value label, so captions and values alternate through the flow.
		 */
		DetailList(){
			super();
			setLayout(Layouts.FLOW);
			fillParent();
			setBackground(new SolidPainter (-16777216));
			portrait  = new DrawArea();
			portrait.setSize(80,80);
			portrait.setMargin(5);
			portrait.setBackground(new ColorGradient(0xFF000000,0xFF977643));
			add(portrait);
			Container desc = new Container();
			 desc.setLayout(Layouts.VERTICAL);
			 desc.setBackground(new ColorGradient(0xFF000000,0xFF977643));
			desc.setSize(170,80);
			desc.setMargin(5);
			 titleLabel = new Label("");
			 titleLabel.setTextColor(0xFFFDC689);
			 titleLabel.wrapContent();
			 titleLabel.setInsets(30, 3, 0, 0);
			 desc.add(titleLabel);
			 subtitleLabel = new Label("");
			 subtitleLabel .setTextColor(0xFFFFFFFF);
			 subtitleLabel .wrapContent();
			 subtitleLabel .setInsets(30, 3, 0, 0);
			 desc.add(subtitleLabel );
			 footerLabel = new Label("");
			 footerLabel .setTextColor(0xFFFFFFFF);
			 footerLabel .wrapContent();
			 footerLabel .setInsets(30, 3, 0, 0);
			 desc.add(footerLabel);
			 add(desc);
			for(int i = 0;i < nameLabels.length;i ++){
				nameLabels[i] = new Label("");
				nameLabels[i].setTextColor(0xFFFFFFFF);
				nameLabels[i].wrapHeight();
				nameLabels[i].setSize(64,18);
				nameLabels[i].setPosition(5,7);
				nameLabels[i].setText(labels[i]);
				nameLabels[i].setFontSize(16);
				add(nameLabels[i]);
				valueLabels[i] = new Label("");
				valueLabels[i].setBackground(new ColorGradient(0xFF000000,0xFF977643));
				valueLabels[i].setTextColor(0xFFF39800);
				valueLabels[i].setSize(58,18);
				valueLabels[i].setPosition(0,7);
				valueLabels[i].setFontSize(16);
				add(valueLabels[i]);
			}
		}
	}
 
	
	

}
