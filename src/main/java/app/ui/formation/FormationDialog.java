/*
 * Builds a full-screen formation view with one tab per annotation in the player's state, each tab
 * showing six card slots, plus a detail panel for the selected card and two bottom labels for
 * capacity and assignment. refreshSlots reads the annotations from GameDataManager, adds tabs as
 * needed and binds each SlotList to its annotation. Selection flows from SlotSelectListener into
 * DetailPanel.showCard. The detail panel stays hidden until the first refreshSlots call. Messages
 * 8339 and 8340 go to ConfirmAssignListener and SlotActionListener, which read the package-visible
 * fields directly.
 */
package app.ui.formation;

import com.game.app.App;
import com.game.app.R;

import app.index.Annotation;

import app.state.GameDataManager;

import app.overlay.Button2;
import app.overlay.Container;
import app.overlay.ItemPicker;
import app.overlay.Label;
import app.overlay.TabView;
import app.overlay.TextView2;

import app.ui.widget.DrawableSprite;

import model.board.Card;
import app.model.Equipment;
import model.item.Stats;

import app.ui.card.CardIcon;
import app.ui.paint.ColorGradient;

import com.text.Texts;

import engine.core.event.net.MessageKey;

import engine.core.action.ActionListener;
import app.overlay.view.DrawArea;
import engine.overlay.layout.Layouts;
import engine.graphics.HAlign;
import engine.graphics.VAlign;
import game.ui.text.TextRenderer;
import engine.paint.sprite.BitmapSprite;

import game.cache.BitmapCache;

public final class FormationDialog extends Container {
    /**
     * Built once when the class loads, so the App instance must already be available. DetailPanel
     * uses these strings both as picker entries and as prefixes for empty stat lines.
     */
    static final String[] tabLabels = {
            App.getInstance().getString(R.string.QZ),
            App.getInstance().getString(R.string.Rk),
            App.getInstance().getString(R.string.Ro),
            App.getInstance().getString(R.string.Rp)
    };
    static final String[] optionLabels = {
            App.getInstance().getString(R.string.Rq),
            App.getInstance().getString(R.string.Rr),
            App.getInstance().getString(R.string.Rs),
            App.getInstance().getString(R.string.Rt)
    };

    private ActionListener listListener = new ConfirmAssignListener(this);
    private ActionListener actionListener = new SlotActionListener(this);
    /**
     * Each tab pairs a head DrawArea with a SlotList body; the listeners cast getBodyView results
     * to SlotList, so every body added must be one.
     */
    TabView slotList;
    Label summaryLabel;
    Label assignLabel;
    DetailPanel detailPanel;

    //----------------------------------------
    // DetailPanel
    //----------------------------------------
    final class DetailPanel extends Container {
        /**
         * The last card shown that had equipment. It survives showCard calls with a null card, so
         * a caller that wants it cleared must set it to null, as SlotSelectListener does;
         * refreshSlots uses its id to reload the card.
         */
        Card selectedCard;
        /**
         * Three lines of skill text; showCard writes to these by skill position.
         */
        TextView2[] statLabels = new TextView2[3];
        DrawArea icon;
        TextView2 nameLabel;
        ItemPicker scrollList;
        Button2 equipButton;

