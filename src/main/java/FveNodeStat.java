/*
 * Shows node send and receive counters (operations, bytes, errors, discards) by handing a header
 * set and eight data items to an FveStatPane, which builds the panel and does the reading. The
 * host pane is filled in the constructor. After that, reset, raise, lower and the status calls all
 * pass through to that stat pane. The one check of its own is in raise, which refuses to start
 * while the shared node WWN is null.
 */
import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Display HBA statistics
 */ 
public class FveNodeStat {
	/**
	 * Passed with classDesc and statFlags to the stat pane through setClass, so that it can tag
	 * its status output.
	 */
	public String className = "FveNodeStat";
	public String classDesc = "Node Statistics";
	// indicates what to display in status bar
	public int statFlags = FveShare.STAT_NODE;
	
	private FveShare shared;
	private FveStatPane stat;			// column panel
	
	private String title = "Node Statistics";

	/**
	 * The first column header is null, leaving "Send" and "Receive" as the named headers for the
	 * two values in each row.
	 */
	private String[] colHdrs = {
		null, "Send", "Receive"};
	private String[] rowHdrs = {
		"Operations", "Bytes", "Errors", "Discards"};

	/**
	 * Field width given to every counter item below.
	 */
	private static final int TF_WIDTH = 18;
	
	// send/receive pairs, one pair per row header
	private FveDataObj[] items = {
		new FveDataObj(FveMibData.moNodeSendOps,   FveDataObj.NUMBER_LABEL, FveDataObj.TEMPORAL, TF_WIDTH, FveDataObj.COUNT_FMT), 
		new FveDataObj(FveMibData.moNodeRcvOps,    FveDataObj.NUMBER_LABEL, FveDataObj.TEMPORAL, TF_WIDTH, FveDataObj.COUNT_FMT), 
		new FveDataObj(FveMibData.moNodeSendBytes, FveDataObj.NUMBER_LABEL, FveDataObj.TEMPORAL, TF_WIDTH, FveDataObj.COUNT_FMT), 
		new FveDataObj(FveMibData.moNodeRcvBytes,  FveDataObj.NUMBER_LABEL, FveDataObj.TEMPORAL, TF_WIDTH, FveDataObj.COUNT_FMT),
		new FveDataObj(FveMibData.moNodeSendErrs,  FveDataObj.NUMBER_LABEL, FveDataObj.TEMPORAL, TF_WIDTH, FveDataObj.COUNT_FMT), 
		new FveDataObj(FveMibData.moNodeRcvErrs,   FveDataObj.NUMBER_LABEL, FveDataObj.TEMPORAL, TF_WIDTH, FveDataObj.COUNT_FMT),
		new FveDataObj(FveMibData.moNodeSendDisc,  FveDataObj.NUMBER_LABEL, FveDataObj.TEMPORAL, TF_WIDTH, FveDataObj.COUNT_FMT), 
		new FveDataObj(FveMibData.moNodeRcvDisc,   FveDataObj.NUMBER_LABEL, FveDataObj.TEMPORAL, TF_WIDTH, FveDataObj.COUNT_FMT) };
	
	/**
	 * The stat pane must exist before setClass or the layout calls run, because its panel is what
	 * gets added to the host.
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
	
	public void raise(){
		// With no node WWN there is nothing to query, so a message goes to the status bar and the
		// stat pane is not raised.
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
