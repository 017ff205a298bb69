/*
 * MIB object definitions.  Each field holds one MibObj per supported
 * MIB; mo() picks the entry for the MIB selected at construction.
 */
public class FveMibData {

  /**
   * Index into each array passed to mo(). Only the constructor sets it, and it keeps the value in
   * the range 0 to MIB_COUNT - 1, which with MIB_COUNT at 1 leaves only 0.
   */
  private int selectedMib;
  public static final int POWERSAN_MIB = 0;
  /**
   * Exclusive upper bound that the constructor clamps to, and the length each definition array
   * needs for mo() to return a real entry for every selectable MIB. Raising it to 2 without adding
   * a second element to an array makes mo() give unsupportedMO for that object when MIB 1 is
   * selected, since 1 <= 1.
   */
  public static final int MIB_COUNT = 1;

  /**
   * The MIB cannot be changed after construction, so using a different MIB needs a new FveMibData.
   */
  public FveMibData(int selectedMib) {
    // Any value outside 0 to MIB_COUNT - 1 falls back to POWERSAN_MIB instead of failing, so new
    // FveMibData(5) and new FveMibData(-1) both select index 0.
    if (selectedMib >= MIB_COUNT || selectedMib < POWERSAN_MIB)
      selectedMib = POWERSAN_MIB;
    this.selectedMib = selectedMib;
  }

/*
 * Return the MibObj for the selected MIB from an array holding one per MIB.
 */
  public MibObj mo(MibObj[] mo) {
    // Returns the shared placeholder rather than indexing past the end. With selectedMib 0, an
    // empty array (length 0 <= 0) yields unsupportedMO and a one-element array yields its element;
    // a null array throws NullPointerException on the length read.
    if (mo.length <= selectedMib)
      return unsupportedMO;
    else
      return mo[selectedMib];
  }

  /**
   * Shared placeholder returned by mo() for any object with no entry for the selected MIB; it is
   * the only definition in this class built with UNSUPPORTED_CONV.
   */
  public static final MibObj unsupportedMO =
    new MibObj("unsupported", 0, MibObj.UNSUPPORTED_CONV);

  /**
   * Each definition below is a one-element array indexed by MIB number. final fixes only the array
   * reference, so replacing an element would change what mo() returns for every instance. The
   * "1.x" entries use the one-argument constructor, as do most "2.x" entries.
   */
  public static final MibObj[] moFCdriverrev = new MibObj[] {
	new MibObj("1.1")
  };

  public static final MibObj[] moSNMPsubagentrev = new MibObj[] {
	new MibObj("1.2")
  };

  /**
   * "2.1" through "2.14" are declared in order; only "2.10" passes extra constructor arguments.
   */
  public static final MibObj[] moTargetHostName = new MibObj[] {
	new MibObj("2.1")
  };

  public static final MibObj[] moTargetIPAddress = new MibObj[] {
	new MibObj("2.2")
  };

  public static final MibObj[] moTargetSystemVendor = new MibObj[] {
	new MibObj("2.3")
  };

  public static final MibObj[] moTargetOS = new MibObj[] {
	new MibObj("2.4")
  };

  public static final MibObj[] moTargetManagementPort = new MibObj[] {
	new MibObj("2.5")
  };

  public static final MibObj[] moTargetProcessor = new MibObj[] {
	new MibObj("2.6")
  };

  public static final MibObj[] moTargetProcessorCount = new MibObj[] {
	new MibObj("2.7")
  };

  public static final MibObj[] moTargetDescription = new MibObj[] {
	new MibObj("2.8")
  };

  public static final MibObj[] moMIBVersion = new MibObj[] {
	new MibObj("2.9")
  };

  /**
   * The one "2.x" entry built with the three-argument form, taking 1 as its second argument and
   * OCT2HEXSTR_CONV as its conversion.
   */
  public static final MibObj[] moLoggingLevel = new MibObj[] {
	new MibObj("2.10", 1, MibObj.OCT2HEXSTR_CONV)
  };

  public static final MibObj[] moAutoAssignSCSIID = new MibObj[] {
	new MibObj("2.11")
  };

  public static final MibObj[] moNewAdapterState = new MibObj[] {
	new MibObj("2.12")
  };

