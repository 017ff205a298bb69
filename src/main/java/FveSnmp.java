/*
 * Gives the rest of the program blocking get and set calls on the management objects of one host.
 * The host is reached either over the IMP request/response channel or over SNMPv1 through an
 * asynchronous service. setHost, or open with a host, resolves the target and copies it into the
 * shared FveShare. open then brings up the channel that version selects, and getOID and setOID
 * only reach the device after that; close drops the SNMP service, so the next open fetches it
 * again. OID strings are built from a MIB object's twig and index mode, with adapter names and WWN
 * hex strings turned into dotted decimal parts. For SNMP, each request bumps a masked order number
 * and parks the caller in waitForCompletion until the service's deliver callbacks store the reply
 * text in varBinds and the outcome in syncResult and wake it.
 */
import com.qualelio.services.protocol.snmp.SnmpConstants;
import com.qualelio.services.protocol.snmp.SnmpCustomer;
import com.qualelio.services.protocol.snmp.SnmpLocalInterfaces;
import com.qualelio.services.protocol.snmp.SnmpService;
import com.qualelio.services.protocol.snmp.SnmpServiceConfiguration;
import com.qualelio.services.protocol.snmp.SnmpVarBind;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Implements SnmpCustomer so the service can hand results back through deliverSuccessfulOrder and
 * deliverFailedOrder. syncResult, varBinds and convOct2Hex are single fields, so they hold the
 * state of only one pending request at a time.
 */
public class FveSnmp implements SnmpCustomer
{
  /**
   * These values index protocols and the matching ports entry, and they are what version holds;
   * setProtocol(int) accepts only 0 up to protocols.length - 1.
   */
  public static final int IMP_V1	= 0;
  public static final int SNMP_V1	= 1;

  public String[] protocols = { "IMPv1", "SNMPv1" };
  public String[] ports     = { "5678", "161" };
  
  public static final String UP = "Up";
  public static final String DOWN = "Down";
  
  /**
   * Integer encodings of an SNMP TruthValue, used by setOID(String, boolean): true is sent as the
   * integer 1 and false as 2.
   */
  public static final String SNMP_BOOL_TRUE = "1";
  public static final String SNMP_BOOL_FALSE = "2";
  
  public static final int SET_TYPE_INTEGER = 1;
  public static final int SET_TYPE_STRING = 2;
  
  /**
   * The bounds are in seconds, but the timeout field stores milliseconds, so the default is 5 ×
   * 1000 = 5000 ms.
   */
  public static final int TIMEOUT = 5;
  public static final int TIMEOUT_MIN = 1;
  public static final int TIMEOUT_MAX = 60;
  public static final int TIMEOUT_MS = 1000;
  
  private FveShare	shared;
  private FveImp	imp;
  
  public String		state;
  public String		hostName;	// User Input, or Unresovled DNS
  private String 	hostAddr;	// Resolved DNS Name, or User IP
  public int		hostPort	= -1;
  public String		community	= "public";
  public int		localPort;
  public int		remotePort;
  public int		retries;
  public int		timeout		= (TIMEOUT * TIMEOUT_MS);
  /**
   * Selects the transport for open, getOID and setOID. A value matching neither constant makes
   * open fail and makes get and set report that there is no agent.
   */
  public int		version		= IMP_V1;

  private String	status;
  private String	varBinds;
  /**
   * Off by default. Until setAllowSets(true) is called, every setOID returns null and shows an
   * error dialog, even in loopback mode.
   */
  private boolean	allowSets	= false;
  
  public static final int SNMP_SET_INTEGER	= 1;
  public static final int SNMP_SET_STRING	= 2;

  public String[] setTypes = {
    "SET Types",
    "Integer",
    "String",
  };
  
  /**
   * services class is responsible for starting the SNMP
   * service and providing it with our configuration.
   */
  private SnmpService service;
  private SnmpServiceConfiguration serviceConfiguration;

  /**
   * records: address space for transaction IDs
   * orders : address space for transaction IDs
   */
  private int recOrderNum;
  /**
   * Incremented before each SNMP order and masked to 28 bits, so it wraps from 0x0FFFFFFF back to
   * 0 instead of going negative.
   */
  private int sendOrderNum;

  /**
   * SNMP language notables
   */
  private InetAddress ip_targ;
  private int syncResult;			// see bit-define's below
  
  /**
   * Outcome codes held in syncResult. SNMP_WAITING is the only value that keeps waitForCompletion
   * blocked, and a request counts as successful only when syncResult exactly equals SNMP_SUCCESS.
   */
  private static final int SNMP_SUCCESS		= 0x00000001;
  private static final int SNMP_FAILURE		= 0x00000002;
  private static final int SNMP_VARBIND_ERR	= 0x00000004;
  private static final int SNMP_EXCEPTION	= 0x0000FF00;
  private static final int SNMP_INTERRUPTED	= 0x0000FF01;
  private static final int SNMP_WAITING		= 0x000FFFFF;
  private static final int SNMP_INIT		= 0x0FFFFFFF;

