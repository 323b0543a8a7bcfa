/*
 * Runs on tab selection in an InventoryPanel and redraws the views tied to the selected tab: the
 * detail dialog if it has been created, and the crystal and level screens if they are showing.
 */
package app.shop;

import engine.core.event.Event;
import engine.core.action.ActionListener;

final class RefreshAllListener implements ActionListener {
	private final InventoryPanel owner;
	RefreshAllListener(InventoryPanel  owner){
		this.owner = owner;
	}

	@Override
	public final void onAction(Event paramEvent)
	{    
		// Nothing to refresh before the panel has built its list.
		if (owner.list  == null)
		{
			return;
		}
		else
		{
			if ( owner.detailDialog != null)
			{
				 owner.detailDialog.onStep();
			}
			if (CrystalScreen.INSTANCE.isShowing())
			{
				CrystalScreen.INSTANCE.onStep();
			}
			if (LevelScreen.INSTANCE.isShowing())
			{
				LevelScreen.INSTANCE.onStep();
			}
	 
		}
	}
}
