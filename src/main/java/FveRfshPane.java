/*
 * Builds a refresh control: a combo box of refresh periods, a small progress bar and a read-only
 * count field, set in a row with an optional titled border. Callers register a listener for
 * changes to the rate and read the chosen period with getRate. They drive the display by pushing
 * values through setCount and setProgress, so the pane keeps no timer of its own.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class FveRfshPane {
	/**
	 * Values for the constructor's style argument. Any value other than LINE_BORDER or
	 * ETCHED_BORDER, NO_BORDER included, leaves the row without a border.
	 */
	public static final int NO_BORDER   = 0;
	public static final int ETCHED_BORDER = 1;
	public static final int LINE_BORDER = 2;
	/**
	 * Maximum of the progress bar. A setProgress value of 3 fills 3/5 of the bar.
	 */
	public static final int TICKS = 5;					// # of delay ticks
	private static final int BAR_WIDTH = 50;
	private static final int BAR_HEIGHT = 20;
	private static final int COUNT_WIDTH = 6;
	
	/**
	 * Periods in seconds. The combo entries are added in this order, so the selected index maps
	 * straight back: the third entry, " 10 secs", gives 10.
	 */
	public int[] rates = {0, 5, 10, 30, 60};
	private String title = " Refresh ";
	private JProgressBar progressBar;
	private JTextField tfCount;
	private JComboBox cbRate = new JComboBox();

	public FveRfshPane(JPanel pane, int style){
		for( int i=0; i<rates.length; i++ ){
			cbRate.addItem(" " + rates[i] + " secs");
		}

		progressBar = new JProgressBar();
		progressBar.setOrientation(SwingConstants.HORIZONTAL);
		// This subclass fixes the preferred size at BAR_WIDTH by BAR_HEIGHT (50 by 20), and it is
		// the bar that is set up and added below.
		progressBar = new JProgressBar(){
			public Dimension getPreferredSize(){
				return new Dimension(BAR_WIDTH, BAR_HEIGHT);
			}
		};
 		
		progressBar.setValue(0);						// start state
		progressBar.setMinimum(0);
		progressBar.setMaximum(TICKS);	
		
		tfCount = new JTextField(COUNT_WIDTH);
		tfCount.setBackground(Color.white);
		tfCount.setForeground(Color.black);
		tfCount.setEditable(false);			// read only
		tfCount.setHorizontalAlignment(JTextField.RIGHT);
		// Keeps the field's default border and adds 5 pixels of padding inside it on the left and
		// right.
		Border outsideBorder = tfCount.getBorder();
		Border insideBorder = new EmptyBorder(0, 5, 0, 5);
		tfCount.setBorder(new CompoundBorder(outsideBorder, insideBorder));
				
		JPanel group1 = new JPanel();
		group1.setLayout(new BoxLayout(group1, BoxLayout.X_AXIS));
		group1.add(cbRate);
		group1.add(new JLabel("   "));
		group1.add(progressBar);
		group1.add(new JLabel("   "));					// spacer
		group1.add(tfCount);

		// Both styles wrap a titled outline around 5 pixels of inner padding on the left, right
		// and bottom.
		if(style == LINE_BORDER){
			Border b1 = new LineBorder(Color.black, 1);
			Border b2 = new TitledBorder(b1, title);
			Border b3 = new EmptyBorder(0, 5, 5, 5);
			group1.setBorder(new CompoundBorder(b2, b3));
		}else if(style == ETCHED_BORDER){
			Border b1 = new EtchedBorder(EtchedBorder.LOWERED);
			Border b2 = new TitledBorder(b1, title);
			Border b3 = new EmptyBorder(0, 5, 5, 5);
			group1.setBorder(new CompoundBorder(b2, b3));
		}
		pane.setLayout(new FlowLayout(FlowLayout.CENTER));		// center horizontal
		pane.add(group1);		
	}

	public void setRateListener(ActionListener l){
		cbRate.addActionListener(l);
	}
	
	public int getRate(){
		// The first item added to the combo box is selected, so the index lies from 0 to 4 and "0
		// secs" is the starting choice.
		return rates[cbRate.getSelectedIndex()];
	}
	
	public void setCount(int count){
		tfCount.setText(String.valueOf(count));
	}
	
	/**
	 * Values are shown against the range 0 to TICKS set in the constructor.
	 */
	public void setProgress(int count){
		progressBar.setValue(count);
	}
}
