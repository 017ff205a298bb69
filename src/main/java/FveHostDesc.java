/*
 * Read-only summary of the target host. The constructor lays out six FveDataObj entries in one
 * titled box. raise fills the host name and address from the SNMP layer, builds the processor line
 * from two direct SNMP gets, and fetches vendor, OS and description through FveDataItem.getItems.
 * The fetch happens only when the host name changes or is null. The String field hostname caches
 * the last host, while the FveDataObj hostName is the displayed entry. reset clears the cache and
 * the displayed items.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Target host summary panel. Shows hostname, IP address, vendor, OS,
 * processors and description as read-only components.
 *
 */
public class FveHostDesc {

   public String   className  ="FveHostDesc";
   public String   classDesc  ="Target Host Summary";
   public int      statFlags  =  FveShare.STAT_HOST;

   private FveShare        shared;
   private FveSnmp         snmp;
   private FveDataItem     dataItem;
   private String          status;
   private String          hostname;

   private static final int TEXT_WIDTH =  24;

   /**
    * procCount has no text panel and is not in mibAttrs. It only supplies an object id to
    * getProcessors. procType has a MIB id, but it is left out of mibList because its text comes
    * from getProcessors.
    */
   private FveDataObj hostName   =  new FveDataObj(
         "Hostname",
         null,
         FveDataObj.TEXT,
         FveDataObj.STATIC,
         TEXT_WIDTH  ),
      ipAddr =  new FveDataObj(
         "IP Address",
         null,
         FveDataObj.TEXT,
         FveDataObj.STATIC,
         TEXT_WIDTH  ),
      vendor =  new FveDataObj(
         "Vendor",
         FveMibData.moTargetSystemVendor,
         FveDataObj.TEXT,
         FveDataObj.STATIC,
         TEXT_WIDTH  ),
      os =  new FveDataObj(
         "OS",
         FveMibData.moTargetOS,
         FveDataObj.TEXT,
         FveDataObj.STATIC,
         TEXT_WIDTH  ),
      procType=  new FveDataObj(
         "Processor(s)",
         FveMibData.moTargetProcessor,
         FveDataObj.TEXT,
         FveDataObj.STATIC,
         TEXT_WIDTH  ),
      procCount   = new FveDataObj(
         "Processor(s)",
         FveMibData.moTargetProcessorCount,
         FveDataObj.TEXT,
         FveDataObj.STATIC,
         TEXT_WIDTH  ),
      desc=  new FveDataObj(
         "Description",
         FveMibData.moTargetDescription,
         FveDataObj.TEXT,
         FveDataObj.STATIC,
         TEXT_WIDTH  ),
      mibAttrs[]  =  {  hostName,
                        ipAddr,
                        vendor,
                        os,
                        procType,
                        desc     },
      mibList[]   =  {  vendor,
                        os,
                        desc     }  ;


/**
 * Builds the constant (static) components of the target host summary panel.
 */
public FveHostDesc( JPanel panel, FveSnmp mSnmp, FveShare mShared ) {
   JPanel   pFields, pSumry;

   snmp     =  mSnmp;
   shared   =  mShared;
   dataItem =  new FveDataItem( snmp );

   pFields  =  new JPanel();

   pFields.setLayout( new BoxLayout(  pFields, BoxLayout.Y_AXIS ) );

   pFields.add(  hostName.textPanel() );
   pFields.add(  ipAddr.textPanel() );
   pFields.add(  vendor.textPanel() );
   pFields.add(  os.textPanel() );
   pFields.add(  procType.textPanel() );
   pFields.add(  desc.textPanel() );

   pSumry =  new JPanel();
   pSumry.setLayout( new FlowLayout( FlowLayout.CENTER ) );

   pSumry.add(    pFields );
   pSumry.setBorder( new TitledBorder( new EtchedBorder( EtchedBorder.LOWERED ),
      " Target " ) );

   panel.setLayout( new BorderLayout() );
   panel.add( pSumry, BorderLayout.NORTH );
}

public void reset() {
   hostname =  null;
   FveDataItem.resetItems( mibAttrs  );
}

public boolean raise() {
   String mHost, hAddr;

   mHost =  snmp.getHostName();
   hAddr =  snmp.getHostAddr();

   // Proceeds when at least one of the host name or the IP address is known.
   if(  mHost == null && hAddr == null ) {
      setStatus( "Invalid or No Host/IP." );
      return( false );
   }
   int retVal = 0;
   // A null host name never matches the cache, so in that case every raise reloads all fields.
   if( mHost == null || !mHost.equals( hostname ) ) {
      hostname =  mHost;

      hostName.update(  mHost );
      ipAddr.update( hAddr );
      procType.update( getProcessors() );
      // Any non-zero result from the grouped fetch makes raise return false, after the status is
      // set.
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

/**
 * Example: a count of "2" and a processor of "x86" give "2 - x86". Each part becomes "?" when its
 * get fails.
 */
private String getProcessors() {
   return(  getItem( procCount )
            + " - "
            + getItem( procType )   );
}

private String getItem(  FveDataObj item ) {
   // Requests the entry's object with index 0, and returns "?" when the reply is null.
   String   outStr = snmp.getOID( item.mObj, 0 );
   if( outStr != null ) return( outStr );
   return( "?" );
}

/**
 * Sends the text with statFlags to the shared status line, and stores it for getStatus.
 */
private void setStatus( String str ) {
   if( shared != null ) shared.setStatus( statFlags, str );
   status = str;
}


}
