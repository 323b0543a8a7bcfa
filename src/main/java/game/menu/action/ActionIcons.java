/*
 * Supplies display data for menu action ids: a static label table filled from app string resources
 * when the class is first loaded, and getIcon, which builds a new Painter for an action id on each
 * call. Most icons come from drawable resources through DrawableSprite; a few come from decor
 * bitmaps in BitmapCache wrapped in BitmapSprite. The icon ids largely match the ids ActionHandler
 * dispatches on, but 78 has an icon and no handler case, while handler ids such as 11, 29, 30, 33,
 * 38, 85, 89 to 91 and 94 get null here.
 */
package game.menu.action;

import com.game.app.App;
import com.game.app.R;

import app.graphics.Painter;
import engine.paint.sprite.BitmapSprite;

import game.cache.BitmapCache;
import app.ui.widget.DrawableSprite;

public final class ActionIcons {
   /**
    * Holds 102 strings, so valid indices run from 0 to 101; one entry is an empty literal rather
    * than a resource lookup.
    */
   public static final String[] labels;

   static {
      // Runs during class initialization, so App.getInstance() must already return an instance; a
      // null there would throw and make the class fail to load.
      labels = new String[]{App.getInstance().getString(R.string.YQ), App.getInstance().getString(R.string.Zb), App.getInstance().getString(R.string.Zm), App.getInstance().getString(R.string.Zx), App.getInstance().getString(R.string.ZI), App.getInstance().getString(R.string.ZT), App.getInstance().getString(R.string.aae), App.getInstance().getString(R.string.aap), App.getInstance().getString(R.string.aaA), App.getInstance().getString(R.string.YG), App.getInstance().getString(R.string.YH), App.getInstance().getString(R.string.YI), App.getInstance().getString(R.string.YJ), App.getInstance().getString(R.string.YK), App.getInstance().getString(R.string.YL), App.getInstance().getString(R.string.YM), App.getInstance().getString(R.string.YN), App.getInstance().getString(R.string.YO), App.getInstance().getString(R.string.YP), App.getInstance().getString(R.string.YR), App.getInstance().getString(R.string.YS), App.getInstance().getString(R.string.YT), App.getInstance().getString(R.string.YU), App.getInstance().getString(R.string.YV), App.getInstance().getString(R.string.YW), App.getInstance().getString(R.string.YX), App.getInstance().getString(R.string.YY), App.getInstance().getString(R.string.YZ), App.getInstance().getString(R.string.Za), App.getInstance().getString(R.string.Zc), App.getInstance().getString(R.string.Zd), App.getInstance().getString(R.string.Ze), App.getInstance().getString(R.string.Zf), App.getInstance().getString(R.string.Zg), App.getInstance().getString(R.string.Zh), App.getInstance().getString(R.string.Zi), App.getInstance().getString(R.string.Zj), App.getInstance().getString(R.string.Zk), App.getInstance().getString(R.string.Zl), App.getInstance().getString(R.string.Zn), App.getInstance().getString(R.string.Zo), App.getInstance().getString(R.string.Zp), App.getInstance().getString(R.string.Zq), App.getInstance().getString(R.string.Zr), App.getInstance().getString(R.string.Zs), App.getInstance().getString(R.string.Zt), App.getInstance().getString(R.string.Zu), App.getInstance().getString(R.string.Zv), App.getInstance().getString(R.string.Zw), App.getInstance().getString(R.string.Zy), App.getInstance().getString(R.string.Zz), App.getInstance().getString(R.string.ZA), App.getInstance().getString(R.string.ZB), App.getInstance().getString(R.string.ZC), App.getInstance().getString(R.string.ZD), App.getInstance().getString(R.string.ZE), App.getInstance().getString(R.string.ZF), App.getInstance().getString(R.string.ZG), App.getInstance().getString(R.string.ZH), App.getInstance().getString(R.string.ZJ), App.getInstance().getString(R.string.ZK), App.getInstance().getString(R.string.ZL), App.getInstance().getString(R.string.ZM), App.getInstance().getString(R.string.ZN), App.getInstance().getString(R.string.ZO), App.getInstance().getString(R.string.ZP), App.getInstance().getString(R.string.ZQ), App.getInstance().getString(R.string.ZR), App.getInstance().getString(R.string.ZS), App.getInstance().getString(R.string.ZU), App.getInstance().getString(R.string.ZV), App.getInstance().getString(R.string.ZW), App.getInstance().getString(R.string.ZX), App.getInstance().getString(R.string.ZY), App.getInstance().getString(R.string.ZZ), App.getInstance().getString(R.string.aaa), App.getInstance().getString(R.string.aab), App.getInstance().getString(R.string.aac), App.getInstance().getString(R.string.aad), App.getInstance().getString(R.string.aaf), App.getInstance().getString(R.string.aag), App.getInstance().getString(R.string.aah), App.getInstance().getString(R.string.aai), App.getInstance().getString(R.string.aaj), App.getInstance().getString(R.string.aak), App.getInstance().getString(R.string.aal), App.getInstance().getString(R.string.aam), App.getInstance().getString(R.string.aan), App.getInstance().getString(R.string.aao), App.getInstance().getString(R.string.aaq), App.getInstance().getString(R.string.aar), App.getInstance().getString(R.string.aas), App.getInstance().getString(R.string.aat), App.getInstance().getString(R.string.aau), App.getInstance().getString(R.string.aav), App.getInstance().getString(R.string.aaw), App.getInstance().getString(R.string.aax), App.getInstance().getString(R.string.aay), App.getInstance().getString(R.string.aaz), "", App.getInstance().getString(R.string.YE), App.getInstance().getString(R.string.YF)};
   }