        DetailPanel() {
            super();
            setWidthPercent(49);
            setHeightPercent(89);
            setAlignment(HAlign.Right, VAlign.Bottom);
            setBackground(DrawableSprite.ofResource(R.drawable.tH));
            setMargins(Layouts.COLUMN);
            setMargins(0, 0, 10, 0);
            setPadding(10);

            //--------------------
            // Title
            //--------------------
            Container container = new Container();
            container.setFillWidth();
            container.setHeight(46);
            container.setLayout(Layouts.ROW);
            addWidget(container);

            // icon ------
            icon = new DrawArea();
            icon.setSize(46, 46);
            icon.setBackground(DrawableSprite.ofResource(R.drawable.ls));
            container.addWidget(icon);

            // name -----
            nameLabel = new TextView2(" ", (int) 0xffffffff, 20);
            nameLabel.setAutoSize();
            nameLabel.setVAlign(VAlign.Center);
            nameLabel.setMargins(10, 0, 0, 0);
            container.addWidget(nameLabel);

            //--------------------
            // Stats
            //--------------------
            Container container1 = new Container();
            container1.setWidthPercent(75);
            container1.setHAlign(HAlign.Center);
            container1.setLayout(Layouts.COLUMN);
            addWidget(container1);

            Label titleLabel = new Label(App.getInstance().getString(R.string.QS), (int) 0xffffffff, 20);
            titleLabel.setAutoSize();
            container1.addWidget(titleLabel);

            for (int i = 0; i < statLabels.length; i++) {
                statLabels[i] = new TextView2(" ", (int) 0xffffa801, 20);
                statLabels[i].setAutoSize();
                container1.addWidget(statLabels[i]);
            }
            // Four title heights, which leaves room for the title and the three stat lines below
            // it.
            container1.setHeight(titleLabel.measureHeight() * 2 * 2);

            //--------------------
            // Buttons
            //--------------------
            scrollList = new ItemPicker((byte) 0, Layouts.FLOW);
            scrollList.setFillWidth();
            scrollList.setMargins(0, 5, 0, 0);
            scrollList.setHeight(72);
            addWidget(scrollList);

            for (int i = 0; i < FormationDialog.tabLabels.length; i++) {
                Container item = scrollList.addItem(FormationDialog.tabLabels[i], (int) 0xffffffff, 20);
                item.setHeight(35);
                item.setMargins(25, 0, 0, 0);
            }
            scrollList.finish();
            // DetailListListener receives both the panel and the enclosing dialog.
            scrollList.setListener(new DetailListListener(this, FormationDialog.this));

            //--------------------
            // Button
            //--------------------
            equipButton = new Button2(App.getInstance().getString(R.string.QT));
            equipButton.setSize(100, 36);
            equipButton.setHAlign(HAlign.Center);
            equipButton.setVAlign(VAlign.Bottom);
            equipButton.setMargins(0, 0, 0, 5);
            equipButton.setClickListener(new EquipClickListener(this, FormationDialog.this));
            addWidget(equipButton);
        }

        /**
         * Clears every field first, so a null card, or a card without equipment, leaves the panel
         * blank.
         */
        final void showCard(Card card) {
            // display card info
            for (int i = 0; i < statLabels.length; i++) {
                statLabels[i].setText(" ");
            }

            icon.setPainter(null);
            nameLabel.setText("");
            if (card != null && card.getEquipment() != null) {
                selectedCard = card;
                Stats stats = card.getEquipment().getStats();

                icon.setPainter(new CardIcon(card));

                StringBuilder builder = new StringBuilder()
                        .append("").append(Equipment.TYPE_NAMES[card.getEquipment().getType()])
                        .append("").append(selectedCard.getEquipment().getName())
                        .append("").append("  ");
                // power maps to a rank and a sub-level from 1 to 10
                int level = stats.getPower() / 10;
                int subLevel = stats.getPower() % 10;
                // For example, power 25 gives rank index 2 and sub-level 5, while power 30 gives
                // rank index 2 and sub-level 10 rather than rank 3 and sub-level 0.
                if (subLevel == 0) {
                    level--;
                    subLevel = 10;
                }
                builder.append(Texts.RANKS[level] + subLevel + App.getInstance().getString(R.string.QR));
                nameLabel.setText(builder.toString());

                byte[] skillIds = stats.getSkillIds();
                // When there are skills, each line shows the skill name, value, a type name and
                // the bonus, or a tab label plus fixed text when the id is negative; when there
                // are none, three fixed lines are shown instead.
                if (skillIds != null && skillIds.length > 0) {
                    int[] values = stats.getValues();
                    int[] bonuses = stats.getBonuses();
                    for (int i = 0; i < skillIds.length; i++) {
                        if (skillIds[i] >= 0) {
                            statLabels[i].setText(Texts.SKILL_NAMES[skillIds[i]] +
                                    "" + values[i] +
                                    "" + Equipment.TYPE_NAMES[3] +
                                    "" + bonuses[i] + "");
                        } else {
                            statLabels[i].setText(tabLabels[i] + App.getInstance().getString(R.string.QW));
                        }
                    }
                } else {
                    statLabels[0].setText(App.getInstance().getString(R.string.QX));
                    statLabels[1].setText(App.getInstance().getString(R.string.QY));
                    statLabels[2].setText(App.getInstance().getString(R.string.Ra));
                }
            }
        }
    }

