/*
 * Shows target port send and receive counts (sequences, bytes, errors) in an FveStatPane built
 * from the row and column headers and six items below. reset, raise, lower and the status calls
 * are passed to that pane. raise first checks that the shared port WWN is set.
 */
import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Display port statistics
 */ 
public class FvePortStat {
	public String className = "FvePortStat";
	public String classDesc = "Port Statistics";
	// indicates what to display in status bar
	public int statFlags = FveShare.STAT_PORT;
	
	private FveShare shared;
	private FveStatPane stat;			// column panel
	
	private String status;				// status bar display message
	private String adapterName;
	private String portWWN;
	
	private String title = "Port Statistics";

	/**
	 * The first header is null, leaving "Send" and "Receive" as the named columns for each row.
	 */
	private String[] colHdrs = {
		null, "Send", "Receive"};
	private String[] rowHdrs = {
		"Sequences", "Bytes", "Errors"};

	/**
	 * Field width used by all six items.
	 */
	private static final int TEXT_WIDTH = 18;
	
	// send/receive pairs, one pair per row header
	private FveDataObj[] items = {
		new FveDataObj("Sequences", 
				FveMibData.moTargetFCPortTXSeq, FveDataObj.NUMBER_LABEL, FveDataObj.TEMPORAL, TEXT_WIDTH, FveDataObj.COUNT_FMT),
		new FveDataObj(FveMibData.moTargetFCPortRXSeq, FveDataObj.NUMBER_LABEL, FveDataObj.TEMPORAL, TEXT_WIDTH, FveDataObj.COUNT_FMT),
		new FveDataObj("Bytes", 
				FveMibData.moTargetFCPortTXBytes, FveDataObj.NUMBER_LABEL, FveDataObj.TEMPORAL, TEXT_WIDTH, FveDataObj.COUNT_FMT),
		new FveDataObj(FveMibData.moTargetFCPortRXBytes, FveDataObj.NUMBER_LABEL, FveDataObj.TEMPORAL, TEXT_WIDTH, FveDataObj.COUNT_FMT),
		new FveDataObj("Errors", 
				FveMibData.moTargetFCPortTXErrs, FveDataObj.NUMBER_LABEL, FveDataObj.TEMPORAL, TEXT_WIDTH, FveDataObj.COUNT_FMT),
		new FveDataObj(FveMibData.moTargetFCPortRXErrs, FveDataObj.NUMBER_LABEL, FveDataObj.TEMPORAL, TEXT_WIDTH, FveDataObj.COUNT_FMT)
	};
	
	/**
	 * The stat pane builds the panel and does the reading, so it must be made and named before its
	 * panel is placed in the host.
	 */
	public FvePortStat(JPanel pane, FveSnmp snmp, FveShare share){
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
	 * A null port WWN stops the raise, and a message is shown through the stat pane. An empty
	 * string is not checked here and goes on to stat.raise().
	 */
	public void raise(){
		if(shared.portWWN == null){
			setStatus("Invalid or No Port WWN.");
			return;
		}
		stat.raise();
	}
	
	public void lower(){
		stat.lower();
	}	

	/**
	 * Status is read from the stat pane, which is also where setStatus writes it.
	 */
	public String getStatus(){
		return stat.getStatus();
	}

	private void setStatus(String s){
		stat.setStatus(s);
	}
}
