/**
 * Holds the names of an SNMP MIB tree: one full base OID prefix, dotted suffixes relative to it
 * grouped under first arcs 1 to 5, and a set of int codes for index kinds. Each suffix is built by
 * concatenating a group constant such as "3" with a literal, so every String here is a
 * compile-time constant that javac folds and inlines into any class that reads it. After changing
 * one, recompile the classes that use it, or they keep the old text. The class has no methods or
 * instance state, so nothing depends on call order.
 */
public class PowerSAN
{
    //PowerSAN MIB global Definition
    
    public final static String         PowerSAN_OID_BASE           = ".1.3.6.1.4.1.185.3";
    //Object ID Start with 1
    public final static String         fcRevisions                 = "1";  
    /**
     * Suffixes carry no leading dot and leave out the base, so this one is "1.1". Joining it
     * straight onto the base, which ends in "3", would give "...31.1", a different arc, so a dot
     * is needed between the two.
     */
    public final static String         FCdriverrev                 = fcRevisions + ".1";
    /**
     * This evaluates to "1.2". Unlike the log scalars of group 5, no scalar suffix built from a
     * group constant ends with a .0 instance arc.
     */
    public final static String         SNMPsubagentrev             = fcRevisions + ".2";

    //Object ID Start with 2
    public final static String         targetHostObjs              = "2";
    /**
     * Group 2 holds fourteen sibling leaves, .1 through .14, each one arc below "2"; this one is
     * "2.1".
     */
    public final static String         targetHostName              = targetHostObjs + ".1";
    public final static String         targetIPAddress             = targetHostObjs + ".2";
    public final static String         targetSystemVendor          = targetHostObjs + ".3";
    public final static String         targetOS                    = targetHostObjs + ".4";
    public final static String         targetManagementPort        = targetHostObjs + ".5";
    public final static String         targetProcessor             = targetHostObjs + ".6";
    public final static String         targetProcessorCount        = targetHostObjs + ".7";
    public final static String         targetDescription           = targetHostObjs + ".8";
    public final static String         MIBVersion                  = targetHostObjs + ".9";
    /**
     * Writing static final instead of final static changes nothing; this is still a folded
     * constant, "2.10".
     */
    public static final String         loggingLevel                = targetHostObjs + ".10";
    public final static String         autoAssignSCSIID            = targetHostObjs + ".11";
    public final static String         newAdapterState             = targetHostObjs + ".12";
    public final static String         FTSVersion                  = targetHostObjs + ".13";
    /**
     * This is the highest arc in group 2, "2.14". A new leaf would take "2.15", so no existing
     * suffix changes meaning.
     */
    public final static String         targetTickCount             = targetHostObjs + ".14";


    //Object ID Start with 3
    public final static String         physicalManagementObjs      = "3"; 

    // Adapter Table
    public final static String         adapterCount                = physicalManagementObjs + ".1";
    public final static String         adapterNameIndex            = physicalManagementObjs + ".2.1.1"; //index oid
    public final static String         adapterName                 = physicalManagementObjs + ".2.1.2"; //index oid

    // A_Table 
    public final static String         adapterPortCount            = physicalManagementObjs + ".3.1.1"; //index oid
    public final static String         adapterBusType              = physicalManagementObjs + ".3.1.2"; //index oid
    public final static String         adapterBusLocation          = physicalManagementObjs + ".3.1.3"; //index oid
    public final static String         adapterModel                = physicalManagementObjs + ".3.1.4"; //index oid

    // AP_Table oid
    public final static String         adapterPortIndex            = physicalManagementObjs + ".4.1.1"; //index oid
    public final static String         adapterPortWWN              = physicalManagementObjs + ".4.1.2"; //index oid

