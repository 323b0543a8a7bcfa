/*
 * Checks that buff changes refresh the tip's buff list only while the tip is shown. addBuff writes
 * an update with a DataOutputStream and reads it back through Message2 into a BuffUpdate, and the
 * after hook resets the shared singletons so neither test depends on the other's order.
 */
package app.view.tip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.index.BuffUpdate;
import app.state.BuffRegistry;
import engine.core.net.Message2;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Test;

public class TipManagerTest {
    /** An update that adds buff 9. */
    static BuffUpdate addBuff() throws IOException {
        // The fields are written in the order BuffUpdate reads them; the last int, 9, is the buff
        // id the first test expects.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(1);
        out.writeShort(1);
        out.writeShort(18);
        out.writeInt(3);
        out.writeInt(1);
        out.writeShort(8);
        out.writeInt(1);
        out.writeInt(9);
        BuffUpdate update = new BuffUpdate();
        new Message2((short) 1, bytes.toByteArray()).read(update);
        return update;
    }

    @After
    public void hide() {
        // shown, buffs and the registry are shared singletons; without this reset the hidden-tip
        // test could see buff 9 left by the other test.
        TipManager.INSTANCE.shown = false;
        TipManager.INSTANCE.buffs.clear();
        BuffRegistry.INSTANCE.replaceAll(null);
    }

    @Test
    public void aShownTipIsRefreshedAfterTheChanges() throws IOException {
        TipManager.INSTANCE.shown = true;

        BuffRegistry.INSTANCE.applyChanges(addBuff());

        assertEquals(1, TipManager.INSTANCE.buffs.size());
        assertEquals(9, TipManager.INSTANCE.buffs.get(0).getId());
    }

    @Test
    public void aHiddenTipIsLeftAsItIs() throws IOException {
        BuffRegistry.INSTANCE.applyChanges(addBuff());

        assertTrue(TipManager.INSTANCE.buffs.isEmpty());
    }
}
