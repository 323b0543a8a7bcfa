/*
 * Builds one shared task screen with five tabs: two task lists, a code entry form, an action panel
 * holding a nested tab view of task groups, and an info panel with its own task list. Each
 * update() sends two request messages and returns to tab 0, while onStep sends a data request on
 * every step as long as taskData is null. Replies arrive through the action codes registered in
 * onInit and go to handler objects that read and write this screen's package-private fields. Row
 * and cell buttons send claim or use requests and store the clicked cell, or the clicked row
 * outside tab 0, in selectedCell or selectedRow.
 */
package app.account.ui;

import android.graphics.Rect;

import app.ui.card.CardIcon;
import app.ui.tip.TipPopup;
import app.ui.widget.DrawableSprite;
import game.cache.BitmapCache;
import app.state.GameDataManager;
import app.ui.ThemeButton;
import com.game.app.App;
import com.game.app.R;
import com.game.result.BaseScreen;
import com.game.result.Game;
import com.text.Texts;
import engine.core.action.ActionListener;
import engine.core.action.ClickHandlerBase;
import engine.core.event.Event;
import engine.core.net.Message2;
import engine.core.session.GameSession;
import engine.graphics.HAlign;
import engine.graphics.VAlign;
import engine.paint.sprite.BitmapSprite;
import engine.graphics.paint.BorderPainter;
import app.overlay.Button2;
import app.overlay.Container;
import app.overlay.Label;
import app.overlay.ProgressBar;
import app.overlay.RichText;
import app.overlay.SelectionPanel;
import app.overlay.TabView;
import app.overlay.TextInput;
import app.overlay.TextView2;
import app.overlay.view.DrawArea;
import engine.overlay.layout.Layouts;
import engine.core.event.net.MessageKey;
import model.board.Card;
import app.model.Equipment;
import protocol.status.StatusListPacket;
import protocol.task.TaskInfoPacket;
import protocol.mission.TaskDetail;
import protocol.task.TaskEntry;

/**
 * The constructor is private, so INSTANCE is the only screen; every handler reaches its state
 * through the reference it was built with.
 */
public final class TaskScreen extends BaseScreen {
   /**
    * Text input on the bind tab, created in onInit and limited to 50 characters; it is null before
    * onInit runs.
    */
   TextInput codeInput = null;
   StatusListPacket pendingRequest = null;
   /**
    * Row whose claim was last sent from any tab but 0; TaskClaimHandler updates and removes this
    * row, then sets the field back to null.
    */
   TaskScreen.TaskRow selectedRow = null;
   /**
    * Cell whose use request ItemUseHandler sent last.
    */
   TaskScreen.ItemCell selectedCell = null;
   /**
    * Nested group tab view, assigned inside the ActionPanel constructor, so it stays null until
    * onInit builds tab 3; refreshTaskData and refreshItem both need it set.
    */
   public TabView groupTabs;
   /**
    * Group and binding data read by refreshTaskData; onExit sets it to null, and while it is null
    * onStep keeps sending a request.
    */
   TaskInfoPacket taskData;
   /**
    * Labels for groupTabs, built once on the first refreshTaskData that sees non-null groups;
    * their count is fixed to that first group array's length.
    */
   Label[] groupLabels;
   /**
    * Read by onInit to hide tab 3 and by every onStep to decide whether to request task data.
    */
   public static boolean showBindTab = true;
   /**
    * Read only in onInit, so a change made later does not alter tabs already built.
    */
   public static boolean showRewardTab = true;
   /**
    * Created in the static block, after TAB_TITLES is assigned.
    */
   public static final TaskScreen INSTANCE;
   /**
    * Five titles, one for each tabHeads slot and tab, in the same index order.
    */
   static final String[] TAB_TITLES;
   /**
    * Each handler is built once per screen, with a reference back to it, and is attached in
    * onInit.
    */
   private final ActionListener taskListListener = new TaskListHandler(this);
   private final ActionListener taskClaimListener = new TaskClaimHandler(this);
   private final ActionListener cancelMatchListener = new CancelMatchHandler(this);
   private final ActionListener bindAccountListener = new BindAccountHandler(this);
   /**
    * Public and shared by seven reply codes registered in onInit.
    */
   public ActionListener refreshListener = new PacketDispatchHandler(this);
   private final ActionListener listLoadListener = new ListLoadHandler(this);
   private final ActionListener reloadListener = new RefreshHandler(this);
   private ActionListener itemUpdateListener = new ItemUpdateHandler(this);
   private ActionListener requestListListener = new RequestListHandler(this);
   /**
    * Number of tab 1 entries in state 2; TaskListHandler recounts it for each list with tasks, and
    * TaskClaimHandler lowers it by one per claim.
    */
   int claimableCount;
   /**
    * Tab order is fixed by onInit: 0 and 1 are TaskListPanels, 2 is the bind form, 3 the
    * ActionPanel and 4 the InfoPanel; handlers cast getBodyView results by these indices.
    */
   TabView tabs;
   TextView2[] tabHeads;
   TaskScreen.InfoPanel infoPanel;

