/*
 * Holds two SCSI views, summary and statistics, as cards in a CardLayout chosen by two buttons.
 * cardActive names the shown card, and raise, lower and getStatus are passed to its view.
 * cardChange lowers the old card, shows and colours the new one, and then raises it every time.
 * reset resets both views but leaves the shown card in place.
 */
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Provide SCSI views here
 */ 
public class FveScsiPane {
	/**
	 * Marks the state before the first cardChange, when there is no card to lower.
	 */
	private static final int NULL_CARD = -1;
	public String className = "FveScsiPane";
	public String classDesc = "SCSI Pane";
	private int cardActive = NULL_CARD;		// display card number
	private CardLayout cards = new CardLayout(10,10);
	private FveShare shared;
	private FveScsiSumm scsiSum;
	private FveScsiStat scsiStat;
	
	// defines the cards
	private String[] cardDescs = {
		"Summary",
		"Statistics"};
	
	// define indexes matching corresponding card names above
	private static final int CARD_SUMM  = 0;
	/**
	 * Indexes must match the order of cardDescs and also index buttons and actions.
	 */
	private static final int CARD_STAT   = 1;
	
	// define the number of cards
	private static final int CARDS = 2;
	
	private JButton[] buttons;
	private JPanel pCard;
	
	public FveScsiPane(JPanel pane, FveSnmp snmp, FveShare share){
		shared = share;
		buttons = new JButton[CARDS];
		
		JPanel southPane = new JPanel();
		// The listener for card i is stored at actions[i], so the loop below pairs each button
		// with its own card.
		ActionListener[] actions = new ActionListener[CARDS];
		actions[CARD_SUMM] = new ActionListener(){
			public void actionPerformed(ActionEvent e){
				cardChange(CARD_SUMM);
			}
		};
		
		actions[CARD_STAT] = new ActionListener(){
			public void actionPerformed(ActionEvent e){
				cardChange(CARD_STAT);
			}
		};
		
		for( int i=0; i<CARDS; i++ ){
			buttons[i] = new JButton(cardDescs[i]);
			buttons[i].addActionListener(actions[i]);
			southPane.add(buttons[i]);
		}
		
		JPanel pCardSumm = new JPanel();
		scsiSum = new FveScsiSumm(pCardSumm, snmp, shared);
		
		JPanel pCardStat = new JPanel();
		scsiStat = new FveScsiStat(pCardStat, snmp, shared);

		pCard = new JPanel();
		pCard.setLayout(cards);
		pCard.add(cardDescs[CARD_SUMM], pCardSumm);
		pCard.add(cardDescs[CARD_STAT], pCardStat);
		
		pane.setLayout(new BorderLayout(10, 10));
		pane.setBorder(new EmptyBorder(15, 10, 10, 10));
		pane.add(southPane, BorderLayout.NORTH);
		pane.add(pCard, BorderLayout.CENTER);

		// Shows the summary card and raises it at once.
		cardChange(CARD_SUMM);			// go to first card
	}
	
	/**
	 * Unlike a card switch, no card is raised here, so the views are read again only on the next
	 * raise.
	 */
	public void reset(){
		scsiSum.reset();
		scsiStat.reset();
	}
	
	public void raise(){
		if(cardActive == CARD_SUMM){
			scsiSum.raise();
			return;
		}
		if(cardActive == CARD_STAT){
			scsiStat.raise();
		}
	}
	
	public void lower(){
		if(cardActive == CARD_SUMM){
			scsiSum.lower();
			return;
		}

		if(cardActive == CARD_STAT){
			scsiStat.lower();
		}
	}
	
	/**
	 * A status comes only from the shown card. Before any card is shown, the message below is
	 * returned.
	 */
	public String getStatus(){
		if(cardActive == CARD_SUMM){
			return(scsiSum.getStatus());
		}
		
		if(cardActive == CARD_STAT){
			return(scsiStat.getStatus());
		}
		
		// Gives "FveScsiPane Unknown card number".
		return(createString(className, "Unknown card number"));	
	}
	
	// Activate function associated with panel
	private void cardChange(int cardNew){
		// Any index of CARDS or more is refused, so only 0 and 1 switch cards.
		if(cardNew >= CARDS){
			setStatus(createString(className, "Unknown card number"));
			return;
		}
		// deactivate active card
		if(cardActive != NULL_CARD){
			buttons[cardActive].setBackground(FveShare.buttonBg);		// flag inactive
			buttons[cardActive].setForeground(FveShare.buttonFg);
			buttons[cardActive].validate();
			// Runs before cardActive changes, so it lowers the card being left.
			lower();
		}
		
		cardActive = cardNew;
		cards.show(pCard, cardDescs[cardActive]);	// select new card	
		buttons[cardActive].setBackground(FveShare.buttonActiveBg);		// flag active
		buttons[cardActive].setForeground(FveShare.buttonActiveFg);
		buttons[cardActive].validate();
		// Raises on every switch, including the first one from the constructor.
		raise();
	}

	/**
	 * Passes the message to shared only. Nothing is kept here, and getStatus reads from the cards.
	 */
	private void setStatus(String s){
		if(shared != null){
			shared.setStatus(s);
		}
	}
	
	private String createString(String name, String msg){
		return(name + " " + msg);
	}
}