    //----------------------------------------
    // SlotRow
    //----------------------------------------
    final class SlotRow extends Container {
        /**
         * Null when the slot is empty; ConfirmAssignListener and SlotSelectListener read it from
         * the selected row.
         */
        Card card;
        DrawArea icon;
        Label nameLabel;
        Label rankLabel;

        SlotRow() {
            super();
            setRelativeSize(47, 22);

            // A four-color gradient given as ARGB ints; it is built before it is set as the
            // background.
            ColorGradient fill = new ColorGradient(-16777216, -6851005, -544484, -4582645);
            fill.build();
            setBackground(fill);

            icon = new DrawArea();
            icon.setSize(40, 40);
            icon.setVAlign(VAlign.Center);
            icon.setMargins(5, 0, 0, 0);
            icon.setBackground(DrawableSprite.ofResource(R.drawable.ls));
            addWidget(icon);

            Container container = new Container();
            container.setFillHeight();
            container.setWeight(30);
            container.setLayout(Layouts.COLUMN);
            // The left margin of 50 keeps the text column clear of the 40-wide icon placed at
            // margin 5.
            container.setMargins(50, 0, 0, 0);
            addWidget(container);

            nameLabel = new Label(" ", (int) 0xffffffff, 20);
            nameLabel.setWrapContent();
            nameLabel.setMinWidth(50);
            nameLabel.setTextVAlign(VAlign.Center);
            container.addWidget(nameLabel);

            rankLabel = new Label(" ", (int) 0xffffffff, 20);
            rankLabel.setWrapContent();
            rankLabel.setMinWidth(50);
            rankLabel.setTextVAlign(VAlign.Center);
            container.addWidget(rankLabel);
        }

        /**
         * Shows an equipped card and makes the row clickable; otherwise it clears and hides the
         * row and removes its click listener, so empty slots take no clicks.
         */
        final void showCard(final Card card) {
            if (card != null && card.getEquipment() != null) {
                this.card = card;
                icon.setPainter(new CardIcon(card));
                nameLabel.setText(card.getEquipment().getName());
                nameLabel.setTypeName(Equipment.SLOT_NAMES[card.getEquipment().getType()]);

                final Stats stats = card.getEquipment().getStats();
                // Uses the same power-to-rank mapping as DetailPanel.showCard: power 40 shows rank
                // index 3 with sub-level 10.
                int level = stats.getPower() / 10;
                int subLevel = stats.getPower() % 10;
                if (subLevel == 0) {
                    level--;
                    subLevel = 10;
                }
                rankLabel.setText(Texts.RANKS[level] + subLevel + App.getInstance().getString(R.string.QR));
                // A new click listener is attached on every call with a card.
                setClickListener(new SlotRowClickListener(this));

                setVisible(true);
            } else {
                this.card = null;
                icon.setPainter(null);
                nameLabel.setText(" ");
                rankLabel.setText(" ");
                setVisible(false);
                setClickListener(null);
            }
        }
    }

    //----------------------------------------
    // SlotList
    //----------------------------------------
    final class SlotList extends Container {
        /**
         * The annotation this tab shows, set by refreshSlots; its getCardById serves the lookups
         * made by ConfirmAssignListener and refreshSlots.
         */
        Annotation card;
        /**
         * Six rows, matching the six cards that refreshSlots reads from each annotation.
         */
        SlotRow[] rows = new SlotRow[6];
        Container container;

        public SlotList() {
            container = new Container();
            container.setWidthPercent(50);
            container.setFillHeight();
            container.setLayout(Layouts.FLOW);
            container.setBackground(DrawableSprite.ofResource(R.drawable.tH));
            // Only SlotRows are added to this content container, so getSelected on it yields the
            // selected SlotRow.
            setContent(container);

            for (int i = 0; i < rows.length; i++) {
                rows[i] = new SlotRow();
                rows[i].setMargins(10, 10, 0, 0);
                container.addWidget(rows[i]);
            }
        }
    }