   private TaskScreen() {
      this.setSizePercent(85, 90);
      this.setTitle(App.getInstance().getText(R.string.abI));
      this.setAlign(HAlign.Center, VAlign.Center);
      // Length 5 matches TAB_TITLES and the five addTab calls; onInit fills the slots.
      this.tabHeads = new TextView2[5];
   }

   // Rebuilds the group tabs and the binding fields from the current task data.
   static void refreshTaskData(TaskScreen screen) {
      // Labels and group tabs are created only on the first call with non-null groups; later calls
      // reuse them and only rewrite texts and cells.
      if(screen.groupLabels == null && screen.taskData.getGroups() != null) {
         screen.groupLabels = new Label[screen.taskData.getGroups().length];

         for(int index = 0; index < screen.taskData.getGroups().length; ++index) {
            screen.groupLabels[index] = new Label("", -1, 20);
            screen.groupLabels[index].wrapContent();
            screen.groupLabels[index].setPadding(10, 10);
            screen.groupLabels[index].setAlign(HAlign.Center);
            screen.groupLabels[index].setAlign(VAlign.Center);
            // Each label and BlankPanel is added as a pair, so the body index matches the label
            // index used below.
            screen.groupTabs.addTab(screen.groupLabels[index], screen.new BlankPanel());
         }
      }

      if(screen.taskData.getGroups() != null) {
         // The loop stops at the first null group, so groups after it keep their old label and
         // cells.
         for(int index = 0; index < screen.taskData.getGroups().length && screen.taskData.getGroups()[index] != null; ++index) {
            // The level is cast to int and wrapped in spaces; for level 5 the text is a space, 5,
            // the QR string and a space.
            screen.groupLabels[index].setText(" " + (int)screen.taskData.getGroups()[index].getLevel() + App.getInstance().getText(R.string.QR) + " ");
            TaskScreen.BlankPanel panel = (TaskScreen.BlankPanel)screen.groupTabs.getBodyView(index);
            // Cleared before refilling so that a repeat refresh does not add the same details
            // twice.
            panel.list.clear();

            for(int detailIndex = 0; detailIndex < screen.taskData.getGroups()[index].getDetails().length; ++detailIndex) {
               TaskDetail detail = screen.taskData.getGroups()[index].getDetails()[detailIndex];
               TaskScreen.ItemCell cell = screen.new ItemCell(detail);
               panel.list.addChild(cell);
            }
         }
      }

      // Index 3 holds the ActionPanel, the fourth tab added in onInit.
      TaskScreen.ActionPanel actionPanel = (TaskScreen.ActionPanel)screen.tabs.getBodyView(3);
      // The name fields change only when the packet has a name; an empty name shows confirmButton,
      // and any other name hides it.
      if(screen.taskData.hasBoundName()) {
         actionPanel.icon.setText(screen.taskData.getBoundName());
         if(screen.taskData.getBoundName().equals("")) {
            actionPanel.confirmButton.setVisible(true);
         } else {
            actionPanel.confirmButton.setVisible(false);
         }
      }

      // An empty code leaves statusText editable with cancelButton shown; a non-empty code is
      // shown read-only with the button hidden.
      if(screen.taskData.hasBoundCode()) {
         actionPanel.statusText.setText(screen.taskData.getBoundCode());
         if(screen.taskData.getBoundCode().equals("")) {
            actionPanel.cancelButton.setVisible(true);
            actionPanel.statusText.setEditable(true);
         } else {
            actionPanel.cancelButton.setVisible(false);
            actionPanel.statusText.setEditable(false);
         }
      }
   }

