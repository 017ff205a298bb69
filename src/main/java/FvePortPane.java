/*
 * Holds three target port views (summary, details, statistics) as cards in a CardLayout, with one
 * button per card across the top. cardActive records the shown card, and raise and lower are
 * passed only to that card's view. cardChange lowers the old card, shows the new one, recolours
 * the two buttons and can raise the new card. reset resets all three views and returns to the
 * summary card without raising it.
 */
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Provide target port views here
 */ 
public class FvePortPane {
	public String className = "FvePortPane";
	public String classDesc = "Target Port Control Pane";	
	/**
	 * -1 means no card has been shown yet, so the first cardChange has no previous card to lower
	 * or recolour.
	 */
	private int cardActive = -1;		// display card number
	private int cardCount;				// number of cards to display
	private CardLayout cards = new CardLayout(10,10);
	private FveShare shared;
	private FvePortSum portSum;
	private FvePortBas portBas;
	private FvePortStat portStat;
	
	private String status;
	
	// define card numbers
	private static final int CARD_SUMM  = 0;
	/**
	 * Card numbers index cardDescs, toolTips and buttons alike, so all three arrays must keep the
	 * same order.
	 */
	private static final int CARD_BASIC = 1;
	private static final int CARD_STAT  = 2;
	
	// construct tab card layout
	private String[] cardDescs = {
		"Summary",
		"Details",
		"Statistics"};		
	
	// add tool tips for each button
	private String[] toolTips = { 
		" Target Port Summary ",
		" Target Port Details ",
		" Target Port Statistics "};
		
	private JButton[] buttons;		//control buttons
	private JPanel pCard;			// card panel

	public FvePortPane(JPanel pane, FveSnmp snmp, FveShare share){
		shared = share;
		cardCount = cardDescs.length;
		// Must be sized before the newButton calls below, because newButton stores each button at
		// its card number.
		buttons = new JButton[cardCount];
		
		JButton buSummary = newButton(CARD_SUMM);
		buSummary.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				cardChange(CARD_SUMM, true);				
			}
		});

		JButton buBasic = newButton(CARD_BASIC);
		buBasic.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				cardChange(CARD_BASIC, true);
			}
		});
		
		JButton buStat = newButton(CARD_STAT);
		buStat.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				cardChange(CARD_STAT, true);
			}
		});

		JPanel southPane = new JPanel();
		southPane.add(buSummary);
		southPane.add(buBasic);
		southPane.add(buStat);
		
		JPanel pCardSumm = new JPanel();
		// Each view builds its UI into the panel it is given, and that panel becomes one card.
		portSum = new FvePortSum(pCardSumm, snmp, shared);
		
		JPanel pCardBasic = new JPanel();
		portBas = new FvePortBas(pCardBasic, snmp, shared);
		
		JPanel pCardStat = new JPanel();
		portStat = new FvePortStat(pCardStat, snmp, shared);		
		
		// construct card container
		pCard = new JPanel();
		pCard.setLayout(cards);
		// The cardDescs strings serve as CardLayout keys, and cards.show looks cards up by the
		// same strings.
		pCard.add(cardDescs[CARD_SUMM], pCardSumm);
		pCard.add(cardDescs[CARD_BASIC], pCardBasic);
		pCard.add(cardDescs[CARD_STAT], pCardStat);
		
		// add button panel and cards to container		
		pane.setLayout(new BorderLayout(10, 10));
		pane.setBorder(new EmptyBorder(10, 5, 5, 5));
		pane.add(southPane, BorderLayout.NORTH);
		pane.add(pCard, BorderLayout.CENTER);
		
		// The views exist by now, so the summary card can be raised straight away.
		cardChange(CARD_SUMM, true);			// go to first card
	}

	public void reset(){
		portSum.reset();
		portBas.reset();
		portStat.reset();

		// doRaise is false, so after a reset nothing is read until raise is next called.
		cardChange(CARD_SUMM, false);			// go to first card without raising it
	}
	
	/**
	 * Only the shown card is raised. A cardActive outside 0 to 2 raises nothing.
	 */
	public void raise(){
		if(cardActive == CARD_SUMM){
			portSum.raise();
			return;
		}
		if(cardActive == CARD_BASIC){
			portBas.raise();
			return;
		}
		if(cardActive == CARD_STAT){
			portStat.raise();
		}
	}
	
	public void lower() {
		if(cardActive == CARD_SUMM){
			portSum.lower();
			return;
		}
		if(cardActive == CARD_BASIC){
			portBas.lower();
			return;
		}
		if(cardActive == CARD_STAT){
			portStat.lower();
		}
	}
	
	/**
	 * Returns only this pane's own message, which is set only when cardChange refuses a number.
	 * The views send their status through shared.
	 */
	public String getStatus(){
		return status;
	}
		
	// Activate function associated with panel
	private void cardChange(int cardNew, boolean doRaise){
		// Numbers above cardCount are refused with a status message. The three buttons only ever
		// pass 0, 1 or 2.
		if(cardNew > cardCount){
			setStatus("Unknown card number");
			return;
		}
		// deactivate active card
		if(cardActive != -1){
			buttons[cardActive].setBackground(FveShare.buttonBg);	// flag inactive
			buttons[cardActive].setForeground(FveShare.buttonFg);
			buttons[cardActive].validate();
			// Runs while cardActive still holds the old card, so lower() reaches the view being
			// hidden. Assigning cardNew first would lower the new card instead.
			lower();
		}
	
		cardActive = cardNew;
		cards.show(pCard, cardDescs[cardActive]);	// select new card	
		buttons[cardActive].setBackground(FveShare.buttonActiveBg);			// flag active
		buttons[cardActive].setForeground(FveShare.buttonActiveFg);	
		buttons[cardActive].validate();
		
		if(doRaise){
			raise();
		}
	}

	// create button with rollover text
	private JButton newButton(int num){
		// Keeping the button in buttons[num] lets cardChange recolour it. setOpaque makes Swing
		// paint the background colours set there.
		JButton button = new JButton(cardDescs[num]);
		button.setToolTipText(toolTips[num]);
		buttons[num] = button;
		button.setOpaque(true);
		return button;
	}

	/**
	 * Calls the one-argument shared.setStatus without status flags, whereas the card views pass
	 * their statFlags.
	 */
	private void setStatus(String s){
		if(shared != null){
			shared.setStatus(s);
		}
		status = s;
	}	
}