    // TP_Table oid
    public final static String         targetPortWWNIndex          = physicalManagementObjs + ".5.1.1"; //index oid
    public final static String         targetPortHWType            = physicalManagementObjs + ".5.1.2"; //index oid
    public final static String         targetPortSpeed             = physicalManagementObjs + ".5.1.3"; //index oid
    public final static String         targetPortDuplex            = physicalManagementObjs + ".5.1.4"; //index oid
    public final static String         targetPortState             = physicalManagementObjs + ".5.1.5"; //index oid
    public final static String         targetPortNetwork           = physicalManagementObjs + ".5.1.6"; //index oid
    public final static String         targetPortVendor            = physicalManagementObjs + ".5.1.7"; //index oid
    public final static String         targetPortRevision          = physicalManagementObjs + ".5.1.8"; //index oid
    public final static String         targetPortSN                = physicalManagementObjs + ".5.1.9"; //index oid
    public final static String         targetPortDescript          = physicalManagementObjs + ".5.1.10"; //index oid
    public final static String         targetPortDriverVer         = physicalManagementObjs + ".5.1.11"; //index oid
    /**
     * This is column 12, the last column of table 5.
     */
    public final static String         targetPortConnectCount      = physicalManagementObjs + ".5.1.12"; //index oid

    // TC_Table oid
    public final static String         targetConnIndex             = physicalManagementObjs + ".6.1.1"; //index oid
    public final static String         targetConnPHYType           = physicalManagementObjs + ".6.1.2"; //index oid
    public final static String         targetConnLinkState         = physicalManagementObjs + ".6.1.3"; //index oid
    public final static String         targetConnType              = physicalManagementObjs + ".6.1.4"; //index oid
    public final static String         targetConnLinkTrans         = physicalManagementObjs + ".6.1.5"; //index oid

    public final static String         targetFCPortTopology        = physicalManagementObjs + ".7.1.1"; //index oid
    public final static String         targetFCPortWWN             = physicalManagementObjs + ".7.1.2"; //index oid
    public final static String         targetFCPortTopologyCtrl    = physicalManagementObjs + ".7.1.3"; //index oid
    public final static String         targetFCPortFactoryWWN      = physicalManagementObjs + ".7.1.4"; //index oid
    public final static String         targetFCPortMACAddr         = physicalManagementObjs + ".7.1.5"; //index oid
    public final static String         targetFCPortFactoryMAC      = physicalManagementObjs + ".7.1.6"; //index oid
    public final static String         targetFCPortFCAddr          = physicalManagementObjs + ".7.1.7"; //index oid
    public final static String         targetFCPortUseHardAddr     = physicalManagementObjs + ".7.1.8"; //index oid
    public final static String         targetFCPortReqFCPAddr      = physicalManagementObjs + ".7.1.9"; //index oid
    public final static String         targetFCPortLoopMember      = physicalManagementObjs + ".7.1.10"; //index oid
    public final static String         targetFCPortMaxFrameDataSiz = physicalManagementObjs + ".7.1.11"; //index oid
    public final static String         targetFCPortFrameDataSiz    = physicalManagementObjs + ".7.1.12"; //index oid
    public final static String         targetFCPortSuppClasses     = physicalManagementObjs + ".7.1.13"; //index oid
    public final static String         targetFCPortLoopDuplex      = physicalManagementObjs + ".7.1.14"; //index oid
    public final static String         targetFCPortTXSeq           = physicalManagementObjs + ".7.1.15"; //index oid
    public final static String         targetFCPortRXSeq           = physicalManagementObjs + ".7.1.16"; //index oid
    public final static String         targetFCPortTXBytes         = physicalManagementObjs + ".7.1.17"; //index oid
    public final static String         targetFCPortRXBytes         = physicalManagementObjs + ".7.1.18"; //index oid
    public final static String         targetFCPortTXErrs          = physicalManagementObjs + ".7.1.19"; //index oid
    public final static String         targetFCPortRXErrs          = physicalManagementObjs + ".7.1.20"; //index oid
    public final static String         targetFCPortTXDisc          = physicalManagementObjs + ".7.1.21"; //index oid
    public final static String         targetFCPortRXDisc          = physicalManagementObjs + ".7.1.22"; //index oid
    public final static String         targetFCPortRXCRC           = physicalManagementObjs + ".7.1.23"; //index oid
    public final static String         targetFCPortRXBadChar       = physicalManagementObjs + ".7.1.24"; //index oid
    public final static String         targetFCPortLossOfSig       = physicalManagementObjs + ".7.1.25"; //index oid
    public final static String         targetFCPortLossOfSync      = physicalManagementObjs + ".7.1.26"; //index oid
    public final static String         targetFCPortLinkFail        = physicalManagementObjs + ".7.1.27"; //index oid