  private static final String IMP_ECHO_TEST	= "1234";
  
  private static final int DBG_GET_OID		= 1;
  private static final int DBG_GET_RSP		= 2;
  private static final int DBG_SET_OID		= 3;
  private static final int DBG_SET_RSP		= 4;

  /**
   * FveSnmp() -
   * Class constructor
   */
  public	FveSnmp(FveShare share)
  {
    shared = share;
    
    sendOrderNum = 0;
    // Starting in SNMP_INIT rather than SNMP_WAITING means no wait is pending until a request
    // calls prepareForWait.
    syncResult = SNMP_INIT;
    
  }
  
  /**
   * getXxx() - 
   * Data getters
   */
  public String	getHostName()
  {
    return( hostName );
  }

  public String	getHostAddr()
  {
    return( hostAddr );
  }

  public int	getHostPort()
  {
    return( hostPort );
  }

  public String	getCommunity()
  {
    return( community );
  }

  public int	getLocalPort()
  {
    return( localPort );
  }

  public int	getRemotePort()
  {
    return( remotePort );
  }

  public int	getRetries()
  {
    return( retries );
  }

  public boolean	getAllowSets()
  {
    return( allowSets );
  }

  public String	getStatus()
  {
    return( status );
  }

  public String	getVarBinds()
  {
    return( varBinds );
  }
  
  public String getProtocol()
  {
    // Indexes protocols directly, so version must stay within the array.
    return( protocols[ version ] );
  }

  public int getTimeout()
  {
    // Converts the stored milliseconds back to whole seconds; this seconds value is also what the
    // SNMP orders receive.
    return( timeout / TIMEOUT_MS );
  }
  
  /**
   * setXxx() -
   * Data setters
   */
  public void	setCommunity( String community )
  {
    this.community = community;
  }

  public void	setLocalPort( int localPort )
  {
    this.localPort = localPort;
  }

  public void	setRemotePort( int remotePort )
  {
    this.remotePort = remotePort;
  }

  public void	setRetries( int retries )
  {
    this.retries = retries;
  }

  public void	setAllowSets( boolean allowSets )
  {
    this.allowSets = allowSets;
  }

  private void	setStatus( String status )
  {
    this.status = status;
  }

  private void setState( String state )
  {
    this.state = state;
  }

  public void setTimeout( int timeout )
  {
    // Zero passes through unchanged and is stored as 0 ms. Any other value outside 1..60 seconds
    // falls back to 5; for example, 90 becomes 5 and is stored as 5000 ms.
    if ( ( timeout != 0 ) && 
         ( ( timeout < TIMEOUT_MIN ) || ( timeout > TIMEOUT_MAX ) ) )
    {
      timeout = TIMEOUT;
     }

    this.timeout = ( timeout * TIMEOUT_MS );
  }

  public boolean setProtocol( int protocol )
  {
    if ( ( protocol >= 0 ) && ( protocol < protocols.length ) )
    {
      version = protocol;
      return( true );
    }
    else
    {
      return( false );
    }
  }
  
  public boolean setProtocol( String protocol )
  {
    // Matches names case-insensitively, so "snmpv1" selects SNMP_V1. A null name throws
    // NullPointerException from the equalsIgnoreCase call.
    for ( int i = 0; i < protocols.length; i++ )
    {
      if ( protocol.equalsIgnoreCase( protocols[ i ] ) )
      {
        version = i;
        return( true );
      }
    }

    return( false );
  }
  
  public void	 setHost( String hostName, int hostPort )
  {
    try
    {
      // Any resolution failure is caught and leaves ip_targ null, which later makes an SNMP open
      // fail with a missing-address status.
      ip_targ = InetAddress.getByName( hostName );
    }
    catch( Exception e )
    {
      ip_targ = null;
    }
    
    if ( ip_targ != null )
    {
      // InetAddress.toString gives "name/address"; the text before the slash becomes the host name
      // and the text after it the literal address.
      String hostBoth = ip_targ.toString();
      int slashOffset = hostBoth.indexOf( '/' );
      if ( slashOffset == -1 )
      {
        this.hostName = "Unresovled";
        hostAddr = hostBoth;
      }
      else
      {
        // An empty name part, as for a host typed as an address, keeps the name as typed.
        this.hostName = ( slashOffset == 0 ) ? hostName : hostBoth.substring( 0, slashOffset );
        hostAddr = hostBoth.substring( slashOffset + 1 );
      }
    }
    else
    {
      // An unresolved host keeps the name as typed and shows N/A as its address.
      this.hostName = hostName;
      this.hostAddr = "N/A";
    }

    this.hostPort = hostPort;

    // Copies the result into the shared state so other code sees the current target.
    shared.hostName = this.hostName;
    shared.hostAddr = this.hostAddr;
  }

