import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Statistics grid shared by the Port, Node and SCSI statistics cards: the items under the column
 * headers, one row per row header, re-read at the refresh rate while the pane is raised.
 */
public class FveStatPane {
	public String className = "FveStatPane";
	public String classDesc = "Statistics";
	public int statFlags = 0;
	public JPanel panel;				// the pane's GUI, added by its owner

	private FveSnmp snmp;
	private FveShare shared;
	private FveDataObj[] items;
	private FveRfshPane rfsh;
	private Timer timer;				// one tick per refresh progress step
	private int ticks;
	private int count;
	private boolean raised;
	private String status;

	public FveStatPane(FveSnmp snmp, FveShare share, String title,
			String[] colHdrs, String[] rowHdrs, FveDataObj[] items){
		this.snmp = snmp;
		this.shared = share;
		this.items = items;

		// row 0 holds the column headers, then the items row by row (Send, then Receive)
		int cols = colHdrs.length;
		JPanel grid = new JPanel();
		// There is one extra row for the headers. Each row is a row header followed by cols-1
		// items, so items.length must be rowHdrs.length*(cols-1).
		grid.setLayout(new GridLayout(rowHdrs.length + 1, cols, 5, 5));
		for( int c=0; c<cols; c++ ){
			// colHdrs[0] sits above the row headers and may be null.
			grid.add(new JLabel(colHdrs[c] == null ? "" : colHdrs[c], SwingConstants.CENTER));
		}
		for( int r=0; r<rowHdrs.length; r++ ){
			grid.add(new JLabel(rowHdrs[r], SwingConstants.RIGHT));
			for( int c=1; c<cols; c++ ){
				// With cols 3, row 1, column 2 takes items[1*2 + 2-1] = items[3].
				grid.add(items[r*(cols-1) + c-1].getComp());
			}
		}
		JPanel pGrid = new JPanel();
		pGrid.setLayout(new FlowLayout(FlowLayout.CENTER));
		pGrid.add(grid);
		pGrid.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), " " + title + " "));

		JPanel pRfsh = new JPanel();
		rfsh = new FveRfshPane(pRfsh, FveRfshPane.ETCHED_BORDER);
		rfsh.setRateListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// A new rate restarts the refresh only while the pane is raised.
				if(raised) startRefresh();
			}
		});
		rfsh.setCount(0);

		// startRefresh replaces this 1000 ms delay before the timer is ever started.
		timer = new Timer(1000, new ActionListener(){
			public void actionPerformed(ActionEvent e){
				tick();
			}
		});

		panel = new JPanel();
		panel.setLayout(new BorderLayout(0, 10));
		panel.add(pGrid, BorderLayout.NORTH);
		panel.add(pRfsh, BorderLayout.SOUTH);
	}

	public void setClass(String className, String classDesc, int statFlags){
		this.className = className;
		this.classDesc = classDesc;
		this.statFlags = statFlags;
	}

	public void reset(){
		// The timer is stopped first so that no tick reads the items after they are cleared.
		lower();
		FveDataItem.resetItems(items);
		count = 0;
		rfsh.setCount(count);
	}

	/**
	 * Reads the items now, then keeps re-reading them at the selected rate until lowered.
	 */
	public void raise(){
		raised = true;
		readItems();
		startRefresh();
	}

	public void lower(){
		raised = false;
		stopRefresh();
	}

	public String getStatus(){
		return status;
	}

	public void setStatus(String s){
		if(shared != null){
			shared.setStatus(statFlags, s);
		}
		status = s;
	}

	// a rate of 0 leaves the refresh off
	private void startRefresh(){
		// Stopping first resets the progress, so a rate change starts a fresh cycle.
		stopRefresh();
		int rate = rfsh.getRate();
		if(rate > 0){
			// Each tick lasts rate*1000/TICKS ms in integer division, so TICKS ticks span about
			// rate seconds.
			timer.setDelay(rate * 1000 / FveRfshPane.TICKS);
			timer.start();
		}
	}

	private void stopRefresh(){
		timer.stop();
		ticks = 0;
		rfsh.setProgress(ticks);
	}

	private void tick(){
		rfsh.setProgress(++ticks);
		// Every TICKS ticks the items are read and the progress starts over.
		if(ticks >= FveRfshPane.TICKS){
			ticks = 0;
			readItems();
		}
	}

	private void readItems(){
		int rc = FveDataItem.getItems(items, snmp);
		// Every read is counted, failed ones included.
		rfsh.setCount(++count);
		if(rc == 0){
			setStatus(classDesc);
		}else{
			setStatus(classDesc + " " + rc + " Errors.");
		}
	}
}