  public static final MibObj[] moFTSVersion = new MibObj[] {
	new MibObj("2.13")
  };

  public static final MibObj[] moTargetTickCount = new MibObj[] {
	new MibObj("2.14")
  };

  /**
   * "3.1" is a plain one-argument entry. After it, the "3.2.1.x" entries take 2 as their second
   * argument, the "3.3.1.x" entries 4 and the "3.4.1.x" entries 12, so each group of columns
   * shares one value.
   */
  public static final MibObj[] moAdapterCount = new MibObj[] {
	new MibObj("3.1")
  };

  public static final MibObj[] moAdapterNameIndex = new MibObj[] {
	new MibObj("3.2.1.1", 2)
  };

  public static final MibObj[] moAdapterName = new MibObj[] {
	new MibObj("3.2.1.2", 2)
  };

  public static final MibObj[] moAdapterPortCount = new MibObj[] {
	new MibObj("3.3.1.1", 4)
  };

  public static final MibObj[] moAdapterBusType = new MibObj[] {
	new MibObj("3.3.1.2", 4)
  };

  public static final MibObj[] moAdapterBusLocation = new MibObj[] {
	new MibObj("3.3.1.3", 4)
  };

  /**
   * moNodeModel reuses this same array, so a change here also changes the Model field that
   * FveNodeInfo shows.
   */
  public static final MibObj[] moAdapterModel = new MibObj[] {
	new MibObj("3.3.1.4", 4)
  };

  /**
   * The "3.4.1.x" pair shares 12; only the WWN column below it uses the hex conversion.
   */
  public static final MibObj[] moAdapterPortIndex = new MibObj[] {
	new MibObj("3.4.1.1", 12)
  };

  /**
   * Entries built with OCT2HEXSTR_CONV are mostly WWN, MAC and address-type objects. A new
   * object of the same kind should follow that pattern.
   */
  public static final MibObj[] moAdapterPortWWN = new MibObj[] {
	new MibObj("3.4.1.2", 12, MibObj.OCT2HEXSTR_CONV)
  };

  public static final MibObj[] moTargetPortWWNIndex = new MibObj[] {
	new MibObj("3.5.1.1", 16, MibObj.OCT2HEXSTR_CONV)
  };

  public static final MibObj[] moTargetPortHWType = new MibObj[] {
	new MibObj("3.5.1.2", 16)
  };

  public static final MibObj[] moTargetPortSpeed = new MibObj[] {
	new MibObj("3.5.1.3", 16)
  };

  public static final MibObj[] moTargetPortDuplex = new MibObj[] {
	new MibObj("3.5.1.4", 16)
  };

  public static final MibObj[] moTargetPortState = new MibObj[] {
	new MibObj("3.5.1.5", 16)
  };

  public static final MibObj[] moTargetPortNetwork = new MibObj[] {
	new MibObj("3.5.1.6", 16)
  };

  public static final MibObj[] moTargetPortVendor = new MibObj[] {
	new MibObj("3.5.1.7", 16)
  };

  public static final MibObj[] moTargetPortRevision = new MibObj[] {
	new MibObj("3.5.1.8", 16)
  };

  public static final MibObj[] moTargetPortSN = new MibObj[] {
	new MibObj("3.5.1.9", 16)
  };

  public static final MibObj[] moTargetPortDescript = new MibObj[] {
	new MibObj("3.5.1.10", 16)
  };

  public static final MibObj[] moTargetPortDriverVer = new MibObj[] {
	new MibObj("3.5.1.11", 16)
  };

  public static final MibObj[] moTargetPortConnectCount = new MibObj[] {
	new MibObj("3.5.1.12", 16)
  };

  /**
   * The five "3.6.1.x" entries share 48, and none of them names a conversion.
   */
  public static final MibObj[] moTargetConnIndex = new MibObj[] {
	new MibObj("3.6.1.1", 48)
  };

  public static final MibObj[] moTargetConnPHYType = new MibObj[] {
	new MibObj("3.6.1.2", 48)
  };

  public static final MibObj[] moTargetConnLinkState = new MibObj[] {
	new MibObj("3.6.1.3", 48)
  };

