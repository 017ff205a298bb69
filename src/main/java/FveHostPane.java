/*
 * Builds a host view inside a caller-supplied tab panel: a row of card buttons at the top, a
 * CardLayout area in the middle holding four sub-panes (summary, bindings, connection, settings),
 * and an IT Meter launch button at the bottom. Each card button calls cardChange, which
 * un-highlights and lowers the previously active card, shows the new one, highlights its button
 * and optionally raises it. raise, lower and getStatus forward to whichever sub-pane cardActive
 * names. The meter button gathers node and port WWNs from the adapters and starts an FveUtilMetr
 * on its own thread.
 */
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

//
//  File:           FveHostPane.java
//
//  Description:    Target host control pane
//


public class FveHostPane {

   public String  className = "FveHostPane";
   public String  classDesc = "Target Host Control Pane";

   /**
    * -1 means no card has been shown yet; cardChange then skips un-highlighting and lowering, and
    * raise, lower and getStatus match no card.
    */
   private int            cardActive = -1;
   private int            cardCount;
   /**
    * Gaps of 10 pixels horizontally and vertically; cards are looked up by the cardDescs strings.
    */
   private CardLayout     cards      = new CardLayout(10, 10);
   private FveShare       shared;
   private FveSnmp        snmp;
   private FveHostDesc    hostDesc;
   private FveHostBind    hostBind;
   private FveHostConn    hostConn;
   private FveHostConf    hostConf;
   private FveAdapter     adapters;
   private String         status;

   // Card Tokens
   private static final int      CARD_DESC  = 0;
   private static final int      CARD_BIND  = 1;
   private static final int      CARD_CONN  = 2;
   private static final int      CARD_CONF  = 3;

   /**
    * Indexed by the CARD_ constants; each string is both a button label and the name its card is
    * registered under in pCard, so the order must match the constants.
    */
   private String[]       cardDescs = { "Summary",
                                        "Bindings",
                                        "Connection",
                                        "Settings" };

   /**
    * Parallel to cardDescs: entry n is the tooltip of the button for card n.
    */
   private String[]       toolTips  = { " Target Host Description ",
                                        " Adapter - Port - Node Bindings ",
                                        " Connection Details & SW Versions ",
                                        " Configuration & Settings " };

   /**
    * Filled by newButton at each card's index; cardChange reads it to swap colours, so every
    * button must exist before the first cardChange.
    */
   private JButton[]      buttons;
   private JPanel         pCard;

   /**
    * Next id handed to a utilization meter; it starts at 0 and is post-incremented on each launch,
    * so the first meter gets 0 and the second gets 1.
    */
   private int            umPID;