   /**
    * Builds the tabs and registers the reply handlers; the addTab order fixes the indices listed
    * on the tabs field.
    */
   @Override
   protected final void onInit() {
      super.onInit();
      this.tabs = new TabView();
      this.tabs.setSide((byte)2);
      this.tabs.setup();
      this.tabs.setArrowSize(120);
      this.tabs.setDrawer(new TabView.TabDrawer());
      this.addDisplayItem(this.tabs);

      // Each head gets the title at its own index, so tabHeads and TAB_TITLES must keep the same
      // length.
      for(int index = 0; index < this.tabHeads.length; ++index) {
         this.tabHeads[index] = new TextView2("", -1, 20);
         this.tabHeads[index].wrapContent();
         this.tabHeads[index].setPadding(10, 10);
         this.tabHeads[index].setText(TAB_TITLES[index]);
      }

      this.tabs.addTab(this.tabHeads[0], new TaskListPanel());
      this.tabs.addTab(this.tabHeads[1], new TaskListPanel());
      // Tab 2 body: a form of two labels, the code input and a button wired to
      // bindAccountListener.
      Container bindPanel = new Container();
      bindPanel.setup();
      bindPanel.setLayout(Layouts.FORM);
      Label label = new Label(App.getInstance().getText(R.string.abE), -16711936, 18);
      label.setGravity(HAlign.Center);
      label.setOffset(0, 10);
      bindPanel.addChild(label);
      label = new Label(App.getInstance().getText(R.string.Uy), -1, 22);
      label.setGravity(HAlign.Center);
      label.setOffset(0, 20);
      bindPanel.addChild(label);
      this.codeInput = new TextInput("", 20);
      this.codeInput.setGravity(HAlign.Center);
      this.codeInput.setMaxLength(50);
      bindPanel.addChild(this.codeInput);
      ThemeButton bindButton = new ThemeButton(App.getInstance().getText(R.string.aeL), -1, 22);
      bindButton.setOffset(0, 20);
      bindButton.setPadding(20, 6);
      bindButton.setAlign(HAlign.Center, VAlign.Bottom);
      bindButton.setOnClick(this.bindAccountListener);
      bindPanel.addChild(bindButton);
      this.tabs.addTab(this.tabHeads[2], bindPanel);
      this.tabs.addTab(this.tabHeads[3], new TaskScreen.ActionPanel());
      // Tab 3 is still added when it is hidden, so the index of tab 4 does not shift; both head
      // and body are hidden.
      if(!showBindTab) {
         this.tabs.getHeadView(3).setVisible(false);
         this.tabs.getBodyView(3).setVisible(false);
      }

      this.infoPanel = new TaskScreen.InfoPanel();
      this.tabs.addTab(this.tabHeads[4], this.infoPanel);
      // Only the head of tab 4 is hidden, and in that case no click listener is attached to it.
      if(!showRewardTab) {
         this.tabs.getHeadView(4).setVisible(false);
      } else {
         // A positive getCursorY adds the same badge markup as tab 1's title: the title, then the
         // aaB text in parentheses inside the @{...} block.
         if(GameDataManager.INSTANCE.getCursorY() > 0) {
            String title = TAB_TITLES[4];
            String badge = App.getInstance().getText(R.string.aaB);
            this.tabHeads[4].setText(title + "@{#FFFFFF00|(" + badge + ")}");
         } else {
            this.tabHeads[4].setText(TAB_TITLES[4]);
         }

         // Clicking the head of tab 4 fires requestListListener.
         this.tabHeads[4].setOnClick(this.requestListListener);
      }

      // Each code maps a reply to a handler: 14081 goes to TaskListHandler, and 14082, the code
      // SlotClickHandler sends claims with, goes to TaskClaimHandler.
      this.registerAction((short)8299, this.listLoadListener);
      this.registerAction((short)14081, this.taskListListener);
      // These two codes are wrapped by MessageKey.of, unlike the plain shorts around them.
      this.registerAction(MessageKey.of((short)14082), this.taskClaimListener);
      this.registerAction(MessageKey.of((short)14083), this.cancelMatchListener);
      // Seven codes share refreshListener, among them 16897, which onStep pairs with its 16896
      // request.
      this.registerAction((short)16897, this.refreshListener);
      this.registerAction((short)16903, this.refreshListener);
      this.registerAction((short)16905, this.refreshListener);
      this.registerAction((short)16899, this.refreshListener);
      this.registerAction((short)16901, this.refreshListener);
      this.registerAction((short)16907, this.refreshListener);
      this.registerAction((short)16908, this.refreshListener);
      this.registerAction((short)17153, this.itemUpdateListener);
      this.registerAction((short)17155, this.itemUpdateListener);
   }