   /**
    * Returns a new object on every call, so callers own the result and repeated calls for one id
    * never share a Painter.
    */
   public static Painter getIcon(short actionId) {
      Painter icon;
      switch(actionId) {
      case 1:
         icon = DrawableSprite.ofResource(R.drawable.mo);
         break;
      case 2:
         icon = DrawableSprite.ofResource(R.drawable.lV);
         break;
      case 3:
         icon = DrawableSprite.ofResource(R.drawable.mb);
         break;
      case 4:
         icon = DrawableSprite.ofResource(R.drawable.lZ);
         break;
      case 5:
         icon = DrawableSprite.ofResource(R.drawable.mr);
         break;
      case 6:
         icon = DrawableSprite.ofResource(R.drawable.ma);
         break;
      case 7:
         icon = DrawableSprite.ofResource(R.drawable.mt);
         break;
      case 8:
         icon = DrawableSprite.ofResource(R.drawable.mc);
         break;
      case 9:
         icon = DrawableSprite.ofResource(R.drawable.me);
         break;
      case 10:
         icon = DrawableSprite.ofResource(R.drawable.mj);
         break;
      case 12:
         icon = DrawableSprite.ofResource(R.drawable.mg);
         break;
      case 13:
         // Ids 13, 28, 31, 77, 78 and 101 use decor bitmaps from BitmapCache instead of drawable
         // resources.
         icon = new BitmapSprite(BitmapCache.getDecor(1608));
         break;
      case 14:
         icon = DrawableSprite.ofResource(R.drawable.lY);
         break;
      case 15:
         icon = DrawableSprite.ofResource(R.drawable.lT);
         break;
      case 16:
         icon = DrawableSprite.ofResource(R.drawable.md);
         break;
      case 17:
         icon = DrawableSprite.ofResource(R.drawable.mf);
         break;
      case 19:
         icon = DrawableSprite.ofResource(R.drawable.ml);
         break;
      case 20:
         icon = DrawableSprite.ofResource(R.drawable.mq);
         break;
      case 26:
         icon = DrawableSprite.ofResource(R.drawable.mk);
         break;
      case 28:
         icon = new BitmapSprite(BitmapCache.getDecor(1609));
         break;
      case 31:
         icon = new BitmapSprite(BitmapCache.getDecor(1610));
         break;
      case 35:
         icon = DrawableSprite.ofResource(R.drawable.lX);
         break;
      case 36:
         icon = DrawableSprite.ofResource(R.drawable.my);
         break;
      case 77:
         icon = new BitmapSprite(BitmapCache.getDecor(160));
         break;
      case 78:
         icon = new BitmapSprite(BitmapCache.getDecor(161));
         break;
      case 79:
         icon = DrawableSprite.ofResource(R.drawable.lW);
         break;
      case 83:
         icon = DrawableSprite.ofResource(R.drawable.mv);
         break;
      case 84:
         icon = DrawableSprite.ofResource(R.drawable.ms);
         break;
      case 87:
         icon = DrawableSprite.ofResource(R.drawable.mm);
         break;
      case 88:
         icon = DrawableSprite.ofResource(R.drawable.mn);
         break;
      case 92:
         icon = DrawableSprite.ofResource(R.drawable.mu);
         break;
      case 93:
         icon = DrawableSprite.ofResource(R.drawable.mp);
         break;
      case 95:
         icon = DrawableSprite.ofResource(R.drawable.mx);
         break;
      case 96:
         icon = DrawableSprite.ofResource(R.drawable.mz);
         break;
      case 97:
         icon = DrawableSprite.ofResource(R.drawable.mi);
         break;
      case 98:
         icon = DrawableSprite.ofResource(R.drawable.lU);
         break;
      case 101:
         icon = new BitmapSprite(BitmapCache.getDecor(1607));
         break;
      case 102:
         icon = DrawableSprite.ofResource(R.drawable.mh);
         break;
      default:
         // Unlisted ids return null, so callers must handle a missing icon; for example ids 11, 18
         // and 29 all end here.
         icon = null;
         break;
      }

      return icon;
   }
}
