import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Summary of the selected node: its WWN plus three values read over SNMP, laid out as labels
 * beside values.
 */
public class FveScsiSumm {

    public String className = "FveScsiSumm";
    public String classDesc = "SCSI Summary";
    public int statFlags = FveShare.STAT_NODE;

    private JPanel pane;
    private FveShare shared;
    private FveSnmp snmp;
    private FveDataItem dataItem;
    private String status;
    private String nodeWWN;

    private static final int TEXT_WIDTH = 18;
    private FveDataObj wwn = new FveDataObj("WWN", FveMibData.moNodeWWN,
                                     FveDataObj.TEXT,
                                     FveDataObj.STATIC,
                                     TEXT_WIDTH, FveDataObj.WWN_FMT); 
    private FveDataObj nodeStatus = new FveDataObj("Node Status",
                                     FveMibData.moNodeFCPNodeStatus,
                                     FveDataObj.STATE_LED,
                                     FveDataObj.MODAL,
                                     TEXT_WIDTH); 
    private FveDataObj nodeName = new FveDataObj("Node Name",
                                     FveMibData.moNodeFCPNodeName,
                                     FveDataObj.TEXT,
                                     FveDataObj.STATIC,
                                     TEXT_WIDTH); 
    private FveDataObj nodeClass = new FveDataObj("Class Preferences",
                                     FveMibData.moNodeFCPClassPref,
                                     FveDataObj.TEXT,
                                     FveDataObj.STATIC,
                                     TEXT_WIDTH); 

    /**
     * allItems covers every field for clearing and reset; items leaves out wwn because its value
     * comes from shared.nodeWWN and is set directly rather than fetched.
     */
    private FveDataObj allItems[] = { wwn,
                                      nodeStatus, nodeName, nodeClass };
    private FveDataObj items[] = { 	nodeStatus, nodeName, nodeClass };

    public FveScsiSumm(JPanel pane, FveSnmp snmp, FveShare shared) {

        this.shared = shared;
        this.snmp = snmp;

        dataItem = new FveDataItem(snmp);

        // Both grids have four rows, and labels and values are added in the same order so each
        // label lines up with its value.
        Container labels = new JPanel();
        Container values = new JPanel();

        // place the labels and values in the panels
        labels.setLayout(new GridLayout(4,1,2,8));
        values.setLayout(new GridLayout(4,1,2,8));

        labels.add(wwn.descLabel);
        values.add(wwn.getComp());

        labels.add(nodeStatus.descLabel);
        values.add(nodeStatus.getComp());

        labels.add(nodeName.descLabel);
        values.add(nodeName.getComp());

        labels.add(nodeClass.descLabel);
        values.add(nodeClass.getComp());

        Container items = new JPanel();
        items.setLayout(new BorderLayout(10, 0));

        items.add(labels, BorderLayout.WEST);
        items.add(values, BorderLayout.CENTER);

        // place the items panel in another
        JPanel statItems = new JPanel();
	statItems.setLayout(new FlowLayout(FlowLayout.CENTER));
        statItems.add(items);

        // finally wrap it up in a pretty border
        statItems.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "  FCP/SCSI Information  "));

        pane.setLayout(new BorderLayout());
        pane.add(statItems, BorderLayout.NORTH);
    }

    public void reset() {
        // Clearing the remembered WWN makes the next raise fetch again even if the same node is
        // still selected.
        nodeWWN = null;
	FveDataItem.resetItems(allItems);
    }

    public boolean raise() {

	int errorCount = 0;

        // check for stuff out of sync
	String wwn = shared.nodeWWN;

	// if WWN not valid
	if (wwn == null || wwn.equals("")) {
            // Blank every field so values from a previously selected node are not left showing, and
            // forget the node so that selecting it again fetches it.
            nodeWWN = null;
            FveDataItem.clearItems(allItems);
	    setStatus("Invalid or No Node WWN.");
            return false;
	}

        // update name if nec
        if (!wwn.equals(nodeWWN)) {
	    // Fetch only when the selected node changes, or when the last fetch had errors.
	    nodeWWN = wwn;			// update local name
            this.wwn.update(wwn);		// update data obj

            // Fill in the Data Items
            errorCount = dataItem.getItems(items);
            if (errorCount != 0)
                nodeWWN = null;	// fetch again on the next raise

	}

        // Any nonzero result from getItems makes raise return false, though the status text is
        // still set.
        setStatus(classDesc);
	return errorCount == 0;
    }

    /**
     * Nothing is polled in the background, so there is nothing to stop.
     */
    public void lower() {
    }

    public String getStatus() {
        return status;
    }

    private void setStatus(String status) {

	// The status bar is updated only when shared exists; the local copy is kept either way for
	// getStatus.
	if (shared != null) {
	    shared.setStatus(statFlags, status);
	}
        this.status = status;
    }
}
