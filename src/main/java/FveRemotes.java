/*
 * Lists the remote nodes of the node named in shared.nodeWWN in a combo box and, for the one
 * picked, fills the field panels and a text area with its ports and LUNs. raise() rebuilds the
 * list only when the node WWN changes, and showRemote() runs both from raise() and from the
 * combo's listener when the user picks another entry. The picked remote node and port WWNs are
 * written into the shared object before the reads that depend on them. The filling flag keeps the
 * listener quiet while the list is rebuilt.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/*
 * Display the remote nodes seen by the currently selected node: pick one
 * to show its fields, its ports and its LUNs.
 */
public class FveRemotes {
  public String className = "FveRemotes";
  public String classDesc = "Remote Nodes";
  public int statFlags = FveShare.STAT_NODE | FveShare.STAT_REM_NODE;
  private FveShare shared;
  private FveSnmp snmp;
  private FveDataItem dataItem;
  private String status, nodeWWN;
  private boolean filling;	// set while the remote list is rebuilt

  private static final int TEXT_WIDTH = 9;

  JComboBox remotes = new JComboBox();
  JTextArea ta = new JTextArea(8, 48);

  FveDataObj portCount = new FveDataObj("Ports", FveMibData.moRemNodePortCount, FveDataObj.TEXT, FveDataObj.STATIC, TEXT_WIDTH);
  FveDataObj lunCount = new FveDataObj("LUNs", FveMibData.moRemNodeNumOfLUNS, FveDataObj.TEXT, FveDataObj.STATIC, TEXT_WIDTH);
  FveDataObj type = new FveDataObj("Type", FveMibData.moRemNodeType, FveDataObj.TEXT, FveDataObj.STATIC, TEXT_WIDTH,
    FveDataObj.REM_NODE_TYP);

  /**
   * The remote node's fields, tables 4.8 to 4.10.
   */
  FveDataObj[] items = new FveDataObj[] {
    type, portCount,
    new FveDataObj("Classes", FveMibData.moRemNodeSupportedClasses, FveDataObj.TEXT, FveDataObj.STATIC, TEXT_WIDTH,
      FveDataObj.CLASSES_BM_FMT),
    new FveDataObj("Name", FveMibData.moRemNodeName, FveDataObj.TEXT, FveDataObj.STATIC, TEXT_WIDTH),
    new FveDataObj("SCSI Class", FveMibData.moRemNodeSCSIServiceClass, FveDataObj.TEXT, FveDataObj.STATIC, TEXT_WIDTH,
      FveDataObj.CLASS_OLIST_FMT),
    new FveDataObj("IP Class", FveMibData.moRemNodeIPServiceClass, FveDataObj.TEXT, FveDataObj.STATIC, TEXT_WIDTH,
      FveDataObj.CLASS_OLIST_FMT),
    new FveDataObj("Target ID", FveMibData.moRemNodeSCSITargetID, FveDataObj.TEXT, FveDataObj.STATIC, TEXT_WIDTH),
    new FveDataObj("MAC", FveMibData.moRemNodeMACAddr, FveDataObj.TEXT, FveDataObj.STATIC, TEXT_WIDTH,
      FveDataObj.MAC_FMT),
    new FveDataObj("SCSI Type", FveMibData.moRemNodeSCSIType, FveDataObj.TEXT, FveDataObj.STATIC, TEXT_WIDTH),
    new FveDataObj("IP Address", FveMibData.moRemNodeIPAddr, FveDataObj.TEXT, FveDataObj.STATIC, TEXT_WIDTH),
    lunCount,
    new FveDataObj("Blocked", FveMibData.moRemNodeBlocked, FveDataObj.TEXT, FveDataObj.STATIC, TEXT_WIDTH),
    new FveDataObj("FC Echo", FveMibData.moRemNodeFCECHO, FveDataObj.TEXT, FveDataObj.STATIC, TEXT_WIDTH),
    new FveDataObj("ICMP Echo", FveMibData.moRemNodeICMPEcho, FveDataObj.TEXT, FveDataObj.STATIC, TEXT_WIDTH)
  };

