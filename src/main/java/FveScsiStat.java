/*
 * Builds the FCP/SCSI statistics view for the node selected in the shared state and hands most of
 * the work to an FveStatPane. The constructor gives the pane the eight send/receive counters, with
 * their row and column headers, and places it at the top of the caller's panel. Later calls to
 * reset, raise, lower and getStatus go straight to that pane. raise first checks that a node WWN
 * has been chosen and shows a status message instead of raising the pane when none has.
 */
import java.awt.BorderLayout;

import javax.swing.JPanel;

public class FveScsiStat {

    public String className = "FveScsiStat";
    public String classDesc = "FCP/SCSI Statistics";
    /**
     * STAT_NODE asks FveShare to put the selected node WWN into the status prefix for this view.
     */
    public int statFlags = FveShare.STAT_NODE;

    private FveShare shared;
    private FveStatPane stat;
    private String status;
    private String nodeWWN;

    private String title = "FCP/SCSI Statistics";
    /**
     * Two named columns, Send and Receive, follow a null first entry, against four row headers.
     */
    private String colHdrs[] = {null, "Send", "Receive"};
    private String rowHdrs[] = {
        "Operations",
        "Bytes",
        "Errors",
        "Discards",};
    
    private static final int TEXT_WIDTH = 18;
    /**
     * Counters come in send/receive pairs for each row header in turn: operations, bytes, errors,
     * discards. Each is TEMPORAL and COUNT_FMT, TEXT_WIDTH characters wide.
     */
    private FveDataObj items[] = {
	
        new FveDataObj(FveMibData.moNodeFCPSendOps,
                       FveDataObj.NUMBER_LABEL, FveDataObj.TEMPORAL,
		       TEXT_WIDTH, FveDataObj.COUNT_FMT),
        new FveDataObj(FveMibData.moNodeFCPRcvOps,
                       FveDataObj.NUMBER_LABEL, FveDataObj.TEMPORAL,
		       TEXT_WIDTH, FveDataObj.COUNT_FMT),
        new FveDataObj(FveMibData.moNodeFCPSendBytes,
                       FveDataObj.NUMBER_LABEL, FveDataObj.TEMPORAL,
		       TEXT_WIDTH, FveDataObj.COUNT_FMT),
        new FveDataObj(FveMibData.moNodeFCPRcvBytes,
                       FveDataObj.NUMBER_LABEL, FveDataObj.TEMPORAL,
		       TEXT_WIDTH, FveDataObj.COUNT_FMT),
        new FveDataObj(FveMibData.moNodeFCPSendErrs,
                       FveDataObj.NUMBER_LABEL, FveDataObj.TEMPORAL,
		       TEXT_WIDTH, FveDataObj.COUNT_FMT),
        new FveDataObj(FveMibData.moNodeFCPRcvErrs,
                       FveDataObj.NUMBER_LABEL, FveDataObj.TEMPORAL,
		       TEXT_WIDTH, FveDataObj.COUNT_FMT),
        new FveDataObj(FveMibData.moNodeFCPSendDisc,
                       FveDataObj.NUMBER_LABEL, FveDataObj.TEMPORAL,
		       TEXT_WIDTH, FveDataObj.COUNT_FMT),
        new FveDataObj(FveMibData.moNodeFCPRcvDisc,
                       FveDataObj.NUMBER_LABEL, FveDataObj.TEMPORAL,
		       TEXT_WIDTH, FveDataObj.COUNT_FMT) };

    public FveScsiStat(JPanel pane, FveSnmp snmp, FveShare shared) {

        this.shared = shared;
	// init the FveStatPane
        stat = new FveStatPane(snmp, this.shared, title, colHdrs, rowHdrs, items);
        // Passes the view's name, description and status flags to the pane.
        stat.setClass(className, classDesc, statFlags);
	// place the FveStatPane panel 
        pane.setLayout(new BorderLayout());
        pane.add(stat.panel, BorderLayout.NORTH);
    }

    public void reset() {
        stat.reset();
    }

    public void raise() {

        // Only null is rejected here; the pane is not raised until a node has been selected.
        if (shared.nodeWWN == null) {
            setStatus("Invalid or No Node WWN.");
	} else {
            stat.raise();
        }
    }

    public void lower() {
        stat.lower();
    }

    public String getStatus() {
        // The status is read back from the pane, so it is the same text that setStatus stores
        // through stat.
        return stat.getStatus();
    }

    private void setStatus(String status) {
        stat.setStatus(status);
    }
}