    /**
     * Group 4 uses the same concatenation scheme. It has one scalar at "4.1" and tables 2 through
     * 13, each with entry arc 1.
     */
    public final static String         protocolManagementObjs       = "4";
    /**
     * This evaluates to "4.1" and carries no .0 instance arc, like the other scalars built from a
     * group constant.
     */
    public final static String         nodeCount                    = protocolManagementObjs + ".1";
    public final static String         nodeIDIndex                  = protocolManagementObjs + ".2.1.1"; //index oid
    public final static String         nodeID                       = protocolManagementObjs + ".2.1.2"; //index oid

    public final static String         nodeWWN                      = protocolManagementObjs + ".3.1.1"; //index oid
    public final static String         nodePortCount                = protocolManagementObjs + ".3.1.2"; //index oid
    public final static String         nodeRemoteNodeCount          = protocolManagementObjs + ".3.1.3"; //index oid
    public final static String         nodeType                     = protocolManagementObjs + ".3.1.4"; //index oid
    public final static String         nodeVendor                   = protocolManagementObjs + ".3.1.5"; //index oid
    public final static String         nodeModel                    = protocolManagementObjs + ".3.1.6"; //index oid
    public final static String         nodeFCPEnabled               = protocolManagementObjs + ".3.1.7"; //index oid
    public final static String         nodeIPEnabled                = protocolManagementObjs + ".3.1.8"; //index oid
    public final static String         nodeSendOps                  = protocolManagementObjs + ".3.1.9"; //index oid
    public final static String         nodeRcvOps                   = protocolManagementObjs + ".3.1.10"; //index oid
    public final static String         nodeSendBytes                = protocolManagementObjs + ".3.1.11"; //index oid
    public final static String         nodeRcvBytes                 = protocolManagementObjs + ".3.1.12"; //index oid
    public final static String         nodeSendErrs                 = protocolManagementObjs + ".3.1.13"; //index oid
    public final static String         nodeRcvErrs                  = protocolManagementObjs + ".3.1.14"; //index oid
    public final static String         nodeSendDisc                 = protocolManagementObjs + ".3.1.15"; //index oid
    public final static String         nodeRcvDisc                  = protocolManagementObjs + ".3.1.16"; //index oid
    public final static String         nodeIOMetrics                = protocolManagementObjs + ".3.1.17"; //index oid
    public final static String         nodeMBMetrics                = protocolManagementObjs + ".3.1.18"; //index oid

    public final static String         nodeFCPNodeName              = protocolManagementObjs + ".4.1.1"; //index oid
    public final static String         nodeFCPNodeStatus            = protocolManagementObjs + ".4.1.2"; //index oid
    public final static String         nodeFCPClassPref             = protocolManagementObjs + ".4.1.3"; //index oid
    public final static String         nodeFCPTargetThrottle        = protocolManagementObjs + ".4.1.4"; //index oid
    public final static String         nodeFCPLUNThrottle           = protocolManagementObjs + ".4.1.5"; //index oid
    public final static String         nodeFCPSendOps               = protocolManagementObjs + ".4.1.6"; //index oid
    public final static String         nodeFCPRcvOps                = protocolManagementObjs + ".4.1.7"; //index oid
    public final static String         nodeFCPSendBytes             = protocolManagementObjs + ".4.1.8"; //index oid
    public final static String         nodeFCPRcvBytes              = protocolManagementObjs + ".4.1.9"; //index oid
    public final static String         nodeFCPSendErrs              = protocolManagementObjs + ".4.1.10"; //index oid
    public final static String         nodeFCPRcvErrs               = protocolManagementObjs + ".4.1.11"; //index oid
    public final static String         nodeFCPSendDisc              = protocolManagementObjs + ".4.1.12"; //index oid
    public final static String         nodeFCPRcvDisc               = protocolManagementObjs + ".4.1.13"; //index oid

