/*
 * A lazily created singleton tooltip on the top overlay layer that wraps either a DrawArea child
 * view or a Painter, sized to that content plus the frame padding. showAt clamps the requested
 * point so the content stays 15 pixels inside the screen, then places the popup with left/top
 * alignment. showAligned also accepts other alignments. The anchor field remembers the last
 * content, so showing the same object again skips rebuilding.
 */
package app.ui.tip;

import android.graphics.Rect;
import android.util.Log;

import app.overlay.AttachableView;
import app.overlay.EffectManager;
import app.overlay.view.DrawArea;
import engine.graphics.HAlign;
import app.graphics.Painter;
import engine.graphics.VAlign;
import com.game.app.App;

public final class TipPopup extends AttachableView 
{
	private static TipPopup instance = null;
	/**
	 * Not synchronized; the popup is created on the first call.
	 */
	public static TipPopup getInstance(){ if( instance == null ) instance = new TipPopup(); return instance; }

	private TipPopup()
	{
		setLayer( EffectManager.Layer.top );
		
		setupPopup();

		setActionListener( new TipListener( this ) );
		
		setVisibilityListener( visibilityListener );
	}
	
	// Sets the popup height to the given content height plus vertical padding.
	public final void offsetBy( int y )
	{
		Rect padding = getFrame().padding;
		setHeight( padding.top + y + padding.bottom );
	}

	/**
	 * Typed as Object because it holds either a DrawArea or a Painter. It is compared by reference
	 * only.
	 */
	private Object anchor = null;

	/**
	 * Example: with screen width 800, anchor width 200 and x 700, the sum 900 exceeds 800, so x
	 * becomes 800-15-200 = 585. Only the right and bottom edges are clamped, so a negative x or y
	 * passes through unchanged. The clamp also uses the content size without padding.
	 */
	public final void showAt( DrawArea anchor, int x, int y )
	{
		int dy = anchor.getHeight();
		int dx = anchor.getWidth();
		
		// keep the popup 15px inside the screen
		if( x + dx > App.getInstance().getScreenWidth() )
		{
			x = App.getInstance().getScreenWidth() - 15 - dx;
		}
		
		if( y + dy > App.getInstance().getScreenHeight() )
		{
			y = App.getInstance().getScreenHeight() - 15 - dy;
		}

		
		this.showAligned( anchor, x, y, HAlign.Left, VAlign.Top );
	}

	public final void show( DrawArea anchor, int x, int y ) { showAt( anchor, x, y ); }

	/**
	 * The alignment picks which point of the popup lands on (deltaX, deltaY). Example: with width
	 * 120 and Center, x = deltaX - 60; with Right, the right edge sits at deltaX.
	 */
	public final void showAligned( DrawArea anchor, int deltaX, int deltaY, HAlign horizontalAlignment, VAlign verticalAlignment )
	{
		// The check runs only when assertions are enabled. Its message expression writes to the
		// error log only when the check fails.
		assert( anchor.getWidth() != 0 && anchor.getHeight() != 0 ) : Log.e( this.getClass().getName(), "此处必须设置size" );
		
		Rect padding = getFrame().padding;
		
		int width = padding.left + anchor.getWidth() + padding.right;
		int height = padding.top + anchor.getHeight() + padding.bottom;

		int x = deltaX;
		int y = deltaY;
				
		switch( horizontalAlignment )
		{
			case Left: x = deltaX; break;
			case Center: x = deltaX - ( width >> 1 ); break;
			case Right: x = deltaX - width; break;
		}
		
		switch( verticalAlignment )
		{
			case Top: y = deltaY; break;
			case Center: y = deltaY - ( height >> 1 ); break;
			case Bottom: y = deltaY - height; break;
		}
		
		setHeight( height );
		setWidth( width );
		
		setPosition( x, y );

		// Rebuilds only for a new anchor: it clears any painter, removes the old children and adds
		// the view as the sole child.
		if( this.anchor != anchor )
		{
			setPainter( null );
			
			clearChildren();
			
			this.anchor = anchor;

			addChild( anchor );
		}
		
		show();
	}
	
	/**
	 * Uses the same clamping as the DrawArea overload, with alignment fixed to left/top, so the
	 * Center and Right cases never run. The painter draws the content instead of a child view.
	 */
	public final void showAt( Painter anchor, int x, int y )
	{
		int dy = anchor.getHeight();
		int dx = anchor.getWidth();

		// keep the popup 15px inside the screen
		if( x + dx > App.getInstance().getScreenWidth() )
		{
			x = App.getInstance().getScreenWidth() - 15 - dx;
		}
		
		if( y + dy > App.getInstance().getScreenHeight() )
		{
			y = App.getInstance().getScreenHeight() - 15 - dy;
		}

		HAlign horizontalAlignment = HAlign.Left;
		VAlign verticalAlignment = VAlign.Top;
		
		assert( anchor.getWidth() != 0 && anchor.getHeight() != 0 ) : Log.e( this.getClass().getName(), "此处必须设置size" );
		
		Rect padding = getFrame().padding;
		
		int width = padding.left + anchor.getWidth() + padding.right;
		int height = padding.top + anchor.getHeight() + padding.bottom;

		int _x = x;
		int _y = y;
				
		switch( horizontalAlignment )
		{
			case Left: _x = x; break;
			case Center: _x = x - ( width >> 1 ); break;
			case Right: _x = x - width; break;
		}
		
		switch( verticalAlignment )
		{
			case Top: _y = y; break;
			case Center: _y = y - ( height >> 1 ); break;
			case Bottom: _y = y - height; break;
		}
		
		setHeight( height );
		setWidth( width );
		
		setPosition( _x, _y );

		// Switching to a Painter removes any DrawArea child added earlier.
		if( this.anchor != anchor )
		{
			setPainter( anchor );
			
			clearChildren();
			
			this.anchor = anchor;
		}
		
		show();		
	}

}
