/*
 * A singleton popup dialog on the top overlay layer that shows one multi-line text block under a
 * title bar with a close button. prepare (or reset) empties the text and shows the dialog, and
 * callers then fill the public label. MainMenuListener hides the shared instance when the close
 * button is pressed.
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

public final class MainMenu extends AttachableView
{
	private ScrollView2 layout;
	/**
	 * Public so callers can set the body text after reset. It is the only child of the selection
	 * panel.
	 */
	public RichText label;
	
	public static MainMenu instance = new MainMenu();
	/**
	 * Refers to the same object as instance. Because it is final, it cannot be reassigned, while
	 * instance can.
	 */
	public static final MainMenu INSTANCE = instance;
	private MainMenu()
	{
		this.setInsets( 60, 60 );
		this.setMargins( Layouts.VERTICAL );
		this.setBackground( DrawableSprite.ofResource( R.drawable.tH ) );
		this.setLayer( EffectManager.Layer.top );
		setAlignment( HAlign.Center, VAlign.Center );
		
		// title bar with close button
		{
			// This local variable shadows the field of the same name. The field is only assigned
			// in the block below.
			Container layout = new Container();
			layout.fillWidth();
			layout.setSpacing( 10 );
			addChild( layout );

			{
				Label label = new Label( App.getInstance().getString( R.string.UB ), 0xffffffff, 24 );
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
				button.setClickListener( new MainMenuListener( this ) );
				layout.add( button );
			}
		}

		{
			layout = new SelectionPanel();
			layout.fillWidth();
			addChild( layout );
			layout.setPadding( 10 );

			{
				// Starts empty; reset also sets it back to an empty string each time the dialog is
				// shown.
				label = new RichText( "", 0xffffffff, 20 );
				label.fillWidth();
				label.setMultiline();
				layout.add( label );
			}
		}
	}

	/**
	 * Empties the dialog and shows it on the top layer; the reply's content is set after.
	 */
	public final void reset()
	{
		label.setText( "" );
		register();
	}

	/**
	 * Only delegates to reset; it does no other preparation.
	 */
	public final void prepare()
	{
		reset();
	}
}
