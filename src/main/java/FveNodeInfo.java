import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/*
 * Display node information for the currently selected node.
 */
public class FveNodeInfo {
  public String className = "FveNodeInfo";
  public String classDesc = "Node Summary";
  public int statFlags = FveShare.STAT_NODE;
  private FveShare shared;
  private FveSnmp snmp;
  private FveDataItem dataItem;
  private String status, nodeWWN;

  /**
   * 24 characters is enough to show a WWN on one line. The other text fields share this width so
   * the summary column lines up.
   */
  private static final int TEXT_WIDTH = 24;	// WWN Length
  private static final int COUNT_WIDTH = 8;

  private FveDataObj wwn =
    new FveDataObj("WWN", FveMibData.moNodeWWN,
    FveDataObj.TEXT, FveDataObj.STATIC, TEXT_WIDTH,
    FveDataObj.WWN_FMT);
  private FveDataObj type =
    new FveDataObj("Type", FveMibData.moNodeType,
    FveDataObj.TEXT, FveDataObj.STATIC, TEXT_WIDTH);
  private FveDataObj vendor =
    new FveDataObj("Vendor", FveMibData.moNodeVendor,
    FveDataObj.TEXT, FveDataObj.STATIC, TEXT_WIDTH);
  private FveDataObj model =
    new FveDataObj("Model", FveMibData.moNodeModel,
    FveDataObj.TEXT, FveDataObj.STATIC, TEXT_WIDTH);
  private FveDataObj ports =
    new FveDataObj("Ports", FveMibData.moNodePortCount,
    FveDataObj.TEXT, FveDataObj.STATIC, COUNT_WIDTH);
  private FveDataObj remotes =
    new FveDataObj("Remotes", FveMibData.moNodeRemoteNodeCount,
    FveDataObj.TEXT, FveDataObj.STATIC, COUNT_WIDTH);
  private FveDataObj fcp =
    new FveDataObj("FCP/SCSI", FveMibData.moNodeFCPEnabled,
    FveDataObj.CHECK, FveDataObj.STATIC, 0);

  /**
   * Every field, including wwn, so reset() and clearItems() blank the whole display.
   */
  private FveDataObj[] allItems = new FveDataObj[] {
    wwn, type, vendor, model, ports, remotes, fcp
  };

  /**
   * Excludes wwn, which raise() sets directly from the shared selection instead of fetching it
   * through getItems().
   */
  private FveDataObj[] items = new FveDataObj[] {
    type, vendor, model, ports, remotes, fcp
  };

  public FveNodeInfo(JPanel container, FveSnmp snmp,
    FveShare shared) {
    this.snmp = snmp;
    this.shared = shared;

    dataItem = new FveDataItem(snmp);
    Container col1 = new JPanel();
    col1.setLayout(new BoxLayout(col1, BoxLayout.Y_AXIS));
    col1.add(wwn.textPanel());
    col1.add(type.textPanel());
    col1.add(vendor.textPanel());
    col1.add(model.textPanel());

    // Put col1 in flow layout to center it.
    Container col1x = new JPanel();
    col1x.setLayout(new FlowLayout(FlowLayout.CENTER));
    col1x.add(col1);

    // Put counts in flow layout to align panels.
    Container col2 = new JPanel();
    col2.setLayout(new FlowLayout(FlowLayout.CENTER));
    col2.add(ports.textPanel());
    col2.add(remotes.textPanel());

    JPanel summaryPanel = new JPanel();
    summaryPanel.setLayout(new BorderLayout());
    summaryPanel.add(col1x, BorderLayout.NORTH);
    summaryPanel.add(col2, BorderLayout.SOUTH);
    summaryPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),
      " Summary "));

    // Layout for ULP panel
    JPanel ulpPanel = new JPanel();
    ulpPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
    // Only the check component of fcp is added, so the FCP/SCSI flag appears as a checkbox without
    // a text panel.
    ulpPanel.add(fcp.check);
    ulpPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),
      " ULPs "));

    Container layoutPanel = new JPanel();
    layoutPanel.setLayout(new BorderLayout(0, 5));
    layoutPanel.add(summaryPanel, BorderLayout.NORTH);
    layoutPanel.add(ulpPanel, BorderLayout.SOUTH);

    container.setLayout(new BorderLayout());
    container.add(layoutPanel, BorderLayout.NORTH);
  }

  public void reset() {
    // Setting nodeWWN to null guarantees the next raise() sees a change of selection and fetches
    // everything again, even for the same node.
    nodeWWN = null;	// Refresh WWN on raise.
    FveDataItem.resetItems(allItems);
  }

  public boolean raise() {
    String wwn = shared.nodeWWN;
    // With no node selected, the fields are cleared rather than left showing the previously
    // selected node, and the node is forgotten so that selecting it again fetches it.
    if (wwn == null || wwn.equals("")) {
      nodeWWN = null;
      FveDataItem.clearItems(allItems);
      setStatus("Invalid or No Node WWN.");
      return false;
    }

    int err = 0;
    // Fetching only when the selected WWN differs avoids repeated requests each time the pane is
    // raised. A fetch with errors forgets the node, so the next raise tries again.
    if (!wwn.equals(nodeWWN)) {		// Selection change detected
      nodeWWN = wwn;
      this.wwn.update(wwn);
      err = dataItem.getItems(items);
    }

    // The status is set to the description even when getItems() failed, so failure is reported
    // only through the return value.
    setStatus(classDesc);
    if (err != 0) {
      nodeWWN = null;
      return false;
    }
    return true;
  }

  public void lower() {
    // Nothing to do.
  }

  public String getStatus() {
    return status;
  }

  private void setStatus(String status) {
    if (shared != null)
      shared.setStatus(statFlags, status);
    this.status = status;
  }
}