   /**
    * Every call sends requests 8298 and 14080 again and switches back to tab 0.
    */
   @Override
   public final boolean update() {
      super.update();
      Message2 listRequest = Message2.create((short)8298);
      App.getInstance().getConnection().send(listRequest);
      Message2 taskRequest = Message2.create((short)14080);
      App.getInstance().getConnection().send(taskRequest);
      this.tabs.selectTab(0);
      return true;
   }

   @Override
   protected final void onExit() {
      super.onExit();
      // Dropping the data makes the next onStep send a new request.
      this.taskData = null;
   }

   /**
    * While showBindTab holds and taskData is null, every step binds 16896 to 16897 and sends 16896
    * again.
    */
   @Override
   protected final void onStep() {
      super.onStep();
      if(showBindTab && this.taskData == null) {
         Game.bindAction((short)16896, (short)16897);
         Message2 message = Message2.create((short)16896);
         App.getInstance().getConnection().send(message);
      }

   }

   /**
    * Runs refreshTaskData on this screen.
    */
   final void loadDetailView() { refreshTaskData(this); }

   /**
    * Walks every cell of every group tab and updates each cell whose detail id equals the given
    * one, so several matches are all updated; every child of a group list is cast to ItemCell.
    */
   final void refreshItem(TaskDetail detail) {
      for(int tabIndex = 0; tabIndex < this.groupTabs.getTabCount(); ++tabIndex) {
         TaskScreen.BlankPanel panel = (TaskScreen.BlankPanel)this.groupTabs.getBodyView(tabIndex);

         for(int itemIndex = 0; itemIndex < panel.list.getChildren().length; ++itemIndex) {
            TaskScreen.ItemCell cell = (TaskScreen.ItemCell)panel.list.getChildren()[itemIndex];
            if(cell.detail.getId() == detail.getId()) {
               cell.updateState(detail);
            }
         }
      }

   }

   static {
      // The titles are read through App when the class loads, so App.getInstance() must be ready
      // before TaskScreen is first used; INSTANCE is created last.
      String[] titles = new String[]{App.getInstance().getText(R.string.abS), App.getInstance().getText(R.string.abT), App.getInstance().getText(R.string.abU), App.getInstance().getText(R.string.abV), App.getInstance().getText(R.string.abW)};
      TAB_TITLES = titles;
      INSTANCE = new TaskScreen();
   }

   /**
    * Tab 3 body: a name row with three action buttons, a code row with a cancel button, a row of
    * two labels, then the nested group tab view.
    */
   final class ActionPanel extends Container {
      public Label icon;
      public Button2 confirmButton;
      public TextInput statusText;
      public Button2 cancelButton;

      public ActionPanel() {
         this.setup();
         this.setMargin(Layouts.PANEL);
         this.setSpacing(10);
         Container row = new Container();
         row.expand();
         row.setHeight(40);
         row.setMargin(Layouts.ROW);
         this.addChild(row);
         Label label = new Label(App.getInstance().getText(R.string.Uz), -1, 20);
         label.wrapContent();
         label.setAlign(VAlign.Center);
         label.setGravity(VAlign.Center);
         row.addChild(label);
         this.icon = new Label("", -1, 20);
         this.icon.setSize(120, 35);
         this.icon.setMargin(5, 0, 0, 0);
         this.icon.setGravity(VAlign.Center);
         this.icon.setBackground(DrawableSprite.ofResource(R.drawable.uR));
         this.icon.setPadding(5, 0, 0, 0);
         row.addChild(this.icon);
         this.confirmButton = new Button2(App.getInstance().getText(R.string.UA), -1, 20);
         this.confirmButton.setMargin(5, 0, 0, 0);
         this.confirmButton.setSize(80, 36);
         this.confirmButton.setGravity(VAlign.Center);
         // Each button handler receives this panel and the screen.
         this.confirmButton.setOnClick(new SendFirstActionHandler(this, TaskScreen.this));
         row.addChild(this.confirmButton);
         Button2 button = new Button2(App.getInstance().getText(R.string.UB), -1, 20);
         button.setMargin(0, 0, 5, 0);
         button.setSize(80, 36);
         button.setAlign(HAlign.Right, VAlign.Center);
         button.setOnClick(new SendSecondActionHandler(this, TaskScreen.this));
         row.addChild(button);
         button = new Button2(App.getInstance().getText(R.string.UC), -1, 20);
         button.setMargin(0, 0, 10, 0);
         button.setSize(100, 36);
         button.setAlign(HAlign.Right, VAlign.Center);
         button.setOnClick(new SendThirdActionHandler(this, TaskScreen.this));
         row.addChild(button);
         row = new Container();
         row.expand();
         row.setHeight(40);
         row.setMargin(Layouts.ROW);
         this.addChild(row);
         label = new Label(App.getInstance().getText(R.string.UD), -1, 20);
         label.wrapContent();
         label.setAlign(VAlign.Center);
         label.setGravity(VAlign.Center);
         row.addChild(label);
         this.statusText = new TextInput("", 20);
         this.statusText.setSize(120, 35);
         this.statusText.setMargin(5, 0, 0, 0);
         this.statusText.setGravity(VAlign.Center);
         row.addChild(this.statusText);
         this.cancelButton = new Button2(App.getInstance().getText(R.string.aeN), -1, 20);
         this.cancelButton.setMargin(5, 0, 0, 0);
         this.cancelButton.setSize(80, 36);
         this.cancelButton.setGravity(VAlign.Center);
         this.cancelButton.setOnClick(new SendFourthActionHandler(this, TaskScreen.this));
         row.addChild(this.cancelButton);
         row = new Container();
         row.expand();
         row.setHeight(70);
         row.setMargin(Layouts.COLUMN);
         this.addChild(row);
         label = new Label(App.getInstance().getText(R.string.UE), -1, 20);
         label.fillHeight();
         label.setHeight(35);
         label.setAlign(VAlign.Center);
         row.addChild(label);
         label = new Label(App.getInstance().getText(R.string.UF), -1, 20);
         label.fillHeight();
         label.setHeight(35);
         label.setAlign(VAlign.Center);
         row.addChild(label);
         // Building a panel replaces the screen's groupTabs, so refreshTaskData works on the view
         // of the last panel built.
         TaskScreen.this.groupTabs = new TabView();
         TaskScreen.this.groupTabs.setSide((byte)0);
         TaskScreen.this.groupTabs.setup();
         TaskScreen.this.groupTabs.setDrawer(new TabView.TabDrawer());
         this.addChild(TaskScreen.this.groupTabs);
      }
   }

