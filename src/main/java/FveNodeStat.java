import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Display HBA statistics
 */ 
public class FveNodeStat {
	public String className = "FveNodeStat";
	public String classDesc = "Node Statistics";
	// indicates what to display in status bar
	public int statFlags = 8;
	
	private FveShare shared;
	private FveStatPane stat;			// column panel
	
	private String title = "Node Statistics";

	private String[] colHdrs = {
		null, "Send", "Receive"};
	private String[] rowHdrs = {
		"Operations", "Bytes", "Errors", "Discards"};

	private static final int TF_WIDTH = 18;
	
	// send/receive pairs, one pair per row header
	private FveDataObj[] items = {
		new FveDataObj(FveMibData.moNodeSendOps,   5, 4, TF_WIDTH, 1), 
		new FveDataObj(FveMibData.moNodeRcvOps,    5, 4, TF_WIDTH, 1), 
		new FveDataObj(FveMibData.moNodeSendBytes, 5, 4, TF_WIDTH, 1), 
		new FveDataObj(FveMibData.moNodeRcvBytes,  5, 4, TF_WIDTH, 1),
		new FveDataObj(FveMibData.moNodeSendErrs,  5, 4, TF_WIDTH, 1), 
		new FveDataObj(FveMibData.moNodeRcvErrs,   5, 4, TF_WIDTH, 1),
		new FveDataObj(FveMibData.moNodeSendDisc,  5, 4, TF_WIDTH, 1), 
		new FveDataObj(FveMibData.moNodeRcvDisc,   5, 4, TF_WIDTH, 1) };
	
	/**
	 * Layout and display are handed to FveStatPane, and this class only adds the node WWN check.
	 */
	public FveNodeStat(JPanel pane, FveSnmp snmp, FveShare share){
		shared = share;
		stat = new FveStatPane(snmp, shared, title, colHdrs, rowHdrs, items);
		stat.setClass(className, classDesc, statFlags);
		pane.setLayout(new BorderLayout());
		pane.add(stat.panel, BorderLayout.NORTH);
	}
	
	public void reset(){
		stat.reset();
	}
	
	/**
	 * Without a node WWN there is nothing to query, so the status is set and the stat pane is not
	 * raised.
	 */
	public void raise(){
		if(shared.nodeWWN == null){
			setStatus("Invalid or No Node WWN.");
			return;
		}
		stat.raise();
	}
	
	public void lower(){
		stat.lower();
	}	
	
	public String getStatus(){
		return stat.getStatus();
	}

	private void setStatus(String s){
		stat.setStatus(s);
	}
}