    public final static String         nodeIPNodeName               = protocolManagementObjs + ".5.1.1"; //index oid
    public final static String         nodeIPNodeState              = protocolManagementObjs + ".5.1.2"; //index oid
    public final static String         nodeIPNodeStatus             = protocolManagementObjs + ".5.1.3"; //index oid
    public final static String         nodeIPMTU                    = protocolManagementObjs + ".5.1.4"; //index oid
    public final static String         nodeIPARPHardwareType        = protocolManagementObjs + ".5.1.5"; //index oid
    public final static String         nodeIPClassPref              = protocolManagementObjs + ".5.1.6"; //index oid
    public final static String         nodeIPSendOps                = protocolManagementObjs + ".5.1.7"; //index oid
    public final static String         nodeIPRcvOps                 = protocolManagementObjs + ".5.1.8"; //index oid
    public final static String         nodeIPSendBytes              = protocolManagementObjs + ".5.1.9"; //index oid
    public final static String         nodeIPRcvBytes               = protocolManagementObjs + ".5.1.10"; //index oid
    public final static String         nodeIPSendErrs               = protocolManagementObjs + ".5.1.11"; //index oid
    public final static String         nodeIPRcvErrs                = protocolManagementObjs + ".5.1.12"; //index oid
    public final static String         nodeIPSendDisc               = protocolManagementObjs + ".5.1.13"; //index oid
    public final static String         nodeIPRcvDisc                = protocolManagementObjs + ".5.1.14"; //index oid

    public final static String         nodePortIndex                = protocolManagementObjs + ".6.1.1"; //index oid
    public final static String         nodePortWWN                  = protocolManagementObjs + ".6.1.2"; //index oid

    public final static String         remNodeIDIndex               = protocolManagementObjs + ".7.1.1"; //index oid
    public final static String         remNodeWWN                   = protocolManagementObjs + ".7.1.2"; //index oid

    public final static String         remNodePortCount             = protocolManagementObjs + ".8.1.1"; //index oid
    public final static String         remNodeType                  = protocolManagementObjs + ".8.1.2"; //index oid
    public final static String         remNodeSupportedClasses      = protocolManagementObjs + ".8.1.3"; //index oid

    public final static String         remNodeSCSIServiceClass      = protocolManagementObjs + ".9.1.1"; //index oid
    public final static String         remNodeSCSITargetID          = protocolManagementObjs + ".9.1.2"; //index oid
    public final static String         remNodeBlocked               = protocolManagementObjs + ".9.1.3"; //index oid
    public final static String         remNodeNumOfLUNS             = protocolManagementObjs + ".9.1.4"; //index oid
    public final static String         remNodeFCECHO                = protocolManagementObjs + ".9.1.5"; //index oid
    public final static String         remNodeSCSIType              = protocolManagementObjs + ".9.1.6"; //index oid

    public final static String         remNodeIPServiceClass        = protocolManagementObjs + ".10.1.1"; //index oid
    public final static String         remNodeMACAddr               = protocolManagementObjs + ".10.1.2"; //index oid
    public final static String         remNodeIPAddr                = protocolManagementObjs + ".10.1.3"; //index oid
    public final static String         remNodeName                  = protocolManagementObjs + ".10.1.4"; //index oid
    public final static String         remNodeICMPEcho              = protocolManagementObjs + ".10.1.5"; //index oid

    public final static String         remNodePortIndex             = protocolManagementObjs + ".11.1.1"; //index oid
    public final static String         remNodePortWWN               = protocolManagementObjs + ".11.1.2"; //index oid

    public final static String         remNodePortFCAddr            = protocolManagementObjs + ".12.1.1"; //index oid

