/*
 * Lays out one stage inside a ChapterDialog tab: a row of five thumbnails, a header row with two
 * buttons and two labels, and a lower area with item info plus share and claim buttons. The
 * constructor builds the fixed widget tree and gives each button a listener that holds this panel.
 * showPage then fills the labels from a StageInfo and a StageProgress and looks up the item the
 * stage needs. The listeners and thumbnail painters read currentPage and currentItem, which stay
 * null until showPage runs for this panel.
 */
package app.ui.stage;

import game.cache.BitmapCache;
import app.ui.ThemeButton;
import app.state.GameDataManager;
import app.ui.paint.ColorGradient;
import app.ui.widget.DrawableSprite;
import com.game.app.App;
import com.game.app.R;
import engine.graphics.HAlign;
import app.graphics.Painter;
import engine.graphics.VAlign;
import engine.paint.sprite.BitmapSprite;
import engine.core.action.ActionListener;
import app.overlay.Container;
import app.overlay.Label;
import app.overlay.TextView2;
import app.overlay.view.DrawArea;
import engine.overlay.layout.Layouts;
import app.index.Annotation;
import model.stage.StageInfo;
import model.stage.StageProgress;

public final class StageDialog extends Container
{
    /**
     * Shared by all instances and created by the first constructor call, so every tab draws the
     * same background painter.
     */
    static Painter backgroundImage = null;

    Container contentPanel = null;
    ThemeButton titleText = null;
    ThemeButton helpButton = null;
    TextView2 pageCountLabel = null;
    ThemeButton useButton = null;
    TextView2 levelLabel = null;
    DrawArea iconView = null;
    Label infoLabel = null;
    TextView2 rankLabel = null;
    TextView2 scoreLabel = null;
    ThemeButton shareButton = null;
    ThemeButton claimButton = null;
    TextView2 detailLabel = null;

    /**
     * Set by showPage; PageThumbnailRenderer draws nothing while it is null, and UseListener reads
     * its remaining count.
     */
    StageInfo currentPage = null;

    StageInfo pageItem = null;
    /**
     * The last progress entry passed to showPage.
     */
    StageProgress pageState = null;

    /**
     * The player's item that matches the page's item id, or null when none matches; UseListener
     * refuses to send while it is null.
     */
    Annotation currentItem = null;

    /**
     * Every listener keeps this panel. BackListener, HelpListener, ShopListener and InfoListener
     * only send a request, while UseListener first checks currentPage and currentItem.
     */
    private final ActionListener backListener = new BackListener(this);
    private final ActionListener useListener = new UseListener(this);
    private final ActionListener helpListener = new HelpListener(this);
    private final ActionListener shopListener = new ShopListener(this);
    private final ActionListener infoListener = new InfoListener(this);