   public FveHostPane(JPanel            pTab,
                      FveAdapter        adapters,
                      FveSnmp           snmp,
                      FveShare          shared)
   {
      this.shared   = shared;
      this.snmp     = snmp;
      this.adapters = adapters;

      // cardCount comes from cardDescs, so adding a card means extending cardDescs, toolTips and
      // the CARD_ constants together.
      cardCount = cardDescs.length;

      buttons   = new JButton[cardCount];

   // Card Creation
      //----------------------------------------------------------------------
      // Button - 1.) Host Description
      //----------------------------------------------------------------------
      JButton bDesc = newButton(CARD_DESC);
      bDesc.addActionListener(
         new ActionListener() {
            public void actionPerformed(ActionEvent event) {
               cardChange(CARD_DESC, true);
            }
         }
      );
      //----------------------------------------------------------------------
      // Button - 2.) Bindings: Adapter-Port-Node
      //----------------------------------------------------------------------
      JButton bBind = newButton(CARD_BIND);
      bBind.addActionListener(
         new ActionListener() {
            public void actionPerformed(ActionEvent event) {
               cardChange(CARD_BIND, true);
            }
         }
      );
      //----------------------------------------------------------------------
      // Button - 3.) Connection Details
      //----------------------------------------------------------------------
      JButton bConn = newButton(CARD_CONN);
      bConn.addActionListener(
         new ActionListener() {
            public void actionPerformed(ActionEvent event) {
               cardChange(CARD_CONN, true);
            }
         }
      );
      //----------------------------------------------------------------------
      // Button - 4.) Host Configuration
      //----------------------------------------------------------------------
      JButton bConf = newButton(CARD_CONF);
      bConf.addActionListener(
         new ActionListener() {
            public void actionPerformed(ActionEvent event) {
               cardChange(CARD_CONF, true);
            }
         }
      );

      // Double All Panel:  1.) Hosts Buttons, 2.) Host Screens
      //----------------------------------------------------------------------
      // Host Buttons Panel 
      //----------------------------------------------------------------------
      JPanel padButtons = new JPanel();
      padButtons.setLayout(new FlowLayout(FlowLayout.CENTER));

      padButtons.add(bDesc);
      padButtons.add(bBind);
      padButtons.add(bConn);
      // The Settings button is placed only when snmp.getAllowSets() is true; its card is still
      // added to pCard below, and in this class only bConf's listener selects CARD_CONF.
      if (snmp.getAllowSets())
         padButtons.add(bConf);

      //----------------------------------------------------------------------
      // Instantiate the Various Other Pane Classes
      //----------------------------------------------------------------------
      JPanel pDesc   = new JPanel();
      hostDesc       = new FveHostDesc(pDesc, snmp, shared);
      JPanel pBind   = new JPanel();
      hostBind       = new FveHostBind(pBind, adapters, shared);
      JPanel pConn   = new JPanel();
      hostConn       = new FveHostConn(pConn, snmp, shared);
      JPanel pConf   = new JPanel();
      hostConf       = new FveHostConf(pConf, snmp, shared);

      //----------------------------------------------------------------------
      // Card Panel for Each Host Screen
      //----------------------------------------------------------------------
      pCard = new JPanel();
      pCard.setLayout(cards);

      pCard.add(cardDescs[CARD_DESC], pDesc);
      pCard.add(cardDescs[CARD_BIND], pBind);
      pCard.add(cardDescs[CARD_CONN], pConn);
      pCard.add(cardDescs[CARD_CONF], pConf);

   // Utilization Meter Launcher
      //----------------------------------------------------------------------
      // Button - 5.)
      //----------------------------------------------------------------------
      JButton bUM = new JButton(" IT Meter ");
      bUM.addActionListener(
         new ActionListener() {
            public void actionPerformed(ActionEvent event) {
               launchUM();
            }
         }
      );

      //----------------------------------------------------------------------
      // Launch IT Meter Button Panel 
      //----------------------------------------------------------------------
      JPanel pLaunchUM = new JPanel();
      pLaunchUM.setLayout(new FlowLayout(FlowLayout.CENTER));
      pLaunchUM.add(bUM);

   // Add All Together
      pTab.setLayout(new BorderLayout(10,10));
      pTab.setBorder(new EmptyBorder(10, 5, 5, 5));

      pTab.add(padButtons, "North");
      pTab.add(pCard,      "Center");
      pTab.add(pLaunchUM,  "South");

      // Show Default 
      cardChange(CARD_DESC, true);
   }

   /**
    * Returns false with a status message when adapters is null or reports no adapters; otherwise
    * fills parallel arrays indexed by controller number. With 2 adapters both arrays have length 2
    * and entry 1 holds adapter 1's node and port WWNs.
    */
   private boolean launchUM()
   {
      if (adapters == null) {
         setStatus("launchUM() adapters = null");
         return false;
      }

      int adapterCount = adapters.getAdapterCount();
      if (adapterCount <= 0) {
         setStatus(new StringBuffer("launchUM() adapter count = ").append(adapterCount).toString());  
         return false; 
      }

      String nodeWWNs[] = new String[adapterCount];
      String portWWNs[] = new String[adapterCount];

      for (int ctrlr = 0; ctrlr < adapterCount; ++ctrlr) {
         nodeWWNs[ctrlr] = adapters.getNodeWWN(ctrlr);
         portWWNs[ctrlr] = adapters.getPortWWN(ctrlr);
      }
      FveUtilMetr umFrame;
      // The meter runs as a Runnable on a new thread, so the button handler returns without
      // waiting; each click starts another meter with the next umPID.
      umFrame = new FveUtilMetr(umPID++, snmp, shared, nodeWWNs, portWWNs);
      Thread umThread = new Thread(umFrame);
      umThread.start();

      setStatus("Launched Utilization Meter.");
      return true;
   }