    public final static String         remLUNIndex                  = protocolManagementObjs + ".13.1.1"; //index oid
    public final static String         remLUNNumber                 = protocolManagementObjs + ".13.1.2"; //index oid
    public final static String         remLUNAddr                   = protocolManagementObjs + ".13.1.3"; //index oid
    public final static String         remLUNBlocked                = protocolManagementObjs + ".13.1.4"; //index oid
    public final static String         remLUNInquiryData            = protocolManagementObjs + ".13.1.5"; //index oid
    public final static String         remLUNTestUnitReady          = protocolManagementObjs + ".13.1.6"; //index oid
    public final static String         remLUNInquiryOp              = protocolManagementObjs + ".13.1.7"; //index oid
    public final static String         remLUNReadCapOp              = protocolManagementObjs + ".13.1.8"; //index oid
    public final static String         remLUNThrottle               = protocolManagementObjs + ".13.1.9"; //index oid
    public final static String         remLUNInquiryOctet           = protocolManagementObjs + ".13.1.10"; //index oid

    //Object ID Start with 5
    //Log File table
    public static final String         logFileSize                  = "5.1.0";
    /**
     * The group 5 constants are written as whole literals, since no constant holds "5".
     * logFileSize and logWriteMsg already end in the scalar instance arc 0, unlike the scalars
     * above. This one is column 3 of table 2, and no constants are declared for columns 1 and 2.
     */
    public static final String         logReadBytes                 = "5.2.1.3"; //index oid

    //Log Message
    public static final String         logWriteMsg                  = "5.3.0";
        

    /*
    ** Index  ** References
    */
    public final static int  NO_INDEX             = 0;      // structure_ptr -> no index
    /**
     * The codes are distinct powers of two, 2^0 through 2^14, so each owns one bit and several
     * ORed into one int decode uniquely: ADAP_NAME_IDX | ADAP_PORT_IDX is 2 | 8 = 10, and 10 &
     * ADAP_PORT_IDX is 8, which is nonzero. NO_INDEX is 0, so masking with it always gives 0; test
     * it with == instead.
     */
    public final static int  SCALAR               = 1;      // structure_ptr -> scalar object
    public final static int  ADAP_NAME_IDX        = 2;      // structure_ptr -> adapter_name_index
    public final static int  ADAP_NAME            = 4;      // structure_ptr -> adapter_name
    public final static int  ADAP_PORT_IDX        = 8;      // structure_ptr -> adapter_port_index
    /**
     * This is bit 4. Bits 0 through 4 fit in the low five bits, so SCALAR | TARG_PORT_WWN_IDX is
     * 17.
     */
    public final static int  TARG_PORT_WWN_IDX    = 16;     // structure_ptr -> a_target_port_wwn_index
    public final static int  TARG_CONN_IDX        = 32;     // structure_ptr -> target_conn_index
    public final static int  NODE_ID_IDX          = 64;     // structure_ptr -> node_id_index
    /**
     * The value 128 is the top bit of the low byte. From NODE_PORT_IDX on the values exceed 255,
     * so a combined mask kept in a byte would drop those flags.
     */
    public final static int  NODE_ID              = 128;    // structure_ptr -> node_id
    public final static int  NODE_PORT_IDX        = 256;    // structure_ptr -> node_port_index
    public final static int  REM_NODE_ID_IDX      = 512;    // structure_ptr -> rem_node_id_index
    /**
     * This is bit 10. REM_NODE_WWN | REM_NODE_ID_IDX gives 1024 + 512 = 1536.
     */
    public final static int  REM_NODE_WWN         = 1024;   // structure_ptr -> rem_node_wwn
    public final static int  REM_NODE_PORT_IDX    = 2048;   // structure_ptr -> rem_node_port_index
    public final static int  REM_NODE_PORT_WWN    = 4096;   // structure_ptr -> rem_node_port_wwn
    public final static int  REM_LUN_IDX          = 8192;   // structure_ptr -> rem_lun_idx
    /**
     * INDEX is bit 14, the highest in use. Every combined mask is at most 32767, which fits even
     * in a Java short, and the next free flag would be 32768.
     */
    public final static int  INDEX                = 16384;  // structure_ptr -> generic index
}