   /**
    * Body of one group tab; refreshTaskData fills its list with ItemCells, and refreshItem walks
    * them.
    */
   private final class BlankPanel extends Container {
      public SelectionPanel list;

      BlankPanel() {
         this.setup();
         this.setMargin(Layouts.PANEL);
         this.setSpacing(10);
         this.list = new SelectionPanel();
         this.list.expand();
         this.list.build();
         this.addChild(this.list);
      }
   }

   /**
    * Tab 4 body: a title, two text lines and its own TaskListPanel.
    */
   final class InfoPanel extends Container {
      public Label infoText;
      public TextView2 footerText;
      public TaskScreen.TaskListPanel taskList;

      public InfoPanel() {
         this.setup();
         this.setMargin(Layouts.PANEL);
         this.setSpacing(10);
         Label title = new Label(App.getInstance().getText(R.string.abA), -1721474, 24);
         title.setHeight(40);
         title.setGravity(HAlign.Center);
         title.setAlign(VAlign.Center);
         title.setBold();
         title.setColor(-11648465);
         this.addChild(title);
         this.infoText = new Label("", -16712704, 20);
         this.infoText.expand();
         this.infoText.setHeight(30);
         this.infoText.setAlign(VAlign.Center);
         this.addChild(this.infoText);
         this.footerText = new TextView2();
         this.footerText.expand();
         this.footerText.setHeight(30);
         this.footerText.setTextSize(20);
         this.footerText.setHorizontalAlign(HAlign.Right);
         this.footerText.setPadding(0, 0, 40, 0);
         this.addChild(this.footerText);
         // This list is separate from those of tabs 0 and 1; SlotClickHandler sends code 17154 for
         // clicks while tab 4 is selected.
         this.taskList = new TaskScreen.TaskListPanel();
         this.addChild(this.taskList);
      }
   }

   /**
    * Card for one TaskDetail in a group tab; updateState switches it between status text and an
    * active button.
    */
   final class ItemCell extends Container {
      public TaskDetail detail;
      DrawArea icon;
      Button2 actionButton;
      Label statusLabel;
      Label nameLabel;
      RichText countLabel;

