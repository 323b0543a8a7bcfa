/*
 * Bottom-right panel tracking one server-side task held as a ProgressUpdate. setProgress binds the
 * task; incoming 8302 messages are decoded by ProgressUpdateListener and merged through
 * applyUpdate, which updates the remaining text and hides the panel when the task goes inactive.
 * cancel stops and resets the task, sends it back as message 8303 and unbinds it, after which
 * updates are ignored until setProgress is called again. refresh redraws the remaining value from
 * the bound task and the points line from the player data.
 */
package game.ui.panel;

import com.game.app.App;
import com.game.app.R;

import engine.core.event.message.TouchEvent;
import engine.core.action.ActionListener;
import engine.core.net.Message2;
import engine.graphics.HAlign;
import engine.graphics.VAlign;
import app.index.ProgressUpdate;
import app.overlay.Button2;
import app.overlay.Container;
import app.overlay.Label;
import app.overlay.Counter;
import engine.overlay.layout.Layouts;
import app.overlay.view.DrawArea;
import app.state.GameDataManager;
import app.ui.widget.DrawableSprite;

public final class ProgressPanel extends Container {
   /**
    * Single shared instance, built when the class loads.
    */
   public static ProgressPanel instance = new ProgressPanel();
   /**
    * Created in the field initialiser, which runs before the constructor body that registers it.
    */
   private ActionListener updateListener = new ProgressUpdateListener(this);
   private Label remainingText;
   private Counter bar;
   private ProgressUpdate progress;
   private Label countText;

   private ProgressPanel() {
      // Routes messages of type 8302 to updateListener, which decodes them and calls applyUpdate.
      this.addEventListener(TouchEvent.forType((short)8302), this.updateListener);
      this.setSizePercent(35, 30);
      this.setAlignment(HAlign.Right, VAlign.Bottom);
      this.setBackground(DrawableSprite.ofResource(R.drawable.tH));
      this.setMargins(0, 0, 20, 70);
      Button2 closeIcon = new Button2();
      closeIcon.setHorizontalAlignment(HAlign.Right);
      closeIcon.setSize(48, 48);
      closeIcon.setMargins(0, -12, -12, 0);
      closeIcon.setImages(DrawableSprite.ofResource(R.drawable.aw), DrawableSprite.ofResource(R.drawable.ax), null);
      closeIcon.setOnClickListener(new ProgressCancelListener(this));
      this.addChild(closeIcon);
      Container container0 = new Container();
      container0.setSizePercent(92, 100);
      container0.setAlignment(HAlign.Center, VAlign.Center);
      container0.setLayout(Layouts.HORIZONTAL_CENTER);
      this.addChild(container0);
      DrawArea drawArea0 = new DrawArea();
      drawArea0.setSize(54, 54);
      drawArea0.setBackground(DrawableSprite.ofResource(R.drawable.mq));
      drawArea0.setMargins(0, 5, 0, 0);
      container0.addChild(drawArea0);
      Container container1 = new Container();
      container1.setSizePercent(70, 100);
      container1.setMargins(5, 0, 0, 0);
      container1.setLayout(Layouts.VERTICAL_CENTER);
      container0.addChild(container1);
      Label label0 = new Label(App.getInstance().getString(R.string.aeA), -256, 24);
      label0.enableBold();
      label0.setOutlineColor(-16777216);
      label0.setMargins(0, -8, 0, 0);
      label0.wrapContent();
      container1.addChild(label0);
      Container container2 = new Container();
      container2.fitContent();
      container2.setLayout(Layouts.VERTICAL);
      container2.setMargins(0, 8, 0, 0);
      container1.addChild(container2);
      Container container3 = new Container();
      container3.setSizePercent(100, 33);
      container3.setLayout(Layouts.HORIZONTAL);
      container2.addChild(container3);
      Label label1 = new Label(App.getInstance().getString(R.string.Sj) + " ");
      label1.setTextColor(-16711912);
      label1.setTextSize(18);
      label1.wrapContent();
      container3.addChild(label1);
      // Only remainingText, bar and countText are kept as fields; the other labels keep their
      // fixed text.
      this.remainingText = new Label();
      this.remainingText.setTextColor(-16711912);
      this.remainingText.setTextSize(18);
      this.remainingText.wrapContent();
      container3.addChild(this.remainingText);
      Container container4 = new Container();
      container4.setSizePercent(100, 33);
      container4.setLayout(Layouts.HORIZONTAL_CENTER);
      container2.addChild(container4);
      Label label2 = new Label(App.getInstance().getString(R.string.Sr) + " ");
      label2.setTextColor(-1);
      label2.setTextSize(18);
      label2.wrapContent();
      container4.addChild(label2);
      this.bar = new Counter((byte) 0);
      this.bar.setColor(-16717057);
      this.bar.setFontSize(18);
      this.bar.wrapHeight();
      container4.addChild(this.bar);
      Container container5 = new Container();
      container5.setSizePercent(100, 33);
      container5.setLayout(Layouts.HORIZONTAL);
      container2.addChild(container5);
      Label label3 = new Label(App.getInstance().getString(R.string.abt) + " ");
      label3.setTextColor(-45568);
      label3.setTextSize(18);
      label3.wrapContent();
      container5.addChild(label3);
      this.countText = new Label();
      this.countText.setTextColor(-45568);
      this.countText.setTextSize(18);
      this.countText.wrapContent();
      container5.addChild(this.countText);
   }

   /**
    * Shows v on the middle-line counter; nothing else in this class writes to it.
    */
   public final void setValue(int v) {
      this.bar.setValue((long)v);
   }

   public final void applyUpdate(ProgressUpdate message) {
      // Updates that arrive while no task is bound, including after cancel, are dropped.
      if (this.progress != null) {
         // Each field is copied only when the message carries it, so a partial update leaves the
         // other field as it was.
         if (message.hasRemaining()) {
            this.progress.setRemaining(message.getRemaining());
            this.remainingText.setText(this.progress.getRemaining() + App.getInstance().getString(R.string.QF));
         }

         if (message.hasActive()) {
            this.progress.setActive(message.isActive());
            // Hides the panel once the task reports inactive; the task stays bound until cancel or
            // setProgress replaces it.
            if (!this.progress.isActive()) {
               this.setVisible(false);
            }
         }
      }

   }

   public final void setProgress(ProgressUpdate task) {
      this.progress = task;
   }

   /**
    * Returns the bound task's active flag, and false when no task is bound.
    */
   public final boolean isComplete() {
      return this.progress != null ? this.progress.isActive() : false;
   }

   public final void cancel() {
      if (this.progress != null) {
         Message2 msg = Message2.create((short)8303);
         // The task is stopped, reset and marked inactive before it is written, so the 8303
         // message carries that final state.
         this.progress.stop();
         this.progress.reset();
         this.progress.setActive(false);
         msg.write(this.progress);
         App.getInstance().getConnection().send(msg);
         // Unbinding makes later cancel, applyUpdate and isComplete calls see no task.
         this.progress = null;
      }

   }

   public final void refresh() {
      if (this.progress != null) {
         this.remainingText.setText(this.progress.getRemaining() + App.getInstance().getString(R.string.QF));
      }

      // The points line is refreshed even when no task is bound.
      this.countText.setText("" + GameDataManager.INSTANCE.getPlayerData().getPoints());
   }
}