  public boolean open( String hostName, int hostPort )
  {
    this.setHost( hostName, hostPort );
    return( this.open() );
  }
  
  public boolean open()
  {
    // IMP path: builds a new FveImp and proves the link with an echo round trip. The state becomes
    // Up only when the echo comes back exactly equal to IMP_ECHO_TEST.
    if ( version == IMP_V1 )
    {
      setRemotePort( hostPort );
      setState( DOWN );
      
      if ( ( imp = new FveImp( hostName, hostPort ) ) == null )
      {
        setStatus( "IMP alloc failed" );
        return( false );
      }

      imp.setTimeout( timeout );

      // Loopback skips the echo and reports success, while the state stays Down.
      if ( shared.loopBack )
      {
        setStatus( "IMP: ECHO " + IMP_ECHO_TEST );
        return( true );
      }
      
      String echo_rsp = null;

      if ( ( echo_rsp = imp.request( FveImp.ECHO, IMP_ECHO_TEST ) ) == null )
      {
        setStatus( imp.getStatus() );
        return( false );
      }
      else if ( !echo_rsp.equals( IMP_ECHO_TEST ) )
      {
        setStatus( "ECHO compare failed" );
        return( false );
      }

      setState( UP );
      setStatus( state );
      return( true );
    }
    else if ( version == SNMP_V1 )
    {
      // The SNMP path needs both a name and a resolved address from setHost, so calling open()
      // without a prior setHost fails here.
      if (hostName == null)
      {
        setStatus("SnmpOpen: null hostname");
        return( false );
      }
      else if ( ip_targ == null )
      {
        setStatus( "SnmpOpen: Don't have IP Address for " + hostName );
        return( false );
      }
      else
      {
        setRemotePort( hostPort );
      }
      
      /**
       * Get a service connection
       */
      try {
        // The service and its configuration are fetched once and reused by later opens until close
        // clears them. A failure at either step makes open return false with the exception text as
        // status.
        if (service == null)
        {
          shared.debug( "open: getting SNMP Service\n" );
          service = SnmpLocalInterfaces.getService();
        }
      } catch (Exception e) {
        e.printStackTrace();
        setStatus("SnmpOpen: getService(): " + e.toString());
        return( false );
      }

      /**
       * Get the service configuration
       */
      try {
        if (serviceConfiguration == null)
        {
          shared.debug( "open: setting SNMP Service Configuration\n" );
          serviceConfiguration = SnmpLocalInterfaces.getServiceConfiguration(service);
          serviceConfiguration.setBufferDelay(0);
          serviceConfiguration.setClerkThreadPool(3);
        }
      } catch (Exception e) {
        setStatus("SnmpOpen: " + e.toString());
        return( false );
      }
      setState( UP );
      setStatus( state );
      return( true );
    }
    else
    {
      // Any version other than the two known ones leaves the channel Down.
      setState( DOWN );
      setStatus( state );
      return( false );
    }
  }

  public void	reset()
  {
    close();
  }
  
  public void	close()
  {
    // Only the SNMP references are cleared. The imp object is kept, so IMP get and set still use
    // it after close.
    serviceConfiguration	= null;
    service	= null;
  }

  /**
   * debug() -
   * Logs msg prefixed with a tag for the given type, adding
   * "ERROR: " when the last parameter is 'true'.  Returns msg.
   */
  private String debug( int type, String msg, boolean status )
  {
    // An unknown type gets no tag. Returning msg lets callers log and return a value in one
    // statement, as getOID and setOID do.
    String tag = "";
    
    if ( type == DBG_GET_OID )
    {
      tag = "getOID() ";
    }
    else if ( type == DBG_GET_RSP )
    {
      tag = "getRSP() ";
    }
    else if ( type == DBG_SET_OID )
    {
      tag = "setOID() ";
    }
    else if ( type == DBG_SET_RSP )
    {
      tag = "setRSP() ";
    }

    if ( status )
    {
      tag = tag + "ERROR: ";
    }
    
    shared.debug( tag + msg );

    return( msg );
  }
  
  /**
   * println() -
   * Tiny debug routine
   */
  public void	println()
  {
    System.out.println( "snmp.hostName=" + getHostName() + "\n" +
			"snmp.hostAddr=" + getHostAddr() + "\n" +
			"snmp.hostPort=" + getHostPort() + "\n" +
			"snmp.timeout=" + getTimeout() + "\n" +
			"snmp.version=" + getProtocol() + "\n" +
			"snmp.sets=" + getAllowSets() );
  }

  /**
   * setOIDxxx() -
   * This is a bulk set of methods to allow setting oid's.  The
   * constant '-2' in the called to oid(,,) indicates that we use
   * the indexmode to figure out how much index information to
   * append to the OID when doing the set.
   */
  public String setOID( MibObj[] tag, boolean state )
  {
    // Builds the OID from the object's index mode with no explicit index; see oid().
    return( setOID( oid( tag ), state ) );
  }
  