  public static final MibObj[] moTargetConnType = new MibObj[] {
	new MibObj("3.6.1.4", 48)
  };

  public static final MibObj[] moTargetConnLinkTrans = new MibObj[] {
	new MibObj("3.6.1.5", 48)
  };

  public static final MibObj[] moTargetFCPortTopology = new MibObj[] {
	new MibObj("3.7.1.1", 16)
  };

  public static final MibObj[] moTargetFCPortWWN = new MibObj[] {
	new MibObj("3.7.1.2", 16, MibObj.OCT2HEXSTR_CONV)
  };

  public static final MibObj[] moTargetFCPortTopologyCtrl =new MibObj[] {	
	new MibObj("3.7.1.3", 16)
  };

  public static final MibObj[] moTargetFCPortFactoryWWN  = new MibObj[] {
	new MibObj("3.7.1.4", 16, MibObj.OCT2HEXSTR_CONV)
  };

  public static final MibObj[] moTargetFCPortMACAddr = new MibObj[] {
	new MibObj("3.7.1.5", 16, MibObj.OCT2HEXSTR_CONV)
  };

  public static final MibObj[] moTargetFCPortFactoryMAC  = new MibObj[] {
	new MibObj("3.7.1.6", 16, MibObj.OCT2HEXSTR_CONV)
  };

  public static final MibObj[] moTargetFCPortFCAddr = new MibObj[] {
	new MibObj("3.7.1.7", 16, MibObj.OCT2HEXSTR_CONV)
  };

  public static final MibObj[] moTargetFCPortUseHardAddr = new MibObj[] {
	new MibObj("3.7.1.8", 16)
  };

  public static final MibObj[] moTargetFCPortReqFCPAddr = new MibObj[] {
	new MibObj("3.7.1.9", 16, MibObj.OCT2HEXSTR_CONV)
  };

  public static final MibObj[] moTargetFCPortLoopMember = new MibObj[] {
	new MibObj("3.7.1.10", 16)
  };

  public static final MibObj[] moTargetFCPortMaxFrameDataSiz = new MibObj[] {
	new MibObj("3.7.1.11", 16)
  };

  public static final MibObj[] moTargetFCPortFrameDataSiz = new MibObj[] {
	new MibObj("3.7.1.12", 16)
  };

  public static final MibObj[] moTargetFCPortSuppClasses = new MibObj[] {
	new MibObj("3.7.1.13", 16, MibObj.OCT2HEXSTR_CONV)
  };

  public static final MibObj[] moTargetFCPortLoopDuplex = new MibObj[] {
	new MibObj("3.7.1.14", 16)
  };

  public static final MibObj[] moTargetFCPortTXSeq = new MibObj[] {
	new MibObj("3.7.1.15", 16)
  };

  public static final MibObj[] moTargetFCPortRXSeq = new MibObj[] {
	new MibObj("3.7.1.16", 16)
  };

  /**
   * From ".15" through ".27", each entry uses the plain two-argument form.
   */
  public static final MibObj[] moTargetFCPortTXBytes = new MibObj[] {
	new MibObj("3.7.1.17", 16)
  };

  public static final MibObj[] moTargetFCPortRXBytes = new MibObj[] {
	new MibObj("3.7.1.18", 16)
  };

  public static final MibObj[] moTargetFCPortTXErrs = new MibObj[] {
	new MibObj("3.7.1.19", 16)
  };

  public static final MibObj[] moTargetFCPortRXErrs = new MibObj[] {
	new MibObj("3.7.1.20", 16)
  };

  public static final MibObj[] moTargetFCPortTXDisc = new MibObj[] {
	new MibObj("3.7.1.21", 16)
  };

  public static final MibObj[] moTargetFCPortRXDisc = new MibObj[] {
	new MibObj("3.7.1.22", 16)
  };

  public static final MibObj[] moTargetFCPortRXCRC = new MibObj[] {
	new MibObj("3.7.1.23", 16)
  };

  public static final MibObj[] moTargetFCPortRXBadChar = new MibObj[] {
	new MibObj("3.7.1.24", 16)
  };

  public static final MibObj[] moTargetFCPortLossOfSig = new MibObj[] {
	new MibObj("3.7.1.25", 16)
  };