   /**
    * Resets all four sub-panes, not just the visible one, then returns to the Summary card with
    * refresh false so it is shown without being raised.
    */
   public void reset()
   {
      hostDesc.reset();
      hostBind.reset();
      hostConn.reset();
      hostConf.reset();

      cardChange(CARD_DESC, false);
   }

   /**
    * Only the active sub-pane is raised; with cardActive at -1 nothing happens.
    */
   public void raise()
   {
      if (cardActive == CARD_DESC) {
         hostDesc.raise();
      } else if (cardActive == CARD_BIND) {
         hostBind.raise();
      } else if (cardActive == CARD_CONN) {
         hostConn.raise();
      } else if (cardActive == CARD_CONF) {
         hostConf.raise();
      }
   }

   /**
    * Dispatches on cardActive like raise; cardChange calls it before reassigning cardActive so the
    * card being left is the one lowered.
    */
   public void lower()
   {
      if (cardActive == CARD_DESC) {
         hostDesc.lower();
      } else if (cardActive == CARD_BIND) {
         hostBind.lower();
      } else if (cardActive == CARD_CONN) {
         hostConn.lower();
      } else if (cardActive == CARD_CONF) {
         hostConf.lower();
      }
   }

   /**
    * Reports the active sub-pane's status, not the status field written by setStatus; before any
    * card is active it returns a fixed text.
    */
   public String getStatus()
   {
      String status;

      if (cardActive == CARD_DESC) {
         status = hostDesc.getStatus();
      } else if (cardActive == CARD_BIND) {
         status = hostBind.getStatus();
      } else if (cardActive == CARD_CONN) {
         status = hostConn.getStatus();
      } else if (cardActive == CARD_CONF) {
         status = hostConf.getStatus();
      } else {
         status = "Node status unknown";
      }

      return status;
   }

   /**
    * Example: going from CARD_CONN to CARD_BIND with refresh true, buttons[2] gets the normal
    * colours and hostConn.lower() runs, cardActive becomes 1, the Bindings card is shown,
    * buttons[1] gets the active colours and hostBind.raise() runs.
    */
   private void cardChange(int card, boolean refresh)
   {
      // Card numbers above cardCount are rejected with a status message and leave the shown card
      // and cardActive unchanged.
      if (card > cardCount) {
         setStatus("Invalid or No Adapter Number.");
      } else {

      // Turn off Button for Active Card
         if (cardActive != -1) {
            buttons[cardActive].setBackground(FveShare.buttonBg);
            buttons[cardActive].setForeground(FveShare.buttonFg);
            buttons[cardActive].validate();
            // Must run before cardActive is reassigned, because lower() picks its sub-pane from
            // cardActive.
            lower();
         }

      // Get Active
         cardActive = card;

      // Display Selected Card
         cards.show(pCard, cardDescs[cardActive]);

      // Turn on Button for Active Card
         buttons[cardActive].setBackground(FveShare.buttonActiveBg);
         buttons[cardActive].setForeground(FveShare.buttonActiveFg);
         buttons[cardActive].validate();

      // Only Refresh New Card When Asked
         if (refresh)
            raise();
      }
      return;
   }

   /**
    * Registers the button in buttons at its card index, labelled from cardDescs and tooltipped
    * from toolTips at the same index.
    */
   private JButton newButton(int card)
   {
      JButton bButton = new JButton(cardDescs[card]);
      bButton.setToolTipText(toolTips[card]);

      buttons[card] = bButton;
      // Opaque so the background colours set in cardChange are painted.
      bButton.setOpaque(true);

      return bButton;
   }

   /**
    * Status goes to the shared object when one was given and is also kept in the local field.
    */
   private void setStatus(String newStatus)
   {
      if (shared != null)
         shared.setStatus(newStatus);
      status = newStatus;
   }

}
