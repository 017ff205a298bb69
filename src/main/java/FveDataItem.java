/**
 * Resets, clears and fetches FveDataObj fields. Each fetch reads the field's MIB object at an
 * index through FveSnmp and either updates the field with the value or marks it as failed with
 * "n/a" and the SNMP status. Instance overloads use the session given to the constructor, while
 * static overloads take one as a parameter; every fetch ends in getItem(obj, index, snmp). The
 * status field is static, so every instance and the static calls share the message from the last
 * failure.
 */
public class FveDataItem
{
  /**
   * Text shown in a field whose read failed.
   */
  public static String OID_ERROR = "n/a";
  /**
   * Static, so it is shared by all instances and the static methods.
   */
  private static String status = null;
  private FveSnmp snmp;

  public FveDataItem(FveSnmp snmp)
  {
    this.snmp = snmp;
  }
  //////////////////////////////////////////
  public void setStatus(String statMsg)
  //////////////////////////////////////////
  {
    // An instance method that writes the static field, so it changes the status seen by every
    // instance.
    FveDataItem.status = statMsg;
  }
  //////////////////////////////////////////
  public String getStatus()
  //////////////////////////////////////////
  {
    return (status);
  }

  //////////////////////////////////////////
  public static void resetItem(FveDataObj obj)
  //////////////////////////////////////////
  {
    obj.reset();
  }
  //////////////////////////////////////////
  public static void resetItems(FveDataObj objList[])
  //////////////////////////////////////////
  {
    for (int i=0; i<objList.length; i++)
    {
      objList[i].reset();
    }
  }

  //////////////////////////////////////////
  public static void clearItem(FveDataObj obj)
  //////////////////////////////////////////
  {
    obj.clear();
  }
  //////////////////////////////////////////
  public static void clearItems(FveDataObj objList[])
  //////////////////////////////////////////
  {
    for (int i=0; i<objList.length; i++)
    {
      objList[i].clear();
    }
  }

  //////////////////////////////////////////
  public boolean getItem(FveDataObj obj)
  //////////////////////////////////////////
  {
    // Uses index 0 and this instance's SNMP session.
    return (getItem(obj, 0, snmp));
  }
  //////////////////////////////////////////
  public static boolean getItem(FveDataObj obj, FveSnmp snmp)
  //////////////////////////////////////////
  {
    return (getItem(obj, 0, snmp));
  }
  //////////////////////////////////////////
  public static boolean getItem(FveDataObj obj, int index, FveSnmp snmp)
  //////////////////////////////////////////
  {
    String oid;

    // Clears the field's previous status, so a successful read leaves none.
    obj.setStatus(null);

    // With debugValues set, the field takes a made-up value; where there is none, it is read.
    oid = FveShare.debugValues ? obj.getDebugValue() : null;
    // A null debug value falls back to the real SNMP read.
    if (oid == null) oid = snmp.getOID(obj.mObj, index);

    if (oid != null)
    {
      obj.update(oid, true, null);
      return (true);
    }
    else
    {
      // Only failures overwrite this message; successful reads leave the previous one in place.
      status = snmp.getStatus(); // save status
      obj.error(OID_ERROR, status);
      return (false);
    }
  }

  //////////////////////////////////////////
  public int getItems(FveDataObj objList[])
  //////////////////////////////////////////
  {
    return (getItems(objList, 0, snmp));
  }
  //////////////////////////////////////////
  public static int getItems(FveDataObj objList[], FveSnmp snmp)
  //////////////////////////////////////////
  {
    return (getItems(objList, 0, snmp));
  }
  //////////////////////////////////////////
  public static int getItems(FveDataObj objList[], int index, FveSnmp snmp)
  //////////////////////////////////////////
  {
    int errorCount = 0;

    // Carries on after a failure, so every item is tried; for example, three items with one failed
    // read return 1.
    for (int i=0; i<objList.length; i++)
    {
      if (!getItem(objList[i], index, snmp))
      {
        ++errorCount;
      }
    }
    return (errorCount);
  }

}