  public FveRemotes(JPanel container, FveSnmp snmp, FveShare shared) {
    this.snmp = snmp;
    this.shared = shared;
    dataItem = new FveDataItem(snmp);

    remotes.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Adding to or clearing a JComboBox can fire action events, so these are ignored while
        // filling is set, and only a real pick reads a remote node.
        if (!filling) showRemote();
      }
    });
    Container pPick = new JPanel();
    pPick.setLayout(new FlowLayout(FlowLayout.CENTER));
    pPick.add(new JLabel("Remote Node "));
    pPick.add(remotes);

    Container fields = new JPanel();
    // Zero rows with two columns lets the grid grow to fit however many items there are, two per
    // row.
    fields.setLayout(new GridLayout(0, 2));
    for (int i = 0; i < items.length; i++)
      fields.add(items[i].textPanel());

    JPanel summaryPanel = new JPanel();
    summaryPanel.setLayout(new BorderLayout());
    summaryPanel.add(pPick, BorderLayout.NORTH);
    summaryPanel.add(fields, BorderLayout.CENTER);
    summaryPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),
      " Remote Node "));

    ta.setEditable(false);
    JScrollPane sPane = new JScrollPane(ta);
    sPane.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),
      " Ports & LUNs "));

    container.setLayout(new BorderLayout(0, 5));
    container.setBorder(new EmptyBorder(10, 5, 5, 5));
    container.add(summaryPanel, BorderLayout.NORTH);
    container.add(sPane, BorderLayout.CENTER);
  }

  public void reset() {
    // Setting nodeWWN to null makes the next raise() list the remote nodes again.
    nodeWWN = null;
    // filling is raised around removeAllItems so that clearing the list does not call showRemote()
    // on a vanishing selection.
    filling = true;
    remotes.removeAllItems();
    filling = false;
    ta.setText("");
    FveDataItem.resetItems(items);
  }

  public boolean raise() {
    String wwn = shared.nodeWWN;
    if (wwn == null || wwn.equals("")) {
      reset();
      setStatus("Invalid or No Node WWN.");
      return false;
    }

    if (!wwn.equals(nodeWWN)) {		// Selection change detected
      reset();
      nodeWWN = wwn;
      // The remote node count is read once per node change. Each index below it names one remote
      // node WWN for the list.
      int count = shared.string2integer(snmp.getOID(FveMibData.moNodeRemoteNodeCount));
      filling = true;
      for (int i = 0; i < count; i++)
        remotes.addItem(get(FveMibData.moRemNodeWWN, i));
      filling = false;
      // With at least one remote node, the first is shown at once and its read result decides the
      // return. With a count of zero the list stays empty and raise() still succeeds.
      if (count > 0) {
        remotes.setSelectedIndex(0);
        if (showRemote())
          return true;
      }
      if (count != 0) {		// the count or the first remote node could not be read
        nodeWWN = null;		// fetch again on the next raise
        return false;
      }
    }
    // Reached with an unchanged node WWN or an empty remote list. An unchanged WWN reads nothing
    // again.
    setStatus(classDesc);
    return true;
  }

  public void lower() {
    // Nothing to do.
  }

  public String getStatus() {
    return status;
  }

  /**
   * Shows the picked remote node's fields, then its ports and LUNs.
   */
  private boolean showRemote() {
    // The picked remote node's WWN goes into the shared object first and any earlier port WWN is
    // cleared, so the field reads that follow address this node.
    shared.remNodeWWN = (String) remotes.getSelectedItem();
    shared.remPortWWN = null;
    int err = dataItem.getItems(items);

    StringBuffer sb = new StringBuffer();
    // The port and LUN counts come from the text just read into their fields, so they reflect this
    // node. Each port's WWN is put in shared.remPortWWN before the rest of its line is read, and
    // after the loop it holds the last port's WWN.
    int ports = shared.string2integer(portCount.getText());
    for (int i = 0; i < ports; i++) {
      shared.remPortWWN = get(FveMibData.moRemNodePortWWN, i);
      sb.append("Port ").append(i)
        .append("  WWN ").append(FveDataObj.formatString(shared.remPortWWN, FveDataObj.WWN_FMT, null))
        .append("  FC Address ").append(FveDataObj.formatString(get(FveMibData.moRemNodePortFCAddr, 0), FveDataObj.FCADDR_FMT, null))
        .append('\n');
    }
    int luns = shared.string2integer(lunCount.getText());
    for (int i = 0; i < luns; i++) {
      sb.append("LUN ").append(i)
        .append("  Number ").append(get(FveMibData.moRemLUNNumber, i))
        .append("  Address ").append(FveDataObj.formatString(get(FveMibData.moRemLUNAddr, i), FveDataObj.LUN_FMT, null))
        .append("  Inquiry ").append(get(FveMibData.moRemLUNInquiryData, i))
        .append('\n');
    }
    ta.setText(sb.toString());

    setStatus(classDesc);
    // Only the field reads count toward the result. A failed port or LUN read shows up as an error
    // marker in the text but does not make this return false.
    return err == 0;
  }

  private String get(MibObj[] mo, int index) {
    String value = snmp.getOID(mo, index);
    // A null from the agent becomes the shared error marker, so the list and text area show that
    // marker instead of the word null.
    if (value == null) return FveDataItem.OID_ERROR;
    return value;
  }

  private void setStatus(String status) {
    if (shared != null)
      shared.setStatus(statFlags, status);
    this.status = status;
  }
}