  public String setOID( MibObj[] tag, int state )
  {
    return( setOID( oid( tag ), state ) );
  }

  public String setOID( MibObj[] tag, String state )
  {
    return( setOID( oid( tag ), state ) );
  }

  /**
   * setOIDxxx( MibObj[], index, STATE )
   */
  public String setOID( MibObj[] tag, int index, boolean state )
  {
    return( setOID( oid( tag, index ), state ) );
  }

  public String setOID( MibObj[] tag, int index, int state )
  {
    return( setOID( oid( tag, index ), state ) );
  }

  public String setOID( MibObj[] tag, int index, String state )
  {
    return( setOID( oid( tag, index ), state ) );
  }

  /**
   * Booleans go out as integer sets carrying SNMP_BOOL_TRUE or SNMP_BOOL_FALSE.
   */
  public String setOID( String oid_str, boolean state )
  {
    if ( state )
    {
      return( setOID( oid_str, SNMP_BOOL_TRUE, SET_TYPE_INTEGER ) );
    }
    else
    {
      return( setOID( oid_str, SNMP_BOOL_FALSE, SET_TYPE_INTEGER ) );
    }
  }

  public String setOID( String oid_str, int data )
  {
    return( setOID( oid_str, String.valueOf( data ), SET_TYPE_INTEGER ) );
  }

  public String setOID( String oid_str, String data )
  {
    return( setOID( oid_str, data, SET_TYPE_STRING ) );
  }
  
  public String setOID( String oid_str, String data, int data_type )
  {
    // The same "oid data" text serves as the IMP request payload, the debug line and the loopback
    // reply.
    String setStr = oid_str + " " + data;
    
    debug( DBG_SET_OID, setStr, false );
    
    if ( !allowSets )
    {
      setStatus( "*** Sets Are Disabled! ***" );
      debug( DBG_SET_RSP, status, true );
      shared.errorDialog( "", status );
      return( null );
    }
    
    /**
     * For loopback mode, we simply do a fake response
     */
    if ( shared.loopBack )
    {
      return( debug( DBG_SET_RSP, setStr, false ) );
    }

    String rsp_str;
    
    if ( version == IMP_V1 )
    {
      if ( imp == null )
      {
        setStatus("IASD null");
        debug( DBG_SET_RSP, getStatus(), true );
        return( null );
      }
      else if ( ( rsp_str = imp.request( FveImp.FCSET, setStr ) ) == null )
      {
        String imp_error = imp.getStatus();
        setStatus( imp_error );
        varBinds = imp_error + "\n";
        debug( DBG_SET_RSP, getStatus(), true );
        return( null );
      }
      else
      {
        varBinds = rsp_str + "\n";
        return( debug( DBG_SET_RSP, rsp_str, false ) );
      }
    }
    else if ( version == SNMP_V1 )
    {
      if ( ( serviceConfiguration == null ) ||
           ( service == null ) )
      {
        setStatus( "SNMP is down." );
        return( null );
      }
      else
      {
        String oidStr[] = new String[ 1 ];
        byte type[] = new byte[ 1 ];
        Object values[] = new Object[ 1 ];
        
        oidStr[ 0 ] = oid_str;
        
        // Only the two setOID types are accepted. With them, stringTypeToObject yields bytes for
        // strings and a BigInteger for integers, and a non-numeric integer string throws
        // NumberFormatException out of this method.
        if ( data_type == SET_TYPE_INTEGER )
        {
          type[ 0 ] = SnmpConstants.ASN_INTEGER;
        }
        else if ( data_type == SET_TYPE_STRING )
        {
          type[ 0 ] = SnmpConstants.ASN_OCTSTR;
        }
        else
        {
          setStatus( "snmpSet() Unknown type: " + data_type );
          return( null );
        }
        
        values[ 0 ] = stringTypeToObject( type[ 0 ], data );
        
        sendOrderNum += 1;
        sendOrderNum = sendOrderNum & 0x0FFFFFFF;
        
        // prepareForWait must run before the order is placed. If a callback arrived first, the
        // later SNMP_WAITING would overwrite its result and waitForCompletion would never return.
        prepareForWait();
        try
        {
          // Sets go to hostPort while gets go to remotePort. open copies hostPort into remotePort,
          // so the two match unless setRemotePort changes it later.
          service.placeModificationOrder(
            ip_targ, hostPort, retries, getTimeout(), community,
            false, oidStr, type, values, 
            this, sendOrderNum );    
        }
        catch( Exception e )
        {
          setStatus( e.toString() );
          debug( DBG_SET_RSP, getStatus(), true );
          e.printStackTrace();
          shared.errorDialog( "", status );
          return( null );
        }
        waitForCompletion();

        // Any outcome other than SNMP_SUCCESS gives null, including SNMP_VARBIND_ERR, SNMP_FAILURE
        // and SNMP_INTERRUPTED. Status then holds the failure text when deliverFailedOrder or an
        // interrupt set it.
        if ( syncResult != SNMP_SUCCESS  )
        {
          debug( DBG_SET_RSP, "\tOID: \"" + oidStr[ 0 ] + "\" data: '" +
                 data + "'", true );
          return( null );
        }
        else
        {
          return( debug( DBG_SET_RSP, varBinds, false ) );
        }
      }
    }
    else
    {
      setStatus( "No SNMP agent" );
      debug( DBG_SET_RSP, getStatus(), true );
      shared.errorDialog( "", status );
      return( null );
    }
  }