  public static final MibObj[] moTargetFCPortLossOfSync = new MibObj[] {
	new MibObj("3.7.1.26", 16)
  };

  public static final MibObj[] moTargetFCPortLinkFail = new MibObj[] {
	new MibObj("3.7.1.27", 16)
  };

  /**
   * "4.1" is a plain one-argument entry; the "4.2.1.x" pair after it shares 64, and only its ID
   * column is hex-converted.
   */
  public static final MibObj[] moNodeCount = new MibObj[] {
	new MibObj("4.1")
  };

  public static final MibObj[] moNodeIDIndex = new MibObj[] {
	new MibObj("4.2.1.1", 64)
  };

  public static final MibObj[] moNodeID = new MibObj[] {
	new MibObj("4.2.1.2", 64, MibObj.OCT2HEXSTR_CONV)
  };

  /**
   * The "4.3.1.x" entries share 128, and only this WWN column uses OCT2HEXSTR_CONV. FveNodeInfo
   * builds its WWN, Type, Vendor, Ports, Remotes and FCP/SCSI fields from this group.
   */
  public static final MibObj[] moNodeWWN  = new MibObj[] {
	new MibObj("4.3.1.1", 128, MibObj.OCT2HEXSTR_CONV)
  };

  public static final MibObj[] moNodePortCount = new MibObj[] {
	new MibObj("4.3.1.2", 128)
  };

  public static final MibObj[] moNodeRemoteNodeCount = new MibObj[] {
	new MibObj("4.3.1.3", 128)
  };

  public static final MibObj[] moNodeType = new MibObj[] {
	new MibObj("4.3.1.4", 128)
  };

  public static final MibObj[] moNodeVendor = new MibObj[] {
	new MibObj("4.3.1.5", 128)
  };

  public static final MibObj[] moNodeModel = moAdapterModel;

  public static final MibObj[] moNodeFCPEnabled = new MibObj[] {
	new MibObj("4.3.1.7", 128)
  };

  public static final MibObj[] moNodeIPEnabled = new MibObj[] {
	new MibObj("4.3.1.8", 128)
  };

  public static final MibObj[] moNodeSendOps = new MibObj[] {
	new MibObj("4.3.1.9", 128)
  };

  public static final MibObj[] moNodeRcvOps = new MibObj[] {
	new MibObj("4.3.1.10", 128)
  };

  public static final MibObj[] moNodeSendBytes = new MibObj[] {
	new MibObj("4.3.1.11", 128)
  };

  public static final MibObj[] moNodeRcvBytes = new MibObj[] {
	new MibObj("4.3.1.12", 128)
  };

  public static final MibObj[] moNodeSendErrs = new MibObj[] {
	new MibObj("4.3.1.13", 128)
  };

  public static final MibObj[] moNodeRcvErrs = new MibObj[] {
	new MibObj("4.3.1.14", 128)
  };

  public static final MibObj[] moNodeSendDisc = new MibObj[] {
	new MibObj("4.3.1.15", 128)
  };

  public static final MibObj[] moNodeRcvDisc = new MibObj[] {
	new MibObj("4.3.1.16", 128)
  };

  public static final MibObj[] moNodeIOMetrics = new MibObj[] {
	new MibObj("4.3.1.17", 128)
  };

  public static final MibObj[] moNodeMBMetrics = new MibObj[] {
	new MibObj("4.3.1.18", 128)
  };

  /**
   * Thirteen "4.4.1.x" entries follow, each with 128 and no conversion.
   */
  public static final MibObj[] moNodeFCPNodeName  = new MibObj[] {
	new MibObj("4.4.1.1", 128)
  };

  public static final MibObj[] moNodeFCPNodeStatus = new MibObj[] {
	new MibObj("4.4.1.2", 128)
  };

  public static final MibObj[] moNodeFCPClassPref = new MibObj[] {
	new MibObj("4.4.1.3", 128)
  };

  public static final MibObj[] moNodeFCPTargetThrottle = new MibObj[] {
	new MibObj("4.4.1.4", 128)
  };

  public static final MibObj[] moNodeFCPLUNThrottle = new MibObj[] {
	new MibObj("4.4.1.5", 128)
  };

