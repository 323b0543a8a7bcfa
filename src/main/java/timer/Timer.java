/*
 * Keeps one static list of pending timers sorted by fire time: schedule inserts a timer, cancel
 * removes it, and each fireExpired call runs the due callbacks and reschedules repeating timers.
 * The list is shared and unsynchronized.
 */
package timer;

import engine.core.action.ActionListener;

import java.util.LinkedList;
import java.util.ListIterator;

public final class Timer {
	private static LinkedList<Timer> timers = new LinkedList<Timer>();
	
	protected ActionListener callback;
	protected int interval;
	protected long fireTime;
	protected boolean repeating;
	
	public Timer(int interval, ActionListener callback) {
		this.interval = interval;
		this.repeating = true;
		this.callback = callback;
	} 
	
	public static void fireExpired() {
		final long time = System.currentTimeMillis();
		
		// The list is sorted, so the first timer not yet due ends the loop.
		while(!timers.isEmpty()) {
			final Timer timer = timers.getFirst();
			if(timer.fireTime <= time) {
				// The callback runs before removal, so a callback that cancels its own timer
				// removes it here, and it is then neither removed again nor rescheduled.
				timer.callback.onAction(null);
				final boolean pending = timers.remove(timer);
				
				// The next fire time counts from now, not from the old fireTime.
				if(pending && timer.repeating)
					timer.schedule();
			}else
				break;
		}
	}
	
	public final void schedule() {
		assert !timers.contains(this);
		this.fireTime = System.currentTimeMillis()+this.interval;
		final ListIterator<Timer> iter = timers.listIterator();
		
		while(iter.hasNext()) {
			final Timer timer = iter.next();
			// Strict less-than places a timer after others that have the same fire time.
			if(this.fireTime < timer.fireTime) {
				iter.previous();
				iter.add(this);
				return;
			}
		}
		
		timers.add(this);
	}
	
	public final void cancel() {
		assert timers.contains(this);
		timers.remove(this);
	}
	
	@Override
	public final String toString() {
		return "Timer ect:"+this.fireTime+",intevl:"+this.interval;
	}
}