  /**
   * getOIDxxx() -
   * THis is a bulk set of methods to allow retrieval of oid's.
   * The constant '-2' in the called to oid(,,) indicates that
   * we use the indexmode to figure out how much index
   * information to append to the OID when doing the get.
   */
 
  /**
   * convOct2Hex does Octet -> AscHex conversion (convMode 2).
   */ 
  public String getOID( MibObj[] tag )
  {
    // The hex flag is a field that varBindToString reads when the reply is delivered. It is
    // therefore set before the request and cleared after it returns, so later plain reads get
    // normal text.
    convOct2Hex = ( shared.fcMib.mo( tag ).convMode == MibObj.OCT2HEXSTR_CONV );
    
    String result = getOID( oid( tag ) );

    convOct2Hex = false;
    
    return( result );
  }

  /**
   * getOIDxxx( MibObj, index )
   */ 
  public String getOID( MibObj[] tag, int index )
  {
    convOct2Hex = ( shared.fcMib.mo( tag ).convMode == MibObj.OCT2HEXSTR_CONV );
    
    String result = getOID( oid( tag, index ) );

    convOct2Hex = false;
    
    return( result );
  }

  public String getOID( String oid )
  {
    debug( DBG_GET_OID, oid, false );

    /**
     * For loopback mode, we simply do a fake response
     */
    if (shared.loopBack)
    {
      // In loopback mode the OID itself is returned as the value.
      return( debug( DBG_GET_RSP, oid, false ) );
    }

    String rsp_str;
    
    if ( version == IMP_V1 )
    {
      if ( imp == null )
      {
        setStatus("IASD null");
        debug( DBG_GET_RSP, getStatus(), true );
        return( null );
      }
      else if ( ( rsp_str = imp.request( FveImp.FCGET, oid ) ) == null )
      {
        String imp_error = imp.getStatus();

        setStatus( imp_error );
        varBinds = imp_error + "\n";
        debug( DBG_GET_RSP, getStatus(), true );
        return( null );
      }
      else
      {
        varBinds = rsp_str + "\n";
        return( debug( DBG_GET_RSP, rsp_str, false ) );
      }
    }
    else if ( version == SNMP_V1 )
    {
      if ( ( serviceConfiguration == null ) ||
           ( service == null ) )
      {
        setStatus( "SNMP service is down" );
        debug( DBG_GET_RSP, getStatus(), true );
        return( null );
      }
      else
      {
        String oidStr[] = new String[ 1 ];
        
        oidStr[ 0 ] = oid;
        
        sendOrderNum += 1;
        sendOrderNum = sendOrderNum & 0x0FFFFFFF;
        
        prepareForWait();
        try
        {
          // Places a single-OID SNMP GET. The reply text arrives in varBinds through
          // deliverSuccessfulOrder.
          service.placeInspectionOrder(
            ip_targ, remotePort, retries, getTimeout(),
            0L, SnmpConstants.SNMP_GET,
            community, oidStr, this, sendOrderNum );    
        }
        catch( Exception e )
        {
          setStatus( e.toString() );
          debug( DBG_GET_RSP, getStatus(), true );
          return( null );
        }
        waitForCompletion();

        if ( syncResult != SNMP_SUCCESS  )
        {
          // syncResult is printed in decimal; for example, SNMP_FAILURE shows as 2 and
          // SNMP_INTERRUPTED as 65281.
          debug( DBG_GET_RSP, " Timeout:(" + syncResult + ") OID: \"" +
                oidStr[ 0 ] + "\"", true );
          return( null );
        }
        else
        {
          return( debug( DBG_GET_RSP, varBinds, false ) );
        }
      }
    }
    else
    {
      setStatus( "No SNMP agent." );
      debug( DBG_GET_RSP, getStatus(), true );
      shared.errorDialog( "", status );
      return( null );
    }
  }
    
  /**
   * prepareForWait(), notifyWaiters(), waitForCompletion()
   * These three routines turn the asynchronous SNMP requests into
   * blocking calls: prepareForWait() marks the request as
   * SNMP_WAITING, the deliverSuccessfulOrder() and
   * deliverFailedOrder() callbacks store the result through
   * notifyWaiters(), and waitForCompletion() blocks until then.
   */
  private synchronized void prepareForWait()
  {
    syncResult = SNMP_WAITING;
  }
  