    StageDialog()
    {
        setLayout(Layouts.VERTICAL);
        setPadding(3);

        clipChildren();

        // Created only once; later panels reuse the same static painter.
        if (backgroundImage == null)
        {
            backgroundImage = DrawableSprite.ofResource(R.drawable.au);
        }
        setBackground(backgroundImage);

        // The SPREAD row holds five 100x110 slots. The number passed to each painter, 0 to 4, is
        // the slot it compares with the page's current slot.
        contentPanel = new Container(Layouts.SPREAD);
        {
            contentPanel.fillWidth();
            contentPanel.setHeight(128);
            contentPanel.setVerticalAlign(VAlign.Top);

            DrawArea thumb0 = new DrawArea();
            thumb0.setSize(100, 110);
            thumb0.setMargin(5);
            thumb0.setVerticalAlign(VAlign.Center);
            thumb0.setBackground(new PageThumbnailRenderer(this, 0));
            contentPanel.add(thumb0);

            DrawArea thumb1 = new DrawArea();
            thumb1.setSize(100, 110);
            thumb1.setMargin(5);
            thumb1.setVerticalAlign(VAlign.Center);
            thumb1.setBackground(new PageThumbnailRenderer(this, 1));
            contentPanel.add(thumb1);

            DrawArea thumb2 = new DrawArea();
            thumb2.setSize(100, 110);
            thumb2.setMargin(5);
            thumb2.setVerticalAlign(VAlign.Center);
            thumb2.setBackground(new PageThumbnailRenderer(this, 2));
            contentPanel.add(thumb2);

            DrawArea thumb3 = new DrawArea();
            thumb3.setSize(100, 110);
            thumb3.setMargin(5);
            thumb3.setVerticalAlign(VAlign.Center);
            thumb3.setBackground(new PageThumbnailRenderer(this, 3));
            contentPanel.add(thumb3);

            // The fifth slot is a Container rather than a DrawArea, so it can also hold the
            // ShopListener button, placed at its bottom center over the thumbnail art.
            Container bar = new Container();
            bar.setSize(100, 110);
            bar.setMargin(5);
            bar.setVerticalAlign(VAlign.Center);
            bar.setBackground(new PageThumbnailRenderer(this, 4));

            titleText = new ThemeButton(App.get().getString(R.string.OF));
            titleText.setAlign(HAlign.Center, VAlign.Bottom);
            titleText.setOnClick(shopListener);
            bar.add(titleText);
            contentPanel.add(bar);
        }
        add(contentPanel);

        // From the add order, the header holds the help button, the count label, useButton and the
        // level label; the align values put the first pair on the left and the second pair on the
        // right.
        Container header = new Container(Layouts.HORIZONTAL);
        {
            header.setVerticalAlign(VAlign.Top);
            header.setHeight(50);
            header.setSpacing(5, 0);
            header.fillWidth();

            helpButton = new ThemeButton(App.get().getString(R.string.Ss));
            helpButton.setAlign(HAlign.Left, VAlign.Center);
            helpButton.setOnClick(helpListener);
            header.add(helpButton);

            pageCountLabel = new TextView2("",
                    0xFFFFFFFF, 18);
            pageCountLabel.setAlign(HAlign.Left, VAlign.Center);
            pageCountLabel.setMargins(2, 0);
            header.add(pageCountLabel);

            useButton = new ThemeButton(App.get().getString(R.string.St));
            useButton.setAlign(HAlign.Right, VAlign.Center);
            // Although named useButton, this button runs BackListener; the claim button further
            // down is the one that runs UseListener.
            useButton.setOnClick(backListener);
            header.add(useButton);

            levelLabel = new TextView2("",
                    0xFFFFFFFF, 18);
            levelLabel.setAlign(HAlign.Right, VAlign.Center);
            levelLabel.setMargins(2, 0);
            header.add(levelLabel);
        }
        add(header);

        Container body = new Container(Layouts.ROW);
        {
            body.fillWidth();
            body.setVerticalAlign(VAlign.Bottom);
            body.setPadding(5);
            body.setBackground(new ColorGradient(0x00000000, 0xFF977643));

            // Left column, 200 wide: a hint, the archive button, the item name label and a 52x52
            // icon, stacked and aligned to the bottom.
            Container infoRow = new Container(Layouts.VERTICAL);
            infoRow.fillHeight();
            infoRow.setWidth(200);

            Label hint = new Label(App.get().getString(R.string.Su),
                    0xFFFFFFFF, 16);
            hint.setAlign(HAlign.Center, VAlign.Bottom);
            infoRow.add(hint);

            ThemeButton archiveButton = new ThemeButton(App.get().getString(R.string.Sv));
            archiveButton.setAlign(HAlign.Center, VAlign.Bottom);
            // Each panel gets its own ArchiveButtonListener, but every one fills and shows the
            // same ArchiveDialog.
            archiveButton.setOnClick(new ArchiveDialog.ArchiveButtonListener(this));
            infoRow.add(archiveButton);

            infoLabel = new Label("", 0xFFFFFFFF, 16);
            infoLabel.setAlign(HAlign.Center, VAlign.Bottom);
            infoRow.add(infoLabel);

            iconView = new DrawArea();
            iconView.setSize(52, 52);
            iconView.setAlign(HAlign.Center, VAlign.Bottom);
            infoRow.add(iconView);

            body.add(infoRow);

            // Right column: the share row (InfoListener), the score label, then the claim row
            // (UseListener).
            Container scoreRow = new Container(Layouts.VERTICAL);
            scoreRow.fillHeight();
            scoreRow.setMargins(5, 10);

            Container shareRow = new Container(Layouts.HORIZONTAL);
            {
                shareRow.fillWidth();
                shareRow.setHeight(60);

                shareButton = new ThemeButton(App.get().getString(R.string.Sw));
                shareButton.setAlign(HAlign.Right, VAlign.Center);
                shareButton.setOnClick(infoListener);
                shareRow.add(shareButton);

                rankLabel = new TextView2(App.get().getString(R.string.Sx),
                        0xFFFFFFFF, 16);
                rankLabel.setVerticalAlign(VAlign.Center);
                shareRow.add(rankLabel);
            }
            scoreRow.add(shareRow);

            scoreLabel = new TextView2(App.get().getString(R.string.Sy),
                    0xFF00FF00, 16);
            scoreRow.add(scoreLabel);

            Container claimRow = new Container(Layouts.HORIZONTAL);
            {
                claimRow.fillWidth();
                claimRow.setHeight(40);

                claimButton = new ThemeButton(App.get().getString(R.string.Sz));
                claimButton.setAlign(HAlign.Right, VAlign.Center);
                claimButton.setOnClick(useListener);
                claimRow.add(claimButton);

                detailLabel = new TextView2(App.get().getString(R.string.SA), 0xFFFFFFFF, 16);
                detailLabel.setVerticalAlign(VAlign.Center);
                claimRow.add(detailLabel);
            }
            scoreRow.add(claimRow);

            body.add(scoreRow);
        }
        add(body);
    }

    /**
     * Called by ChapterDialog.update on every refresh. It rewrites every text and the icon, so
     * nothing from an earlier page stays behind.
     */
    final void showPage(final StageInfo page, final StageProgress state)
    {
        currentPage = page;
        pageState = state;
        levelLabel.setText(page.getLevelText());
        detailLabel.setText(page.getDetailText());
        rankLabel.setText(state.getRankText());
        scoreLabel.setText(state.getScoreText());
        // For example, a remaining value of 3 gives the Sr text, then 3, then the OP text, with no
        // spaces added between them.
        pageCountLabel.setText(App.get().getString(R.string.Sr)+ (int) page.getRemaining() + App.get().getString(R.string.OP));

        // This lookup by the stage's item id drives the icon and the text, and sets the field
        // UseListener checks.
        currentItem = GameDataManager.INSTANCE.getPlayerData().findItem(page.getItemId());
        if (currentItem == null)
        {
            infoLabel.setText(App.get().getString(R.string.Sn));
            // Clearing the icon matters because panels are refreshed in place; without it the
            // previous item's icon would stay.
            iconView.setBackground((Painter) null);
        }
        else
        {
            // A new sprite painter is built on each call from the cached sprite for the item's
            // icon id.
            iconView.setBackground(new BitmapSprite(BitmapCache.getSprite(currentItem.getIconId())));
            infoLabel.setText(App.get().getString(R.string.So) + currentItem.getName());
        }
    }
}
