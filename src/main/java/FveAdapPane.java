/*
 * Shows one adapter's summary in a Swing panel and refreshes it from the adapter name and port WWN
 * held in the shared state. The constructor builds the layout into the parent panel once. Each
 * raise() compares the shared adapter name with the last one fetched and refreshes the fields only
 * when the name changes or the last fetch failed. The name, port count and port WWN are filled
 * locally, while model, bus type and bus location are read over SNMP. Status messages go to the
 * shared status bar under the adapter flag.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class FveAdapPane
{
  public String className = "FveAdapPane"; // overriding class
  public String classDesc = "Adapter Summary";    // Class description
  /**
   * Passed with every status message so the shared status bar knows which area the message belongs
   * to.
   */
  public int statFlags = FveShare.STAT_ADAP;    // status bar flags

  /**
   * Source of the selected adapter name and port WWN that raise() reads.
   */
  private FveShare shared;
  /**
   * Bound to the pane's SNMP session in the constructor and used by raise() to fetch the
   * SNMP-backed items.
   */
  private FveDataItem dataItem; // Used for updated FveDataObjs
  private FveSnmp snmp;
  private String status;
  /**
   * Name whose data the fields currently show; null forces the next raise() to fetch again.
   */
  private String adapterName;   // adapter name to look for

  private static final int TEXT_WIDTH = 24;  // JTextField width
  private static final int COUNT_WIDTH = 5;  // JTextField width

  // Adapter Items
  private FveDataObj name = new FveDataObj("Name",
    FveMibData.moAdapterModel, FveDataObj.TEXT, FveDataObj.STATIC,
    TEXT_WIDTH);
  private FveDataObj model = new FveDataObj("Model",
    FveMibData.moAdapterModel, FveDataObj.TEXT, FveDataObj.STATIC,
    TEXT_WIDTH);
  private FveDataObj busType = new FveDataObj("Bus Type",
    FveMibData.moAdapterBusType, FveDataObj.TEXT, FveDataObj.STATIC,
    TEXT_WIDTH);
  private FveDataObj busLoc  = new FveDataObj("Bus Location",
    FveMibData.moAdapterBusLocation, FveDataObj.TEXT, FveDataObj.STATIC,
    TEXT_WIDTH);
  private FveDataObj portCount = new FveDataObj("Port Count",
    FveMibData.moAdapterPortCount, FveDataObj.TEXT, FveDataObj.STATIC,
    COUNT_WIDTH);
  /**
   * Shown with the WWN format and filled from the shared port WWN rather than read over SNMP.
   */
  private FveDataObj port = new FveDataObj("Port WWN",
    FveMibData.moAdapterPortWWN, FveDataObj.TEXT, FveDataObj.STATIC,
    TEXT_WIDTH, FveDataObj.WWN_FMT);

  /**
   * allItems covers every field for reset and clear, while items lists only the three read over
   * SNMP; name, portCount and port are filled directly by raise().
   */
  private FveDataObj allItems[] = {name, model, busType, busLoc, portCount, port};
  private FveDataObj items[] = { model, busType, busLoc};

  //////////////////////////////////////////
  public FveAdapPane(JPanel parent, FveSnmp snmp, FveShare shared)
  //////////////////////////////////////////
  {
    this.snmp = snmp;
    this.shared = shared;
    dataItem = new FveDataItem(snmp);

    // Sub-Panels
    Container aList = new JPanel();
    // Stacks the four adapter rows vertically, in the order they are added.
    aList.setLayout(new BoxLayout(aList, BoxLayout.Y_AXIS));
    aList.add(name.textPanel());
    aList.add(model.textPanel());
    aList.add(busType.textPanel());
    aList.add(busLoc.textPanel());

    JPanel adapterPane = new JPanel();
    adapterPane.setLayout(new FlowLayout(FlowLayout.CENTER));
    adapterPane.add(aList);    // JTextFields
    adapterPane.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), " Adapter "));

    Container portCountPane = new JPanel();
    portCountPane.setLayout(new FlowLayout(FlowLayout.CENTER));
    portCountPane.add(portCount.textPanel());

    Container portPane = new JPanel();
    portPane.setLayout(new FlowLayout(FlowLayout.CENTER));
    portPane.add(port.textPanel());

    // The port count sits at the top and the port WWN at the bottom, inside a "Ports" frame.
    JPanel pList = new JPanel();
    pList.setLayout(new BorderLayout());
    pList.add(portCountPane, BorderLayout.NORTH);
    pList.add(portPane, BorderLayout.SOUTH);
    pList.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), " Ports "));

    Container mainPane = new JPanel();
    // Leaves a 10-pixel vertical gap between the Adapter frame and the Ports frame.
    mainPane.setLayout(new BorderLayout(0, 10));
    mainPane.add(adapterPane, BorderLayout.NORTH);
    mainPane.add(pList, BorderLayout.SOUTH);

    // Assemble everything
    parent.setLayout(new BorderLayout());
    // Insets are 40 top, 10 left, 0 bottom and 10 right.
    parent.setBorder(new EmptyBorder(40, 10, 0, 10));
    // Placed NORTH so the form keeps its preferred height instead of stretching to fill the
    // parent.
    parent.add(mainPane, BorderLayout.NORTH);
  }

  //////////////////////////////////////////
  public void reset()
  //////////////////////////////////////////
  {
    // Forgetting the name makes the next raise() refetch even if the selection is unchanged.
    adapterName = null;
    FveDataItem.resetItems(allItems);
  }

  //////////////////////////////////////////
  public boolean raise()
  //////////////////////////////////////////
  {
    int errorCount;
    boolean isOk = true;

    errorCount = 0;
    // This local copy shadows the field, so the field is always written as this.adapterName below.
    String adapterName = shared.adapterName;

    // A null or empty name blanks every field and returns false. The remembered name is dropped
    // too, so the next valid name is fetched again.
    if (adapterName == null || adapterName.equals(""))
    {
      this.adapterName = null;
      FveDataItem.clearItems(allItems);
      setStatus("Invalid or No Adapter Name.");
      return (false);
    }

    // Fields are refetched only when the adapter changes, or when the last fetch had errors.
    if (!adapterName.equals(this.adapterName))
    {
      // All items must be updated if adapter name changes
      this.adapterName = adapterName;
      // The name field shows the selected name directly instead of reading it over SNMP.
      name.update(adapterName);
      // Fixed at one, matching FveAdapter.MAX_ADAP_PORTS.
      portCount.update("1");
      port.update(shared.portWWN);
      // Counts the SNMP fields that failed, from 0 to 3; the loop tries every field even after a
      // failure.
      errorCount = dataItem.getItems(items);
    }
    // Set on every path past the name check, whether or not a fetch ran.
    setStatus(classDesc);
    if (errorCount != 0)
    {
      this.adapterName = null;	// fetch again on the next raise
      isOk = false;
    }

    // Returns true when the name is unchanged or the fetch had no errors; for example, a second
    // raise() with the same name returns true without SNMP traffic.
    return (isOk);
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
    // Returns the last message passed to setStatus, or null before the first one.
    return (status);
  }
  //////////////////////////////////////////
  private void setStatus(String statMsg)
  //////////////////////////////////////////
  {
    // The local copy is recorded even without a shared object, so getStatus() still works.
    if (shared != null)
    {
      shared.setStatus(statFlags, statMsg);
    }
    this.status = statMsg;
  }

}