  private synchronized void notifyWaiters( int result )
  {
    syncResult = result;
    notifyAll();
  }
  
  private synchronized void waitForCompletion()
  {
    try
    {
      // Loops rather than waiting once, so a wakeup that leaves SNMP_WAITING in place sends the
      // caller back to wait.
      while ( syncResult == SNMP_WAITING )
      {
        wait();
      }
    }
    catch ( InterruptedException e )
    {
      syncResult = SNMP_INTERRUPTED;
      setStatus( e.toString() );
    }
    catch ( Exception e )
    {
      syncResult = SNMP_EXCEPTION;
      setStatus( e.toString() );
    }
  }
  
  /**
   * deliverSuccessfulOrder -
   * Called by the snmpservice mechanism when the SNMP
   * request completes successfully.  We store the
   * value as a string and notify the waiter.
   */
  public void deliverSuccessfulOrder( int transactionID, SnmpVarBind data )
  {
    // The text is stored before the caller is woken, so getOID and setOID read a complete varBinds
    // once waitForCompletion returns.
    varBinds = varBindToString( data );
    
    recOrderNum = transactionID;
    // A type that varBindToString cannot show is reported as its SNMP_VARBIND_ERR.
    notifyWaiters( syncResult == SNMP_VARBIND_ERR ? SNMP_VARBIND_ERR : SNMP_SUCCESS );
  }
  
  /**
   * deliverFailedOrder -
   * Called by the snmpservice mechanism when the SNMP
   * request encounters some sort of network/protocol error.
   */
  public void deliverFailedOrder( int transactionID, int errorID )
  {
    recOrderNum = transactionID;
    // Status keeps the error number together with the library's text for it; varBinds is left
    // holding the previous reply.
    setStatus( "SNMP Error(" + errorID + "): " + SnmpConstants.errorIDToString(errorID) );
    notifyWaiters( SNMP_FAILURE );
  }
  
  /**
   * convOct2Hex - show octet strings as upper-case hex
   */ 
  public boolean convOct2Hex = false;
  
  private String varBindToString( SnmpVarBind varBind )
  {
    String result;
    byte type = varBind.getType();
    
    debug( DBG_GET_RSP, "Got " + asnTypeToString(type), false );
    
    // Opaque and octet-string bytes become text in the platform default charset, unless hex output
    // is requested for octet strings.
    if ( type == SnmpConstants.ASN_OPAQUE )
    {
      shared.debug( "" );
      byte[] bytes = (byte[]) varBind.getValue();

      result = new String( bytes );
    }
    else if ( type == SnmpConstants.ASN_OCTSTR )
    {
      byte[] bytes = (byte[]) varBind.getValue();

      if ( convOct2Hex )
      {
        // Each byte is masked to 0..255 and written as two upper-case hex digits, with a leading
        // zero below 16. For example, bytes 0x0A, 0xFF give "0AFF", and an empty array gives an
        // empty string.
        int i, n;
      
        result = "";
      
        for ( i = 0; i < bytes.length; i++ )
        {
          n = bytes[ i ] & 0xFF;
          
          if ( n < 16 )
          {
            result += ( "0" + Integer.toHexString( n ).toUpperCase() );
          }
      else
            result += Integer.toHexString( n ).toUpperCase();
        }
        
        
        return( result );
      }
      else
      {
        result = new String( bytes );
      }
    }
    else if ( type == SnmpConstants.ASN_INTEGER )
    {
      // Integers are cast as BigInteger, and counters, gauges and time ticks as Long, so the
      // delivered values must be of those classes.
      result = ((BigInteger) varBind.getValue()).toString();
    }
    else if ( type == SnmpConstants.ASN_IPADDRESS )
    {
      result = ((InetAddress) varBind.getValue()).toString();
    }
    else if ( type == SnmpConstants.ASN_COUNTER ||
              type == SnmpConstants.ASN_GAUGE ||
              type == SnmpConstants.ASN_TIMETICKS )
    {
      result = ((Long) varBind.getValue()).toString();
    }
    else if ( type == SnmpConstants.ASN_OID )
    {
      result = (String) varBind.getValue();
    }
    else if ( type == SnmpConstants.ASN_NULL )
    {
      result = "NULLOBJ";
    }
    else
    {
      // An unsupported type gives an empty string and marks syncResult, which
      // deliverSuccessfulOrder then passes to the waiter.
      result = "";
      syncResult = SNMP_VARBIND_ERR;
    }

    return( result );
  }

