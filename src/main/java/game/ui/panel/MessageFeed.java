/*
 * Scrolling text feed drawn centred under the given bounds. Each added message starts at the top
 * edge of the bounds and, once active, moves up six pixels per draw until it is sixty pixels above
 * that edge, when it is removed. Messages start one at a time: the first in the list at once, and
 * each later one when the one before it has pulled more than sixty pixels ahead, so lines stay
 * spaced apart. setBounds must be called before addMessage or any draw, since both read the
 * bounds.
 */
package game.ui.panel;

import android.graphics.Canvas;
import android.graphics.Rect;

import engine.graphics.HAlign;
import app.graphics.Painter;
import app.graphics.TextDrawer;
import engine.graphics.VAlign;
import app.overlay.Container;
import app.overlay.view.DrawArea;

import java.util.ArrayList;

public final class MessageFeed extends Container {
   private ArrayList<MessageFeed.FeedItem> items;
   private Rect bounds;

   private MessageFeed() {
      this.items = new ArrayList();
      this.setSize(200, 30);
      this.setContent(new MessageFeed.FeedRenderer());
   }

   public static MessageFeed create() {
      return new MessageFeed();
   }

   public final void setBounds(Rect bounds) {
      this.bounds = bounds;
      // The container is 200 pixels wide, so a left margin of centerX minus 100 centres it
      // horizontally on the bounds.
      this.setMargins(bounds.centerX() - 100, bounds.top, 0, 0);
   }

   public final void addMessage(String text) {
      this.items.add(new MessageFeed.FeedItem(text, this.bounds.top));
   }

   private final class FeedItem {
      String text;
      int y;
      boolean active;

      FeedItem(String text, int y) {
         this.text = text;
         this.y = y;
      }
   }

   private final class FeedRenderer extends Painter {
      private FeedRenderer() {
      }

      @Override
      public final void draw(Canvas cx, DrawArea componentView) {
         int n = MessageFeed.this.items.size();

         // Drop the items that have scrolled above the top edge.
         for(int i = n - 1; i >= 0; --i) {
            MessageFeed.FeedItem item = MessageFeed.this.items.get(i);
            if (item.y <= MessageFeed.this.bounds.top - 60) {
               item.y -= 5;
               MessageFeed.this.items.remove(i);
            }
         }

         n = MessageFeed.this.items.size();

         for(int i = 0; i < n; ++i) {
            MessageFeed.FeedItem item = MessageFeed.this.items.get(i);
            // An inactive item is not drawn; item 0 is activated here and is first moved and drawn
            // on the next frame.
            if (!item.active) {
               if (i == 0) {
                  item.active = true;
               }
            } else {
               if (item.y > MessageFeed.this.bounds.top - 60) {
                  item.y -= 6;
               }

               // The next item starts moving once this one is 60 pixels ahead.
               if (i < n - 1) {
                  MessageFeed.FeedItem nextItem = MessageFeed.this.items.get(i + 1);
                  if (!nextItem.active && nextItem.y - item.y > 60) {
                     nextItem.active = true;
                  }
               }

               TextDrawer.drawText(cx, item.text, MessageFeed.this.bounds.centerX(), item.y, HAlign.Center, VAlign.Top, -16777216, -16711936, 20);
            }
         }

      }
   }
}
