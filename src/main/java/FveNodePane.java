/*
 * Builds the node pane: a centred row of two buttons above a CardLayout panel holding the
 * FveNodeInfo summary and the FveNodeStat statistics, each built into its own JPanel. Every switch
 * goes through cardChange, which restores the old button's colours, lowers the old card, shows the
 * new one, highlights its button and optionally raises it. reset, raise, lower and getStatus
 * forward to whichever card cardActive names; until the constructor's first switch it is -1, and
 * they then do nothing or report an unknown card.
 */
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/*
 * Node pane: buttons switch between the summary and statistics cards.
 */
public class FveNodePane {
  // General panel identification
  public String className = "FveNodePane";
  public String classDesc = "Node Control Pane";

  // Current card selects data displayed in info pane.
  private int cardActive = -1;
  private CardLayout cards = new CardLayout(10, 10);
  private FveShare shared;
  private FveNodeInfo nodeInfo;
  private FveNodeStat nodeStat;

  private static final int CARD_INFO = 0;
  private static final int CARD_STAT = 1;
  private static final int CARDS = 2;
  /**
   * These labels are both the button text set in newButton and the CardLayout names used by
   * pCard.add and cards.show, so they must stay distinct and in CARD_ constant order.
   */
  private String[] cardDescs = new String[] {
    " Summary ", "Statistics"
  };
  private JButton[] buttons;
  private JPanel pCard;	// GUI container

  public FveNodePane(JPanel container, FveSnmp snmp, FveShare shared) {
    this.shared = shared;

    // Buttons select info pane display: one of: Summary...
    buttons = new JButton[CARDS];
    // newButton stores each button in buttons at its card index, which cardChange later uses to
    // recolour it, so the array has to be allocated before these calls.
    JButton b0 = newButton(CARD_INFO);
    b0.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cardChange(CARD_INFO, true);
      }
    });
    JButton b1 = newButton(CARD_STAT);
    b1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cardChange(CARD_STAT, true);
      }
    });
    // Buttons at top.
    Container pButt = new JPanel();
    pButt.setLayout(new FlowLayout(FlowLayout.CENTER));
    pButt.add(b0);
    pButt.add(b1);

    // Establish cards before the card layout is in place.
    JPanel f0 = new JPanel();
    nodeInfo = new FveNodeInfo(f0, snmp, shared);
    JPanel f1 = new JPanel();
    nodeStat = new FveNodeStat(f1, snmp, shared);

    pCard = new JPanel();
    pCard.setLayout(cards);
    pCard.add(cardDescs[CARD_INFO], f0);
    pCard.add(cardDescs[CARD_STAT], f1);

    container.setLayout(new BorderLayout(10, 10));
    container.setBorder(new EmptyBorder(10, 5, 5, 5));
    container.add(pButt, BorderLayout.NORTH);
    container.add(pCard, BorderLayout.CENTER);

    // cardActive is still -1 here, so no card is lowered and only the Summary card is shown and
    // raised.
    cardChange(CARD_INFO, true);	// Establish Summary display
  }

  public void reset() {
    nodeInfo.reset();
    nodeStat.reset();
    // Switches back to Summary without raising it, so nothing is fetched until the next raise()
    // call.
    cardChange(CARD_INFO, false);	// Summary GUI pane
  }

  public void raise() {
    if (cardActive == CARD_INFO)
      nodeInfo.raise();
    else if (cardActive == CARD_STAT)
      nodeStat.raise();
  }

  public void lower() {
    if (cardActive == CARD_INFO)
      nodeInfo.lower();
    else if (cardActive == CARD_STAT)
      nodeStat.lower();
  }

  public String getStatus() {
    if (cardActive == CARD_INFO)
      return nodeInfo.getStatus();
    if (cardActive == CARD_STAT)
      return nodeStat.getStatus();
    return className + " Unknown card number.";
  }

  private void cardChange(int card, boolean raise) {
    if (card >= CARDS) {
      setStatus(className + " Unknown card number");
      return;
    }

    if (cardActive != -1) {
      buttons[cardActive].setBackground(FveShare.buttonBg);
      buttons[cardActive].setForeground(FveShare.buttonFg);
      buttons[cardActive].validate();
      // Runs while cardActive still names the old card, so it lowers the card being left; moving
      // it after the assignment below would lower the new card instead.
      lower();
    }

    cardActive = card;
    cards.show(pCard, cardDescs[card]);

    buttons[cardActive].setBackground(FveShare.buttonActiveBg);
    buttons[cardActive].setForeground(FveShare.buttonActiveFg);
    buttons[cardActive].validate();

    if (raise)
      raise();
  }

  private JButton newButton(int n) {
    JButton b = new JButton(cardDescs[n]);
    buttons[n] = b;
    b.setOpaque(true);
    return b;
  }

  private void setStatus(String status) {
    if (shared != null)
      shared.setStatus(status);
  }
}