  public static final MibObj[] moNodeFCPSendOps = new MibObj[] {
	new MibObj("4.4.1.6", 128)
  };

  public static final MibObj[] moNodeFCPRcvOps = new MibObj[] {
	new MibObj("4.4.1.7", 128)
  };

  public static final MibObj[] moNodeFCPSendBytes  = new MibObj[] {
	new MibObj("4.4.1.8", 128)
  };

  public static final MibObj[] moNodeFCPRcvBytes = new MibObj[] {
	new MibObj("4.4.1.9", 128)
  };

  public static final MibObj[] moNodeFCPSendErrs  = new MibObj[] {
	new MibObj("4.4.1.10", 128)
  };

  public static final MibObj[] moNodeFCPRcvErrs = new MibObj[] {
	new MibObj("4.4.1.11", 128)
  };

  public static final MibObj[] moNodeFCPSendDisc  = new MibObj[] {
	new MibObj("4.4.1.12", 128)
  };

  public static final MibObj[] moNodeFCPRcvDisc = new MibObj[] {
	new MibObj("4.4.1.13", 128)
  };

  /**
   * Fourteen "4.5.1.x" entries follow, again each with 128 and no conversion.
   */
  public static final MibObj[] moNodeIPNodeName = new MibObj[] {
	new MibObj("4.5.1.1", 128)
  };

  public static final MibObj[] moNodeIPNodeState = new MibObj[] {
	new MibObj("4.5.1.2", 128)
  };

  public static final MibObj[] moNodeIPNodeStatus = new MibObj[] {
	new MibObj("4.5.1.3", 128)
  };

  public static final MibObj[] moNodeIPMTU = new MibObj[] {
	new MibObj("4.5.1.4", 128)
  };

  public static final MibObj[] moNodeIPARPHardwareType = new MibObj[] {
	new MibObj("4.5.1.5", 128)
  };

  public static final MibObj[] moNodeIPClassPref  = new MibObj[] {
	new MibObj("4.5.1.6", 128)
  };

  public static final MibObj[] moNodeIPSendOps  = new MibObj[] {
	new MibObj("4.5.1.7", 128)
  };

  public static final MibObj[] moNodeIPRcvOps = new MibObj[] {
	new MibObj("4.5.1.8", 128)
  };

  public static final MibObj[] moNodeIPSendBytes  = new MibObj[] {
	new MibObj("4.5.1.9", 128)
  };

  public static final MibObj[] moNodeIPRcvBytes = new MibObj[] {
	new MibObj("4.5.1.10", 128)
  };

  public static final MibObj[] moNodeIPSendErrs = new MibObj[] {
	new MibObj("4.5.1.11", 128)
  };

  public static final MibObj[] moNodeIPRcvErrs = new MibObj[] {
	new MibObj("4.5.1.12", 128)
  };

  public static final MibObj[] moNodeIPSendDisc = new MibObj[] {
	new MibObj("4.5.1.13", 128)
  };

  public static final MibObj[] moNodeIPRcvDisc  = new MibObj[] {
	new MibObj("4.5.1.14", 128)
  };

  /**
   * "4.6.1.x" shares 384 and "4.7.1.x" shares 640; in each pair the index column is plain and the
   * WWN column is hex-converted.
   */
  public static final MibObj[] moNodePortIndex = new MibObj[] {
	new MibObj("4.6.1.1", 384)
  };

  public static final MibObj[] moNodePortWWN = new MibObj[] {
	new MibObj("4.6.1.2", 384, MibObj.OCT2HEXSTR_CONV)
  };

  public static final MibObj[] moRemNodeIDIndex = new MibObj[] {
	new MibObj("4.7.1.1", 640)
  };

  public static final MibObj[] moRemNodeWWN = new MibObj[] {
	new MibObj("4.7.1.2", 640, MibObj.OCT2HEXSTR_CONV)
  };

  public static final MibObj[] moRemNodePortCount = new MibObj[] {
	new MibObj("4.8.1.1", 1152)
  };

  public static final MibObj[] moRemNodeType = new MibObj[] {
	new MibObj("4.8.1.2", 1152, MibObj.OCT2HEXSTR_CONV)
  };

