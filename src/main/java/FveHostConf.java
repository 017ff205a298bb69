/*
 * Panel for the target's SCSI-ID discovery mode: a combo box and a Submit button. When raise sees
 * a host name that differs from the cached one, it reads the mode over SNMP, selects the matching
 * entry and records that index as the baseline in assignMode. submitAction compares the current
 * selection with the baseline and sends an SNMP SET only when they differ. It moves the baseline
 * only after a successful set, then reports "n of m items updated" on the status line. reset
 * clears the cached host, so the next raise reloads from the target.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Target host configuration panel. Presents the SCSI-ID discovery mode
 * as an editable component and submits changes to the target.
 *
 */
public class FveHostConf {

   public String   className  ="FveHostConf";
   public String   classDesc  ="Target Host Configuration";
   /**
    * Passed with every status update, so the shared status line knows which group the text belongs
    * to.
    */
   public int      statFlags  =  FveShare.STAT_HOST;

   private FveShare        shared;
   private FveSnmp         snmp;
   private String          status;
   private String          hostName;
   /**
    * Index 0 is a display-only "Unknown". Each target value v is shown at index v+1.
    */
   private String []assignModes  =  {  " Unknown ",
                                       " Auto Assign ",
                                       " Auto Block ",
                                    };
   private JComboBox AssignCB;
   /**
    * The combo index as last loaded or successfully submitted. submitAction compares against it to
    * find a change.
    */
   private int       assignMode;

   private JButton bSubmit;


public FveHostConf( JPanel panel, FveSnmp mSnmp, FveShare mShared ) {
   JPanel   pSp, pConf, pBtn;
   int      i;

   snmp     = mSnmp;
   shared   = mShared;

   AssignCB =  new JComboBox();
   for( i=0; i<assignModes.length; i++ ) AssignCB.addItem( assignModes[i] );

   pSp   =  new JPanel();
   pSp.setLayout( new FlowLayout( FlowLayout.CENTER ) );
   pSp.add(    new JLabel( "SCSI-ID Discovery Mode " ) );
   pSp.add( AssignCB );
   pSp.setBorder(new TitledBorder( new EtchedBorder( EtchedBorder.LOWERED ),
      " Configuration " ) );

   ActionListener lstSubmit   =  new ActionListener() {
      public void actionPerformed( ActionEvent e ) {
         submitAction();
      }
   };
   bSubmit =  new JButton( " Submit Changes " );
   bSubmit.addActionListener( lstSubmit );

   pBtn     =  new JPanel();
   pBtn.setLayout( new FlowLayout( FlowLayout.CENTER ) );
   pBtn.add( bSubmit );

   pConf    =  new JPanel();
   pConf.setLayout( new BorderLayout() );
   pConf.add( pSp, BorderLayout.NORTH );
   pConf.add( pBtn, BorderLayout.SOUTH );

   panel.setLayout( new BorderLayout() );
   panel.add( pConf, BorderLayout.NORTH );
}

/**
 * Forgets the host, so the next raise rereads the mode. Both the combo box and the baseline are
 * put back to "Unknown".
 */
public void reset() {
   hostName = null;
   AssignCB.setSelectedIndex( 0 );
   assignMode  =  0;
}

/**
 * Returns false only when the SNMP layer reports no host name.
 */
public boolean raise() {
   String mHost;

   if( ( mHost = snmp.getHostName() ) == null ) {
      setStatus( "Invalid or No HostName." );
      return( false );
   }
   int retVal = 0;
   // The mode is reloaded only for a new host, so repeated raises keep a selection the user has
   // not yet submitted.
   if( !mHost.equals( hostName ) ) {
      hostName =  mHost;

      getAssignMode();
      saveSettings();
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
 * Example: a reply of "0" selects index 1 ("Auto Assign") and "1" selects index 2 ("Auto Block").
 * An unparsable reply, or a value of 2 or more, selects index 0.
 */
private int getAssignMode() {
   int      retVal;

   // Target value is offset by one; index 0 means unknown
   if( ( retVal = shared.string2integer(
         snmp.getOID( FveMibData.moAutoAssignSCSIID ) ) ) != FveShare.BAD_INT_RVAL ) {
      retVal++;
      if( retVal >= assignModes.length ) retVal = 0;
   } else
      retVal = 0;

   AssignCB.setSelectedItem( assignModes[ retVal ] );
   return( retVal );
}

/**
 * Refuses the "Unknown" entry. Otherwise it sends the index minus one, so "Auto Block" (index 2)
 * is set as 1.
 */
private boolean setAssignMode() {
   int      currMode;

   if( ( currMode = AssignCB.getSelectedIndex() ) <= 0 ) {
      shared.errorDialog( className, "Invalid AssignMode Selection." );
      return( false );
   }
   // A null result from setOID means the set failed. The SNMP status is shown in the error dialog.
   if( snmp.setOID( FveMibData.moAutoAssignSCSIID,  currMode - 1  ) == null  ) {
      shared.errorDialog( className, "Set Failed! " + snmp.getStatus() );
      return( false );
   }
   return( true );
}

private void saveSettings() {
   assignMode  =  AssignCB.getSelectedIndex();
}

/**
 * With one setting, total is 0 or 1. A failed set leaves the baseline as it was, so the change is
 * still pending on the next submit.
 */
private void submitAction() {
   int total =  0, failed  =  0;

   if( assignMode != AssignCB.getSelectedIndex() ) {
      total++;
      if( !setAssignMode() ) failed++;
   }
   int updated =  total - failed;
   if( updated > 0 ) {
      saveSettings();
   }
   String sStr  =  " " + updated + " of " + total + " items updated.";
   // A warning dialog appears only if some attempted update failed.
   if(   updated != total  )
      shared.warnDialog( className, sStr );
   setStatus( sStr );
}

/**
 * Keeps a local copy of the status for getStatus, as well as passing it on.
 */
private void setStatus( String str ) {
   if( shared != null ) shared.setStatus( statFlags, str );
   status = str;
}


}
