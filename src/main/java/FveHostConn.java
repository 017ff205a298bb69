/*
 * Read-only panel listing the connection settings and the software versions. Six FveDataObj
 * entries are built as fields and laid out in two titled boxes by the constructor. raise refills
 * them only when the host name from the SNMP layer differs from the cached one. Protocol, port and
 * timeout come from the FveSnmp object itself, and the FMS version from the build number. The two
 * MIB-backed entries in mibList are fetched together through FveDataItem.getItems. reset clears
 * the cached host and all six entries through mibAttrs.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Target host connection panel. Shows the connection settings and the
 * software versions as read-only components.
 *
 */
public class FveHostConn {

   public String   className  ="FveHostConn";
   public String   classDesc  ="Target Host Connection";
   public int      statFlags  =  FveShare.STAT_HOST;

   private FveShare        shared;
   private FveSnmp         snmp;
   private FveDataItem     dataItem;
   private String          status;
   private JComboBox       defaults =  new JComboBox();
   private String          hostName;

   private static final int TEXT_WIDTH =  24;

   /**
    * Entries with a null object id are filled only by update() in raise. ftsVer and mibVer carry
    * MIB ids and are fetched through mibList. mibAttrs holds all six, for resetItems.
    */
   private FveDataObj protocol   =  new FveDataObj(
         "Protocol",
         null,
         FveDataObj.TEXT,
         FveDataObj.STATIC,
         TEXT_WIDTH  ),
      port =  new FveDataObj(
         "Port",
         null,
         FveDataObj.TEXT,
         FveDataObj.STATIC,
         TEXT_WIDTH  ),
      timeout =  new FveDataObj(
         "Timeout",
         null,
         FveDataObj.TEXT,
         FveDataObj.STATIC,
         TEXT_WIDTH  ),
      fmsVer=  new FveDataObj(
         "FMS Version",
         null,
         FveDataObj.TEXT,
         FveDataObj.STATIC,
         TEXT_WIDTH  ),
      ftsVer=  new FveDataObj(
         "FTS Version",
         FveMibData.moFTSVersion,
         FveDataObj.TEXT,
         FveDataObj.STATIC,
         TEXT_WIDTH  ),
      mibVer=  new FveDataObj(
         "MIB Version",
         FveMibData.moMIBVersion,
         FveDataObj.TEXT,
         FveDataObj.STATIC,
         TEXT_WIDTH  ),
      mibAttrs[]  =  {  protocol,
                        port,
                        timeout,
                        fmsVer,
                        ftsVer,
                        mibVer   },
      mibList[]   =  {  ftsVer,
                        mibVer   }  ;


public FveHostConn( JPanel panel, FveSnmp mSnmp, FveShare mShared ) {
   JPanel   pFields, pConn, pFields2, pVers, pAll;

   snmp     =  mSnmp;
   shared   =  mShared;
   // Used by raise to fetch every entry in mibList in one call.
   dataItem =  new FveDataItem( snmp );

   pFields  =  new JPanel();
   pFields.setLayout( new BoxLayout(  pFields, BoxLayout.Y_AXIS ) );

   pFields.add(  protocol.textPanel() );
   pFields.add(  port.textPanel() );
   pFields.add(  timeout.textPanel() );

   pConn =  new JPanel();
   pConn.setLayout( new FlowLayout( FlowLayout.CENTER ) );

   pConn.add(     pFields );
   pConn.setBorder(  new TitledBorder( new EtchedBorder( EtchedBorder.LOWERED ),
      " Connection " ) );

   pFields2  =  new JPanel();
   pFields2.setLayout( new BoxLayout(  pFields2, BoxLayout.Y_AXIS ) );

   pFields2.add( fmsVer.textPanel() );
   pFields2.add( ftsVer.textPanel() );
   pFields2.add( mibVer.textPanel() );

   pVers =  new JPanel();
   pVers.setLayout( new FlowLayout( FlowLayout.CENTER ) );

   pVers.add(     pFields2 );
   pVers.setBorder(  new TitledBorder( new EtchedBorder( EtchedBorder.LOWERED ),
      " SW Versions " ) );

   pAll  =  new JPanel();
   pAll.setLayout( new BorderLayout( 10, 10 )  );


   pAll.add( pConn, BorderLayout.NORTH );
   pAll.add( pVers, BorderLayout.SOUTH );

   panel.setLayout( new BorderLayout() );
   panel.add( pAll, BorderLayout.NORTH );
}

/**
 * Clearing the cached host makes the next raise refill every field.
 */
public void reset() {
   hostName =  null;
   FveDataItem.resetItems( mibAttrs  );
}

/**
 * Returns false when no host name is known, or when getItems reports a non-zero result for the MIB
 * entries.
 */
public boolean raise() {
   String mHost;

   if( ( mHost = snmp.getHostName() ) == null ) {
      setStatus( "Invalid or No HostName." );
      return( false );
   }
   int retVal = 0;
   // The fields are reloaded only when the host changes, so repeated raises cost no SNMP traffic.
   if( !mHost.equals( hostName ) ) {
      hostName =  mHost;

      protocol.update(     snmp.getProtocol() );
      port.update(     String.valueOf( snmp.getHostPort() ) );
      timeout.update(  String.valueOf( snmp.getTimeout() ) );
      // This value is built locally from a fixed prefix and the build number. It is not read from
      // the target.
      fmsVer.update( "v3.3 " + FveBuildSpec.buildNumber );
      retVal   =  dataItem.getItems( mibList );
   }
   setStatus( classDesc );

   if( retVal != 0 ) return( false );
   return( true );
}

public void lower() {}

public String getStatus() {
   return( status );
}

private void setStatus( String str ) {
   if( shared != null ) shared.setStatus( statFlags, str );
   status = str;
}


}