      ItemCell(TaskDetail detail) {
         this.detail = detail;
         this.expand();
         this.setSpacing(5);
         this.setMargin(Layouts.CARD);
         this.setBackground(new BorderPainter(-8954564, 1, 8));
         this.icon = new DrawArea();
         this.icon.setSize(64, 64);
         this.icon.setGravity(VAlign.Center);
         this.icon.setBackground(new BitmapSprite(BitmapCache.getDecor(174)));
         this.addChild(this.icon);
         this.actionButton = new Button2(App.getInstance().getText(R.string.Mz));
         this.actionButton.setSize(80, 36);
         this.actionButton.setAlign(HAlign.Right, VAlign.Center);
         this.addChild(this.actionButton);
         this.statusLabel = new Label(App.getInstance().getText(R.string.MA), -8954564, 20);
         this.statusLabel.wrapContent();
         this.statusLabel.setAlign(HAlign.Right, VAlign.Center);
         this.addChild(this.statusLabel);
         this.statusLabel.setVisible(false);
         Container column = new Container();
         column.setMargin(5, 0, 5, 0);
         column.setMargin(Layouts.COLUMN);
         this.addChild(column);
         this.nameLabel = new Label(detail.getName(), -1, 20);
         this.nameLabel.wrapContent();
         column.addChild(this.nameLabel);
         // Height adds the name and description heights, with a floor of four name heights: name
         // 24 and description 30 give 54, which is raised to 96.
         int height = 0 + this.nameLabel.measureHeight();
         this.countLabel = new RichText(detail.getDescription());
         this.countLabel.setFontSize(18);
         this.countLabel.expand();
         this.countLabel.fillWidth();
         column.addChild(this.countLabel);
         this.updateState(detail);
         height += this.countLabel.measureHeight();
         if(height < this.nameLabel.measureHeight() * 4) {
            height = this.nameLabel.measureHeight() * 4;
         }

         this.setHeight(height);
      }

      /**
       * Only state 1 shows the button with an ItemUseHandler; states 0 and 2 show status texts
       * instead, and other values change nothing.
       */
      final void updateState(TaskDetail detail) {
         switch(detail.getState()) {
         case 0:
            this.statusLabel.setText(App.getInstance().getText(R.string.abN));
            this.statusLabel.setVisible(true);
            this.actionButton.setVisible(false);
            this.actionButton.setOnClick(null);
            this.countLabel.setMaxLines(-1);
            return;
         case 1:
            this.statusLabel.setVisible(false);
            this.actionButton.setVisible(true);
            this.actionButton.setOnClick(this.new ItemUseHandler(this));
            this.countLabel.setMaxLines(-16711936);
            return;
         case 2:
            this.statusLabel.setText(App.getInstance().getText(R.string.abP));
            this.statusLabel.setVisible(true);
            this.actionButton.setVisible(false);
            this.actionButton.setOnClick(null);
            this.countLabel.setMaxLines(-1);
            return;
         default:
         }
      }

      /**
       * Sends a use request for the cell it was built with and records that cell as selectedCell.
       */
      private final class ItemUseHandler extends ClickHandlerBase {
         DrawArea item;

         public ItemUseHandler(DrawArea item) {
            super(item);
            this.item = item;
         }

         @Override
         public final void onAction(Event event) {
            TaskScreen.ItemCell cell = (TaskScreen.ItemCell)this.item;
            TaskScreen.this.selectedCell = cell;
            TaskDetail request = new TaskDetail();
            // The id is cast to byte, so ids above 127 wrap; for example, 200 becomes -56.
            request.setType((byte)cell.detail.getId());
            request.prepare();
            Message2 message = Message2.create((short)16906);
            message.setPayload(request);
            App.getInstance().getConnection().send(message);
            event.consume();
         }
      }
   }

   /**
    * Header text over a selectable list, used as the body of tabs 0 and 1 and inside InfoPanel.
    */
   final class TaskListPanel extends Container {
      TextView2 header;
      SelectionPanel list;

      TaskListPanel() {
         this.setup();
         this.setMargin(Layouts.PANEL);
         this.setSpacing(10);
         // Starts as a single space; TaskListHandler and TaskClaimHandler rewrite it for tab 1.
         this.header = new TextView2(" ", -1, 20);
         this.header.wrapContent();
         this.addChild(this.header);
         this.list = new SelectionPanel();
         this.list.expand();
         this.list.build();
         this.addChild(this.list);
      }
   }

   /**
    * Card for one TaskEntry with optional reward icons and a reward count; its state picks either
    * a status text or the claim button.
    */
   final class TaskRow extends Container {
      TaskEntry task;
      DrawArea icon;
      Button2 actionButton;
      Label statusLabel;
      Label nameLabel;
      RichText countLabel;
      Container rewardRow;
      DrawArea[] rewardIcons;
      ProgressBar rewardCount;