  public static String asnTypeToString( byte type )
  {
    // Type codes not listed below give "unknown".
    String result = "unknown";
    
    switch ( type )
    {
      case SnmpConstants.ASN_INTEGER:
        result = "Integer";
        break;
        
      case SnmpConstants.ASN_OCTSTR:
        result = "Octet-String";
        break;
        
      case SnmpConstants.ASN_NULL:
        result = "NULL";
        break;
        
      case SnmpConstants.ASN_OID:
        result = "OID";
        break;
        
      case SnmpConstants.ASN_IPADDRESS:
        result = "IP-Address";
        break;
        
      case SnmpConstants.ASN_COUNTER:
        result = "Counter";
        break;
        
      case SnmpConstants.ASN_GAUGE:
        result = "Gauge";
        break;
        
      case SnmpConstants.ASN_TIMETICKS:
        result = "Time-Ticks";
        break;
        
      case SnmpConstants.ASN_OPAQUE:
        result = "Opaque";
        break;
        
      default:
        break;
    }
    
    return( result );
  }
  
  private Object stringTypeToObject( byte type, String data )
  {
    // Each branch replaces the placeholder. NULL and unsupported types yield null, and an IP text
    // that cannot be resolved yields null and marks SNMP_VARBIND_ERR.
    Object result = new Object();
    
    debug( DBG_SET_OID, "Converting to ASN_" + asnTypeToString( type ), false );
    
    if ( ( type == SnmpConstants.ASN_OPAQUE ) ||
              ( type == SnmpConstants.ASN_OCTSTR ) )
    {
      result = data.getBytes();
    }
    else if ( type == SnmpConstants.ASN_INTEGER )
    {
      // Non-numeric text throws NumberFormatException, which is not caught here.
      result = new BigInteger( data );
    }
    else if ( type == SnmpConstants.ASN_IPADDRESS )
    {
      try
      {
        result = InetAddress.getByName( data );
      }
      catch ( UnknownHostException e )
      {
        result = null;
        syncResult = SNMP_VARBIND_ERR;
      }
    }
    else if ( type == SnmpConstants.ASN_COUNTER ||
              type == SnmpConstants.ASN_GAUGE ||
              type == SnmpConstants.ASN_TIMETICKS )
    {
      result = new Long( data );
    }
    else if ( type == SnmpConstants.ASN_OID )
    {
      result = data;
    }
    else if ( type == SnmpConstants.ASN_NULL )
    {
      result = null;
    }
    else
    {
      result = null;
      syncResult = SNMP_VARBIND_ERR;
    }

    return( result );
  }

  /**
   * varLenStr2Oid -
   * Convert a std string to the snmp INT-length-followed-by-each-character-code
   */
  public String varLenStr2Oid( String instr )
  {
    // Encodes only for SNMP; under IMP the plain string is passed through, as hexStr2Oid below
    // does too.
    return( varLenStr2Oid( instr, ( version != IMP_V1 ) ) );
  }
  
  public String hexStr2Oid( String instr, int length )
  {
    return( hexStr2Oid( instr, length, ( version != IMP_V1 ) ) );
  }
  
  public static String varLenStr2Oid( String instr, boolean doOid )
  {
    int index;
    String oidstr;
    
    if ( doOid )
    {
      // Writes the length first, then each char code: "ab" gives "2.97.98", and an empty string
      // gives "0".
      oidstr = String.valueOf( instr.length() );
    
      for ( index = 0; index < instr.length(); index++ )
      {
        oidstr += ( "." + (int) instr.charAt( index ) );
      }
    
      return( oidstr );
    }
    else
    {
      return( instr );
    }
  }

  public static String hexStr2Oid(String instr, int numBytes, boolean doOid)
  {
    int index, hexint;
    String oidstr, bytestr;
    
    if (doOid) {
      // A numBytes of 0 or less skips the loop, so null is returned.
      oidstr = null;
      
      // Walks the bytes from the least significant end. Byte index takes the hex digits that end
      // index*2 characters from the right, and each result is prepended. For example, "1A2B3" with
      // 3 bytes reads "B3"=179, "A2"=162 and the lone leading "1"=1, giving "1.162.179". With 8
      // bytes, the five missing high bytes become 0, giving "0.0.0.0.0.1.162.179".
      for (index = 0; index < numBytes; index++) {
	if (instr.length() > (index * 2)) {
          int width = 2;
	  if (instr.length() < ((index * 2) + 2)) { width = 1; }
	  bytestr = instr.substring(instr.length() - (index * 2) - width, instr.length() - (index * 2));
	  try {
	    hexint = Integer.valueOf(bytestr, 16).intValue();
	  } catch (NumberFormatException e) {
	    // Bad hex digits are logged and counted as 0 rather than failing the OID.
	    FveShare.debug("NumberFormatException:" + width + ": " + bytestr);
	    hexint = 0;
	  }
	} else {
	  hexint = 0;
	}
	
	if (index == 0) {
	  // Masks the parsed value to one byte, 0..255, before writing it in decimal.
	  oidstr = Integer.toString(hexint & 0xFF, 10);
	} else {
	  oidstr = Integer.toString(hexint & 0xFF, 10) + "." + oidstr;
	}
      }
      
      return(oidstr);
    } else {
      return(instr);
    }
  }

