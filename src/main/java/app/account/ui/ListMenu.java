/*
 * A singleton popup dialog on the top overlay layer: a title bar holding a caption and a close
 * button, above a selection panel of single-line text rows. Callers run reset to clear and show
 * the dialog, then setItems to fill it. The close button's listener unregisters the shared
 * instance, which hides it.
 */
package app.account.ui;

import com.game.app.App;
import com.game.app.R;

import app.overlay.AttachableView;
import app.overlay.Button2;
import app.overlay.Container;
import app.overlay.EffectManager;
import app.overlay.Label;
import app.overlay.RichText;
import app.overlay.ScrollView2;
import app.overlay.SelectionPanel;
import engine.overlay.layout.Layouts;
import engine.graphics.HAlign;
import engine.graphics.VAlign;
import app.ui.widget.DrawableSprite;

public final class ListMenu extends AttachableView
{
	/**
	 * Holds the rows. Both reset and setItems clear it first, so rows never pile up across calls.
	 */
	private ScrollView2 list;
	
	/**
	 * Built eagerly when the class loads, so the whole view tree exists before the first reset.
	 */
	public static ListMenu instance = new ListMenu();
	private ListMenu()
	{
		this.setInsets( 60, 60 );
		this.setMargins( Layouts.VERTICAL );
		this.setBackground( DrawableSprite.ofResource( R.drawable.tH ) );
		setLayer( EffectManager.Layer.top );

		setAlignment( HAlign.Center, VAlign.Center );

		// title bar with close button
		{
			Container layout = new Container();
			layout.fillWidth();
			layout.setSpacing( 10 );
			addChild( layout );

			{
				Label label = new Label( App.getInstance().getString( R.string.UC ), 0xffffffff, 24 );				
				label.fitToText();
				label.setOffsets( 10, 10, 0, 0 );
				layout.add( label );
			}
			
			{
				Button2 button = new Button2();
				button.setHorizontalAlign( HAlign.Right );
				button.setSize( 48, 48 );
				button.setOffsets( 0, -12, -12, 0 );
				button.setImages( DrawableSprite.ofResource( R.drawable.aw ), DrawableSprite.ofResource( R.drawable.ax ), null );
				button.setClickListener( new ListMenuListener( this ) );
				layout.add( button );
			}
		}
		
		list = new SelectionPanel();
		list.fillWidth();
		addChild( list );
		list.setPadding( 10 );
	}

	/**
	 * Empties the dialog and shows it on the top layer; the reply's content is set after.
	 */
	public final void reset()
	{
		list.clearChildren();
		register();
	}

	/**
	 * Replaces every row with one ListItem per string, in array order. An empty array leaves the
	 * panel empty, and a null array throws at items.length. This method does not register the
	 * view, so reset is what makes it visible.
	 */
	public final void setItems( String[] items )
	{
		list.clearChildren();
		for( int i=0; i<items.length; i++ )
		{
			list.add( new ListItem( items[i] ) );
		}
	}
	
	/**
	 * A non-static inner row with a fixed height of 30 and padding of 5. Its RichText is set to a
	 * single line.
	 */
	private final class ListItem extends Container
	{
		public RichText label;
		public ListItem( final String text )
		{
			this.fillWidth();
			this.setPadding( 5 );
			this.setHeight( 30 );
			this.setLayout( Layouts.LIST_ITEM );
			
			label = new RichText( text, 0xffffffff, 20 );
			label.fillWidth();
			label.setSingleLine();
			this.add( label );
		}
	}
}
