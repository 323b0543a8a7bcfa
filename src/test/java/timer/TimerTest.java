/*
 * Tests the static timer queue. Each timer records a name when it fires and is kept in a list, so
 * @After can cancel it. The tests sleep past the intervals, call Timer.fireExpired() and check the
 * order of the recorded names.
 */
package timer;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class TimerTest {
    private final List<String> fired = new ArrayList<>();
    private final List<Timer> scheduled = new ArrayList<>();

    private Timer timer(int interval, String name) {
        Timer timer = new Timer(interval, e -> fired.add(name));
        timer.schedule();
        scheduled.add(timer);
        return timer;
    }

    @After
    public void cancelAll() {
        for (Timer timer : scheduled) {
            timer.cancel();
        }
    }

    @Test
    public void dueTimersFireByTimeThenInInsertionOrderAndRepeat() throws InterruptedException {
        // The late timer is scheduled first with 150 ms, so after the 20 ms sleep it is not yet
        // due.
        timer(150, "late");
        timer(5, "first");
        timer(5, "second");
        timer(5, "third");
        Thread.sleep(20);
        Timer.fireExpired();
        // The late one was scheduled first but is not due; equal intervals keep their order.
        assertEquals(Arrays.asList("first", "second", "third"), fired);

        // After 160 more ms, the 5 ms timers are due again, and the late one, about 180 ms after
        // scheduling, is due for the first time.
        Thread.sleep(160);
        fired.clear();
        Timer.fireExpired();
        // Repeating timers came back from when they fired, ahead of the late one's first fire.
        assertEquals(Arrays.asList("first", "second", "third", "late"), fired);
    }

    @Test
    public void aTimerThatCancelsItselfStopsAndTheNextOneStillFires() throws InterruptedException {
        Timer[] self = new Timer[1];
        self[0] = new Timer(5, e -> {
            fired.add("self");
            // Cancelling from inside its own callback must not stop the rest of that pass, as next
            // still fires.
            self[0].cancel();
        });
        self[0].schedule();
        timer(5, "next");
        Thread.sleep(20);
        Timer.fireExpired();
        assertEquals(Arrays.asList("self", "next"), fired);

        Thread.sleep(20);
        fired.clear();
        Timer.fireExpired();
        assertEquals(Arrays.asList("next"), fired);
    }
}