  public static final MibObj[] moRemNodeSupportedClasses = new MibObj[] {
	new MibObj("4.8.1.3", 1152, MibObj.OCT2HEXSTR_CONV)
  };

  public static final MibObj[] moRemNodeSCSIServiceClass = new MibObj[] {
	new MibObj("4.9.1.1", 1152)
  };

  public static final MibObj[] moRemNodeSCSITargetID = new MibObj[] {
	new MibObj("4.9.1.2", 1152)
  };

  public static final MibObj[] moRemNodeBlocked = new MibObj[] {
	new MibObj("4.9.1.3", 1152)
  };

  public static final MibObj[] moRemNodeNumOfLUNS = new MibObj[] {
	new MibObj("4.9.1.4", 1152)
  };

  public static final MibObj[] moRemNodeFCECHO = new MibObj[] {
	new MibObj("4.9.1.5", 1152)
  };

  public static final MibObj[] moRemNodeSCSIType = new MibObj[] {
	new MibObj("4.9.1.6", 1152)
  };

  public static final MibObj[] moRemNodeIPServiceClass = new MibObj[] {
	new MibObj("4.10.1.1", 1152)
  };

  public static final MibObj[] moRemNodeMACAddr = new MibObj[] {
	new MibObj("4.10.1.2", 1152, MibObj.OCT2HEXSTR_CONV)
  };

  public static final MibObj[] moRemNodeIPAddr = new MibObj[] {
	new MibObj("4.10.1.3", 1152)
  };

  public static final MibObj[] moRemNodeName = new MibObj[] {
	new MibObj("4.10.1.4", 1152)
  };

  public static final MibObj[] moRemNodeICMPEcho = new MibObj[] {
	new MibObj("4.10.1.5", 1152)
  };

  public static final MibObj[] moRemNodePortIndex = new MibObj[] {
	new MibObj("4.11.1.1", 3200)
  };

  public static final MibObj[] moRemNodePortWWN = new MibObj[] {
	new MibObj("4.11.1.2", 3200, MibObj.OCT2HEXSTR_CONV)
  };

  public static final MibObj[] moRemNodePortFCAddr = new MibObj[] {
	new MibObj("4.12.1.1", 5248, MibObj.OCT2HEXSTR_CONV)
  };

  /**
   * The ten "4.13.1.x" entries share 9344; only ".3" and ".10" use OCT2HEXSTR_CONV.
   */
  public static final MibObj[] moRemLUNIndex = new MibObj[] {
	new MibObj("4.13.1.1", 9344)
  }; 

  public static final MibObj[] moRemLUNNumber = new MibObj[] {
	new MibObj("4.13.1.2", 9344)
  };

  public static final MibObj[] moRemLUNAddr = new MibObj[] {
	new MibObj("4.13.1.3", 9344, MibObj.OCT2HEXSTR_CONV)
  };

  public static final MibObj[] moRemLUNBlocked = new MibObj[] {
	new MibObj("4.13.1.4", 9344)
  };

  public static final MibObj[] moRemLUNInquiryData = new MibObj[] {
	new MibObj("4.13.1.5", 9344)
  };

  public static final MibObj[] moRemLUNTestUnitReady = new MibObj[] {
	new MibObj("4.13.1.6", 9344)
  };

  public static final MibObj[] moRemLUNInquiryOp = new MibObj[] {
	new MibObj("4.13.1.7", 9344)
  };

  public static final MibObj[] moRemLUNReadCapOp = new MibObj[] {
	new MibObj("4.13.1.8", 9344)
  };

  public static final MibObj[] moRemLUNThrottle = new MibObj[] {
	new MibObj("4.13.1.9", 9344)
  };

  public static final MibObj[] moRemLUNInquiryOctet = new MibObj[] {
	new MibObj("4.13.1.10", 9344, MibObj.OCT2HEXSTR_CONV)
  };

  public static final MibObj[] moLogFileSize = new MibObj[] {
	new MibObj("5.1.0", 0)
  };

  public static final MibObj[] moLogReadBytes = new MibObj[] {
	new MibObj("5.2.1.3", 0)
  };

  public static final MibObj[] moLogWriteMsg = new MibObj[] {
	new MibObj("5.3.0", 0)
  };
}