  public String getAdapterNameOid()
  {
    return( varLenStr2Oid( shared.adapterName ) );
  }
  
  public String getPortWWNOid()
  {
    // WWNs are handled as 8-byte values, so under SNMP they give exactly eight dotted parts; under
    // IMP the raw hex string is kept.
    return( hexStr2Oid( shared.portWWN, 8 ) );
  }
  
  public String getNodeWWNOid()
  {
    return( hexStr2Oid( shared.nodeWWN, 8 ) );
  }

  public String getRemNodeWWNOid()
  {
    return( hexStr2Oid( shared.remNodeWWN, 8 ) );
  }
  
  public String getRemPortWWNOid()
  {
    return( hexStr2Oid( shared.remPortWWN, 8 ) );
  }
  
  /**
   * getOIDIndex(), getOIDxWWN() -
   * These routines handle things like:
   * .1.3.6.1.4.1.185.3.45.2.1.1.2.6		(ie, via "suffix")
   * using the object's convMode.
   */ 
  public String getOIDIndex(MibObj [] tags, String suffix)
  {
    MibObj tag = shared.fcMib.mo(tags);
    // Builds the OID from the base, the twig and the caller's suffix without consulting indexMode,
    // and reads it with the object's conversion mode.
    return getOIDConv(PowerSAN.PowerSAN_OID_BASE + "." + tag.twig + "." + suffix, tag.convMode);
  }
  
  public String getOIDxWWN(MibObj[] tags, String fcwwn)
  {
    MibObj tag = shared.fcMib.mo(tags);
    // The WWN is encoded according to version, so under IMP it stays a raw hex string.
    return(getOIDConv(PowerSAN.PowerSAN_OID_BASE + "." + tag.twig + "." +
		      hexStr2Oid(fcwwn, 8), tag.convMode));
  }
  
  /**
   * getOIDxWWN( MibObj, index )
   */ 
  public String getOIDxWWN(MibObj[] tags, String fcwwn, int index)
  {
  MibObj tag = shared.fcMib.mo(tags);
  return getOIDConv(PowerSAN.PowerSAN_OID_BASE + "." + tag.twig + "." + hexStr2Oid(fcwwn, 8) + "." + index, tag.convMode);
  }
  
  /**
   * getOID with convMode
   */ 
  public String getOIDConv(String oid, int convMode)
  {
    // Same set-call-clear pattern as getOID(MibObj[]), but for a conversion mode passed in
    // directly.
    convOct2Hex = (convMode == MibObj.OCT2HEXSTR_CONV);
    String result = getOID(oid);
    convOct2Hex = false;
    return result;
  }
  
  
  /**
   * oid() -
   * An OID is the root .1.3.6.1.4.1.185.3 with the object
   * tag, followed by the index parts selected by indexMode.
   */
  public String oid(MibObj[] tagp) 
  {
    MibObj tag = shared.fcMib.mo(tagp);
    // Passes NO_INDEX as the index; it appears in the OID only if indexMode has a bit of the index
    // mask checked in oid(String, int, int).
    return (oid(tag.twig, tag.indexMode, NO_INDEX));
  }

  public String oid(MibObj[] tagp, int index) 
  {
    MibObj tag = shared.fcMib.mo(tagp);
    return (oid(tag.twig, tag.indexMode, index));
  }

  /**
   * Marker index used by the oid overload that takes no index.
   */
  public static final int NO_INDEX = -2;
  private String oid(String tag, int indexMode, int index)
  {
    String oidstr;
    oidstr = PowerSAN.PowerSAN_OID_BASE + "." + tag;
    // Modes 0 and 1 are exact values checked first: 0 gives base.twig and 1 gives base.twig.0, so
    // mode 1 never picks up an index.
    if (indexMode == 0)
    {
      return oidstr;
    }
    if (indexMode == 1)
    {
      oidstr = oidstr + ".0";
      return oidstr;
    }
    // Other modes are bit sets applied in a fixed order: adapter name (0x4), port WWN (0x10), node
    // WWN (0x80), remote node WWN (0x400), remote port WWN (0x1000), then the numeric index.
    if ((indexMode & 0x4) != 0)
    {
      oidstr = oidstr + "." + getAdapterNameOid();
    }
    if ((indexMode & 0x10) != 0)   { oidstr = oidstr + "." + getPortWWNOid(); }
    if ((indexMode & 0x80) != 0)   { oidstr = oidstr + "." + getNodeWWNOid(); }
    if ((indexMode & 0x400) != 0) { oidstr = oidstr + "." + getRemNodeWWNOid(); }
    if ((indexMode & 0x1000) != 0) { oidstr = oidstr + "." + getRemPortWWNOid(); }
    // fixed index bits
    if ((indexMode & 0x6b6a) != 0) {
      oidstr = oidstr + "." + index;
    }
    return oidstr;
  }
}