      TaskRow(TaskEntry entry) {
         this.task = entry;
         this.expand();
         this.setSpacing(5);
         this.setMargin(Layouts.CARD);
         this.setBackground(new BorderPainter(-8954564, 1, 8));
         this.icon = new DrawArea();
         this.icon.setSize(64, 64);
         this.icon.setGravity(VAlign.Center);
         this.icon.setBackground(new BitmapSprite(BitmapCache.getDecor(174)));
         this.addChild(this.icon);
         this.actionButton = new Button2(App.getInstance().getText(R.string.Mz));
         this.actionButton.setSize(80, 36);
         this.actionButton.setAlign(HAlign.Right, VAlign.Center);
         this.addChild(this.actionButton);
         this.statusLabel = new Label(App.getInstance().getText(R.string.MA), -8954564, 20);
         this.statusLabel.wrapContent();
         this.statusLabel.setAlign(HAlign.Right, VAlign.Center);
         this.addChild(this.statusLabel);
         this.statusLabel.setVisible(false);
         // Height grows as parts are added: name plus description with a floor of four name
         // heights, then the reward row's measured height, then one more name height for the count
         // row.
         int height = 0;
         Container column = new Container();
         column.setMargin(5, 0, 5, 0);
         column.setMargin(Layouts.COLUMN);
         this.addChild(column);
         this.nameLabel = new Label(entry.getName(), -1, 20);
         this.nameLabel.wrapContent();
         column.addChild(this.nameLabel);
         height += this.nameLabel.measureHeight();
         this.countLabel = new RichText(entry.getDescription());
         this.countLabel.setFontSize(18);
         this.countLabel.expand();
         this.countLabel.fillWidth();
         column.addChild(this.countLabel);
         this.updateState(entry);
         height += this.countLabel.measureHeight();
         if(height < this.nameLabel.measureHeight() * 4) {
            height = this.nameLabel.measureHeight() * 4;
         }

         // With null reward items no reward row is built, and rewardIcons stays null.
         if(entry.getRewardItems() != null) {
            this.rewardRow = new Container();
            this.rewardRow.expand();
            this.rewardRow.setHeight(50);
            this.rewardRow.setLayout(Layouts.INLINE);
            column.addChild(this.rewardRow);
            height += this.rewardRow.measureHeight();
            Label rewardLabel = new Label(App.getInstance().getText(R.string.abJ), -256, 18);
            rewardLabel.setGravity(VAlign.Center);
            rewardLabel.wrapContent();
            this.rewardRow.addChild(rewardLabel);
            // One icon per reward item, each showing a Card built from that item and carrying a
            // touch hint.
            this.rewardIcons = new DrawArea[entry.getRewardItems().length];

            for(int index = 0; index < this.rewardIcons.length; ++index) {
               this.rewardIcons[index] = new DrawArea();
               this.rewardIcons[index].setMargin(10, 1, 0, 0);
               this.rewardIcons[index].setSize(48, 48);
               this.rewardIcons[index].setBackground(DrawableSprite.ofStates(R.drawable.ls, R.drawable.lu));
               this.rewardIcons[index].enableTouch();
               this.rewardIcons[index].setOnTouch(new HintRenderer(this.rewardIcons[index]));
               Card card = new Card();
               card.setEquipment(entry.getRewardItems()[index]);
               this.rewardIcons[index].setContent(new CardIcon(card));
               this.rewardRow.addChild(this.rewardIcons[index]);
            }
         }

         if(entry.getRewardCount() > 0L) {
            Container countRow = new Container();
            countRow.expand();
            countRow.setHeight(this.nameLabel.measureHeight());
            countRow.setLayout(Layouts.INLINE);
            countRow.setMargin(0, 10, 0, 0);
            column.addChild(countRow);
            Label countTitle = new Label(App.getInstance().getText(R.string.abD), Equipment.rarityColors[2], 18);
            countTitle.wrapContent();
            countRow.addChild(countTitle);
            this.rewardCount = new ProgressBar();
            this.rewardCount.wrapContent();
            this.rewardCount.setMargin(5, 0, 0, 0);
            this.rewardCount.setProgress(entry.getRewardCount());
            countRow.addChild(this.rewardCount);
            height += this.nameLabel.measureHeight();
         }

         // Example: name 24, description 30, a reward row measuring 50 and a positive count give
         // 96 + 50 + 24 = 170.
         this.setHeight(height);
      }

      /**
       * Same as updateState.
       */
      final void updateStatus(TaskEntry entry) { updateState(entry); }

