/*
 * Shows the target connector of the selected adapter port: its link state as an LED plus its
 * physical type, connector type and link transition count. The constructor lays out one
 * right-aligned label-and-field row per item. Each raise() reads the adapter name and port WWN
 * from the shared state and fetches all four items over SNMP only when either value changed since
 * the last fetch. Integer values for the state and type fields are turned into text through the
 * lookup tables given to those fields. Status goes to the shared status bar under the host,
 * adapter and port flags.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class FveConnPane
{
  public String className = "FveConnPane"; // overriding class
  public String classDesc = "Connector";  // Class description
  /**
   * Flags combine with bitwise OR, so the message appears under all three areas.
   */
  public int statFlags = FveShare.STAT_HOST | FveShare.STAT_ADAP | FveShare.STAT_PORT;   // status bar flags

  private JPanel pane;
  private FveShare shared;
  private FveSnmp snmp;
  private String status;
  private String adapterName;   // adapter name to look for
  private String portWWN;
  private int connIndex;

  private static final int TEXT_WIDTH = 20;
    // Target Connector

  private static String []stateList = {"+Up", "xDown"};
  private static String []phyTypes = {"GBIC", "GLM", "Embedded"};
  private static String []connTypes = {"MM SC", "SM SC", "DB9 Cu", "HSSDC Cu", "RJ-45 Cu", "MM LC", "SM LC"};

  /**
   * Order matters: the F_ constants below index this array.
   */
  private FveDataObj items[] = {
    new FveDataObj("Link State", FveMibData.moTargetConnLinkState,
      FveDataObj.STATE_LED, FveDataObj.MODAL,
      TEXT_WIDTH, FveDataObj.INTMAP_FMT, stateList),

    new FveDataObj("Physical Type", FveMibData.moTargetConnPHYType,
      FveDataObj.TEXT, FveDataObj.STATIC,
      TEXT_WIDTH, FveDataObj.INTMAP_FMT, phyTypes),

    new FveDataObj("Connector Type", FveMibData.moTargetConnType,
      FveDataObj.TEXT, FveDataObj.STATIC,
      TEXT_WIDTH, FveDataObj.INTMAP_FMT, connTypes),

    new FveDataObj("Link Transitions", FveMibData.moTargetConnLinkTrans,
      FveDataObj.TEXT, FveDataObj.TEMPORAL,
      TEXT_WIDTH, FveDataObj.COUNT_FMT)
  };

  /**
   * Positions of each field in items.
   */
  private static final int F_LINK_STATE    = 0;
  private static final int F_PHY_TYPE      = 1;
  private static final int F_CONN_TYPE     = 2;
  private static final int F_LINK_TRANS    = 3;

  //////////////////////////////////////////
  public FveConnPane(JPanel parent, FveSnmp snmp, FveShare shared)
  //////////////////////////////////////////
  {
    this.pane = parent;
    this.snmp = snmp;
    this.shared = shared;

    // Sub-Panels
    Container list = new JPanel();
    list.setLayout(new BoxLayout(list, BoxLayout.Y_AXIS));
    // Each row is right-aligned so the labels and fields line up along the right edge.
    for (int i=0; i<items.length; i++)
    {
      Container row = new JPanel();
      row.setLayout(new FlowLayout(FlowLayout.RIGHT));

      row.add(items[i].descLabel);
      row.add(items[i].getComp());
      list.add(row);
    }

    JPanel listPanel = new JPanel();
    listPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
    listPanel.add(list);    // JTextFields
    listPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), " Connector "));

    // Assemble everything
    parent.setLayout(new BorderLayout());
    // Insets are 40 top, 10 left, 0 bottom and 10 right, matching the adapter pane.
    parent.setBorder(new EmptyBorder(40, 10, 0, 10));
    parent.add(listPanel, BorderLayout.NORTH);
  }

  //////////////////////////////////////////
  public void reset()
  //////////////////////////////////////////
  {
    // Forgetting both values makes the next raise() fetch again.
    adapterName = null;
    portWWN = null;
    FveDataItem.resetItems(items);
  }

  //////////////////////////////////////////
  public void raise()
  //////////////////////////////////////////
  {
    int errorCount;

    errorCount = 0;
    String adapter = shared.adapterName;
    String port = shared.portWWN;

    // If either value is missing, every field is blanked and nothing is read.
    if (adapter == null || adapter.equals("") || port == null || port.equals(""))
    {
      FveDataItem.clearItems(items);
      // Clearing only the adapter name is enough, because the comparison below then fails and
      // forces a fetch.
      adapterName = null;	// the next selection is fetched afresh
      // When both are missing, the adapter message is the one shown.
      if (adapter == null || adapter.equals(""))
      {
        setStatus("Unknown adapter name.");
      }
      else
      {
        setStatus("Unknown port.");
      }
      return;
    }

    // A change in either value triggers a fetch; for example, the same adapter with a different
    // port fetches again.
    if (!adapter.equals(adapterName) || !port.equals(portWWN))
    {
      // All items must be updated when adapter name is changed
      setStatus(null);
      // Stores distinct copies of the shared strings for the comparison on the next raise().
      adapterName = new String(adapter);
      portWWN = new String(port);
      // Reads each item at index 0 and counts the failures.
      errorCount = FveDataItem.getItems(items, snmp);
      if (errorCount == 0)
      {
        setStatus(classDesc);
      }
      else
      {
        // For example, two failures give "Connector 2 Errors."
        setStatus(classDesc + " " + errorCount + " Errors.");
      }
    }
    else
    {
      // With an unchanged selection no SNMP read is made, and the last message is posted again
      // without flags.
      shared.setStatus(getStatus()); // Reset status from last update
    }
  }

  //////////////////////////////////////////
  public void lower()
  //////////////////////////////////////////
  {
  }
  //////////////////////////////////////////
  public String getStatus()
  //////////////////////////////////////////
  {
    return (status);
  }
  //////////////////////////////////////////
  private void setStatus(String statMsg)
  //////////////////////////////////////////
  {
    if (shared != null)
    {
      // Keeps whatever shared.setStatus returns rather than statMsg itself.
      this.status = shared.setStatus(statFlags, statMsg);
    }
    else
    {
      this.status = statMsg;
    }
  }

}