    //----------------------------------------
    // constructor
    //----------------------------------------
    public FormationDialog() {
        setFillParent();

        slotList = new TabView();
        slotList.setSide((byte) 0);
        slotList.setHeight(99);
        slotList.setFillHeight();
        slotList.setTabDrawer(new TabView.TabDrawer(0xff666158));
        slotList.setArrowSize(36);
        // Selection changes go to SlotSelectListener, which updates the detail panel from the
        // selected row.
        slotList.setSelectListener(new SlotSelectListener(FormationDialog.this));
        addWidget(slotList);

        summaryLabel = new Label(App.getInstance().getString(R.string.Ru), 0xffffff00, 20);
        summaryLabel.setAutoSize();
        summaryLabel.setVAlign(VAlign.Bottom);
        summaryLabel.setMargins(10, 0, 0, 10);
        addWidget(summaryLabel);

        assignLabel = new Label(App.getInstance().getString(R.string.afA) + "", 0xff00ddff, 20);
        assignLabel.setAutoSize();
        assignLabel.setVAlign(VAlign.Bottom);
        // The bottom margin of the summary label's height plus 10 lifts this label above the
        // summary label, which itself sits 10 above the bottom.
        assignLabel.setMargins(10, 0, 0, summaryLabel.measureHeight() + 10);
        addWidget(assignLabel);

        detailPanel = new DetailPanel();
        // Hidden until refreshSlots has filled the tabs.
        detailPanel.setVisible(false);
        addWidget(detailPanel);

        addListener(MessageKey.of((short) 8339), listListener);
        addListener(MessageKey.of((short) 8340), actionListener);
    }

    /**
     * Syncs the tabs with the player's annotations. It adds tabs until there are enough, fills
     * each tab that is in use, hides the head of any extra tab, then shows the detail panel and
     * refreshes both labels.
     */
    public final void refreshSlots() {
        final Annotation[] annotations = GameDataManager.INSTANCE.getPlayerData().getAnnotations();
        while (slotList.getTabCount() < annotations.length) {
            slotList.addTab(new DrawArea(), new SlotList());
        }
        for (int i = 0; i < slotList.getTabCount(); i++) {
            DrawArea tabIcon = slotList.getHeadView(i);
            DrawArea scrollList = slotList.getBodyView(i);
            if (i < annotations.length) {
                TextRenderer sprite = new TextRenderer(annotations[i].getName());
                sprite.setVAlign(VAlign.Center);
                sprite.setHAlign(HAlign.Center);
                sprite.setColor(0xffffffff);
                sprite.setTextSize(20);
                tabIcon.setPainter(sprite);

                // Two decor bitmaps, given as a pair with mode 0, form the background of the tab
                // head.
                BitmapSprite bitmapSprite = new BitmapSprite(
                        BitmapCache.getDecor(172),
                        BitmapCache.getDecor(169));
                bitmapSprite.setMode((byte) 0);
                tabIcon.setBackground(bitmapSprite);
                tabIcon.setWidth(100);

                SlotList list = (SlotList) scrollList;
                final Annotation card = list.card = annotations[i];
                final Card[] cards = card.getCards();
                // Reads exactly six cards, one per row; a null entry hides its row.
                for (int j = 0; j < 6; j++) {
                    list.rows[j].showCard(cards[j]);
                }
            } else {
                tabIcon.setVisible(false);
            }
        }
        detailPanel.setVisible(true);
        // Reloads the previously selected card by id from the annotation of the currently selected
        // tab, so the panel shows that tab's data.
        if (detailPanel.selectedCard != null) {
            final byte cardType = detailPanel.selectedCard.getId();
            final Card card = ((SlotList) slotList.getBodyView(slotList.getSelectedIndex())).card.getCardById(cardType);
            detailPanel.showCard(card);
        }

        summaryLabel.setText(App.getInstance().getString(R.string.Ru) + GameDataManager.INSTANCE.getPlayerData().getCapacity() +
                App.getInstance().getString(R.string.Si));
        assignLabel.setText(App.getInstance().getString(R.string.afA) + "" +
                GameDataManager.INSTANCE.getItemByType((byte) 9).getName() + App.getInstance().getString(R.string.QQ));
    }
}