      /**
       * Only state 2, the one TaskListHandler counts as claimable, shows the button with a
       * SlotClickHandler; states 0, 1 and 3 show status texts, and other values leave the row as
       * it is. TaskClaimHandler sets state 0 after a claim.
       */
      final void updateState(TaskEntry entry) {
         switch(entry.getState()) {
         case 0:
            this.countLabel.setMaxLines(-7829368);
            this.statusLabel.setText(App.getInstance().getText(R.string.abP));
            this.statusLabel.setVisible(true);
            this.actionButton.setVisible(false);
            this.actionButton.setOnClick(null);
            return;
         case 1:
            this.statusLabel.setText(App.getInstance().getText(R.string.abN));
            this.statusLabel.setVisible(true);
            this.actionButton.setVisible(false);
            this.actionButton.setOnClick(null);
            this.countLabel.setMaxLines(-1);
            return;
         case 2:
            this.statusLabel.setVisible(false);
            this.actionButton.setVisible(true);
            this.actionButton.setOnClick(new SlotClickHandler(this));
            this.countLabel.setMaxLines(-16711936);
            return;
         case 3:
            this.countLabel.setMaxLines(-7829368);
            this.statusLabel.setText(App.getInstance().getText(R.string.abR));
            this.statusLabel.setVisible(true);
            this.actionButton.setVisible(false);
            this.actionButton.setOnClick(null);
            return;
         default:
         }
      }
   }

   /**
    * Sends the request for a row's button, with the message chosen by the outer screen's selected
    * tab.
    */
   private final class SlotClickHandler extends ClickHandlerBase {
      DrawArea row;

      public SlotClickHandler(DrawArea row) {
         super(row);
         this.row = row;
      }

      @Override
      public final void onAction(Event event) {
         TaskScreen.TaskRow taskRow = (TaskScreen.TaskRow)this.row;
         int selectedTab = TaskScreen.this.tabs.getSelectedIndex();
         Message2 message;
         // Tab 0 sends code 8300 with the task id, cast to byte, in a StatusListPacket and leaves
         // selectedRow unset.
         if(selectedTab == 0) {
            StatusListPacket request = new StatusListPacket();
            request.setItemType((byte)taskRow.task.getId());
            request.prepare();
            message = Message2.create((short)8300);
            message.setPayload(request);
            App.getInstance().getConnection().send(message);
         } else if(selectedTab == 4) {
            TaskScreen.this.selectedRow = taskRow;
            message = Message2.create((short)17154);
            taskRow.task.markPending();
            taskRow.task.lockTask();
            message.setPayload(taskRow.task);
            App.getInstance().getConnection().send(message);
         } else {
            // Tabs 1 to 3 all reach this branch, and the 14082 reply is handled by
            // TaskClaimHandler.
            TaskScreen.this.selectedRow = taskRow;
            message = Message2.create((short)14082);
            taskRow.task.markPending();
            taskRow.task.lockTask();
            message.setPayload(taskRow.task);
            App.getInstance().getConnection().send(message);
         }

         event.consume();
      }
   }

   /**
    * Touch hint for one reward icon; its RichText is built on the first touch and reused later
    * with new text.
    */
   private static final class HintRenderer extends ClickHandlerBase {
      private RichText label = null;

      HintRenderer(DrawArea view) {
         super(view);
      }

      @Override
      public final void onAction(Event event) {
         // Reads the touched icon's card. A card without equipment shows nothing.
         Equipment equipment = ((CardIcon)this.view.getContent()).getCard().getEquipment();
         if(equipment != null) {
            String name = Texts.getEquipmentName(equipment);
            if(this.label == null) {
               this.label = new RichText(name, -1, 18);
               this.label.setWidth(190);
               this.label.setSpacing(6);
               this.label.fillWidth();
               this.label.setBackground(DrawableSprite.ofResource(R.drawable.uU));
            } else {
               this.label.setText(name);
            }

            // Alignment depends on which side of the screen centre the icon centre lies: an icon
            // centred at (900, 100) on a screen centred at (640, 360) gets HAlign.Right and
            // VAlign.Top.
            Rect anchor = this.view.getBounds();
            int centerX = anchor.centerX();
            int centerY = anchor.centerY();
            Rect screen = GameSession.getInstance().getScreenBounds();
            TipPopup.getInstance().showAligned(this.label, centerX, centerY, centerX > screen.centerX()?HAlign.Right:HAlign.Left, centerY > screen.centerY()?VAlign.Bottom:VAlign.Top);
         }

      }
   }
}
