/**
 * Discovers the adapters on the managed system over SNMP and keeps their names, port WWNs and node
 * WWNs in parallel arrays with MAX_ADAPTERS slots. poll() first clears every slot, then reads the
 * adapter count and fills one slot per adapter; in loop-back mode it fills every slot with
 * synthetic values instead. While polling it also writes each adapter name found into the shared
 * state, because the port WWN query depends on it. The accessors and the update methods read or
 * rename entries in these arrays. Failures are reported through the shared status bar and leave
 * the slot holding FveShare.NULL_NAME.
 */
public class FveAdapter
{

  public static final int MAX_ADAPTERS = 8;       // Max number of supported adapters
  public static final int MAX_ADAP_PORTS = 1;
  /**
   * With one port per adapter, the port and node tables need as many entries as there are
   * adapters.
   */
  public static final int MAX_PORTS = MAX_ADAPTERS;
  public static final int MAX_PORT_CONNS = 1;
  public static final int MAX_CONNECTORS = 8;
  public static final int MAX_NODES = MAX_ADAPTERS;

  /**
   * Slot state codes, turned into display text by state2string().
   */
  private static final int NOT_FOUND  = 0;
  private static final int LINK_DOWN  = 1;
  private static final int LINK_UP    = 2;
  private static final int UNDEFINED  = 3;

  /**
   * Stays between 0 and MAX_ADAPTERS because of the clamp in poll().
   */
  private int adapterCount;               // Count updated during poll()
  /**
   * Arrays indexed by the same adapter slot; an empty or failed slot holds FveShare.NULL_NAME.
   */
  private String adapterNames[];          // Various names
  private String portWWNs[];
  private String nodeWWNs[];
  private int    adapterStates[];         // FveAdapter states
  private int    portStates[];
  private int    nodeStates[];

  private FveShare shared;
  private FveSnmp snmp;

  ////////////////////////////////////////////
  public FveAdapter(FveSnmp snmp, FveShare shared)
  ////////////////////////////////////////////
  {
    this.snmp = snmp;
    this.shared = shared;
    adapterNames = new String[MAX_ADAPTERS];
    portWWNs = new String[MAX_ADAPTERS];
    nodeWWNs = new String[MAX_ADAPTERS];
    adapterStates = new int[MAX_ADAPTERS];
    portStates = new int[MAX_ADAPTERS];
    nodeStates = new int[MAX_ADAPTERS];
    // Must run after the arrays are allocated, since it writes every slot.
    clearAdapters();
  }

  ////////////////////////////////////////////
  public void poll()
  ////////////////////////////////////////////
  {
    // Loop-back mode fills every slot with synthetic data and makes no SNMP calls.
    if (shared.loopBack)
    {
      // Set Adapter values for testing
      adapterCount = MAX_ADAPTERS;
      for (int i=0; i<adapterCount; i++)
      {
        // For example, slot 3 gets "adap3", "port3" and "node3".
        adapterNames[i] = new StringBuffer("adap").append(i).toString();
        portWWNs[i] = new StringBuffer("port").append(i).toString();
        nodeWWNs[i] = new StringBuffer("node").append(i).toString();
        // Synthetic slots report "OK - Link Down" through state2string().
        adapterStates[i] = LINK_DOWN;
        portStates[i] = LINK_DOWN;
        nodeStates[i] = LINK_DOWN;
      }
    }
    else
    {
      // Clearing first means slots left over from an earlier poll that found more adapters don't
      // survive.
      clearAdapters();

      // Only the first MAX_ADAPTERS adapters have slots.
      adapterCount = Math.min(updateAdapterCount(), MAX_ADAPTERS);
      // Zero covers a failed read, an unparsable count, or no adapters; the first two also set a
      // status message.
      if (adapterCount == 0)
      {
        return;  // give up
      }

      String aName;

      // Retrieve Adapter, Port, and Node names
      for (int i=0; i<adapterCount; i++)
      {
        // A failed read returns NULL_NAME, so the slot stays empty and isAdapterAvailable()
        // reports false for it.
        aName = getName(FveMibData.moAdapterName, i);
        if (!aName.equals(FveShare.NULL_NAME))
        {
          adapterNames[i] = aName;
          // This must come before the port WWN read below. After the loop, the shared name holds
          // the last adapter read successfully.
          shared.adapterName = aName;
          // The port WWN is read at port 0 of this adapter, which shared.adapterName names.
          portWWNs[i] = getName(FveMibData.moAdapterPortWWN, 0);
          // The node ID is read at the adapter's own index i, unlike the port WWN.
          nodeWWNs[i] = getName(FveMibData.moNodeID, i);
        }
      }
    }
  }

  ////////////////////////////////////////////
  private int updateAdapterCount()
  ////////////////////////////////////////////
  {
    String osValue;

    osValue = snmp.getOID(FveMibData.moAdapterCount);
    // A null value means the SNMP read failed, and the SNMP session's own status explains why.
    if (osValue == null)
    {
      setStatus(snmp.getStatus());
      return (0);
    }
    else
    {
      int i = shared.string2integer(osValue);
      // BAD_INT_RVAL is the sentinel string2integer returns for text that isn't a number.
      if (i == FveShare.BAD_INT_RVAL)
      {
        setStatus("Adapter Count FormatException: " + osValue);
        return (0);
      }
      else
      {
        return (i);
      }
    }
  }
  ////////////////////////////////////////////
  private String getName(MibObj mObj[], int index)
  ////////////////////////////////////////////
  {
    // Reads the MIB object at the given index and substitutes NULL_NAME on failure, so callers
    // never receive null.
    String name = snmp.getOID(mObj, index);

    if (name != null)
    {
      return (name);
    }
    setStatus(snmp.getStatus());
    return (FveShare.NULL_NAME);
  }

  ////////////////////////////////////////////
  private void clearAdapters()
  ////////////////////////////////////////////
  {
    // Resets the count and every slot, not just the first adapterCount slots.
    adapterCount = 0;
    for (int i=0; i<MAX_ADAPTERS; i++)
    {
      adapterNames[i] = FveShare.NULL_NAME;
      portWWNs[i] = FveShare.NULL_NAME;
      nodeWWNs[i] = FveShare.NULL_NAME;
      adapterStates[i] = NOT_FOUND;
      portStates[i] = NOT_FOUND;
      nodeStates[i] = NOT_FOUND;
    }
  }

  ////////////////////////////////////////////
  public int getAdapterCount()
  ////////////////////////////////////////////
  {
    return (adapterCount);
  }
  ////////////////////////////////////////////
  public String getAdapterName(int i)
  ////////////////////////////////////////////
  {
    // Checked against the array size rather than adapterCount, so slots past the count return
    // NULL_NAME; callers must pass a non-negative index.
    if (i >= FveAdapter.MAX_ADAPTERS)
    {
      return (null);
    }

    return (adapterNames[i]);
  }

  ////////////////////////////////////////////
  public String getAdapterState(int i)
  ////////////////////////////////////////////
  {
    // Indices past the current count report "Not Found" even if the slot holds old data.
    if (i >= adapterCount)
    {
      return (state2string(NOT_FOUND));
    }
    return (state2string(adapterStates[i]));
  }

  ////////////////////////////////////////////
  public boolean isAdapterAvailable(int i)
  ////////////////////////////////////////////
  {
    // Available means the index is within the polled count and the slot holds a real name.
    if (i >= adapterCount)
    {
      return (false);
    }
    if (adapterNames[i] == null)
    {
      return (false);
    }
    else if (adapterNames[i].equals(FveShare.NULL_NAME))
    {
      return (false);
    }
    return (true);
  }

  ////////////////////////////////////////////
  public String getPortWWN(int i)
  ////////////////////////////////////////////
  {
    // Bounded by MAX_PORTS, which equals the array length.
    if (i >= FveAdapter.MAX_PORTS)
    {
      return (null);
    }

    return (portWWNs[i]);
  }

  ////////////////////////////////////////////
  public String getNodeWWN(int i)
  ////////////////////////////////////////////
  {
    if (i >= FveAdapter.MAX_ADAPTERS)
    {
      return (null);
    }

    return (nodeWWNs[i]);
  }

  //////////////////////////////////////////
  public boolean updateAdapterName(String oldName, String newName)
  //////////////////////////////////////////
  {
     // Renames the first adapter entry whose name equals oldName, ignoring case.
     return (updateName(adapterNames, oldName, newName));
  }
  //////////////////////////////////////////
  public boolean updatePortWWN(String oldName, String newName)
  //////////////////////////////////////////
  {
     return (updateName(portWWNs, oldName, newName));
  }
  //////////////////////////////////////////
  public boolean updateNodeWWN(String oldName, String newName)
  //////////////////////////////////////////
  {
     return (updateName(nodeWWNs, oldName, newName));
  }
  //////////////////////////////////////////
  private boolean updateName(String list[], String oldName, String newName)
  //////////////////////////////////////////
  {
     // Scans all slots, including those past adapterCount, and replaces only the first match. For
     // example, with "adap0" and "adap1", oldName "ADAP1" replaces slot 1 and returns true.
     // oldName must not be null; null slots never match.
     for (int i=0; i<list.length; i++)
     {
       if (oldName.equalsIgnoreCase(list[i]))
       {
         list[i] = newName;
         return (true);
       }
     }
     return (false);
  }

  /*---------------------------------------------*/
  /****************** UTILITIES ******************/
  /*---------------------------------------------*/
  //////////////////////////////////////////
  public static String state2string(int state)
  //////////////////////////////////////////
  {
    // Public and static so panes can turn a state code into text without an instance; unknown
    // codes give "Undefined".
    if (state == FveAdapter.NOT_FOUND)
      return "Not Found";
    else if (state == FveAdapter.LINK_DOWN)
      return "OK - Link Down";
    else if (state == FveAdapter.LINK_UP)
      return "OK - Link Up";
    else
      return "Undefined";
  }

  //////////////////////////////////////////
  private void setStatus(String statMsg)
  //////////////////////////////////////////
  {
    // Uses the shared setStatus variant that takes no status-bar flags.
    if (shared != null)
    {
      shared.setStatus(statMsg);
    }
  }

}
