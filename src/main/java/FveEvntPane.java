/*
 * Shows the target's event log in a scrolling text area, fetched over SNMP in chunks of at most
 * READ_LENGTH bytes. The constructor lays out the three byte fields, the text area and the Clear,
 * Reset, mode and Read Next controls. Each button calls one private routine. readNext pages
 * forward through the log. The byte fields are both its display and its input: each read parses
 * them back to find where the previous chunk ended. The fields bytesFrom, bytesTo and bytesOf are
 * copied into them by setBytes. raise initialises the pane once, and reset re-arms it for the next
 * raise.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/** Uses a scrolling TextArea to show the target's event log, read in
    chunks over SNMP, along with the log file size. A dropdown selects
    whether successive reads are appended or overwrite the text.
*/
public class FveEvntPane {

   /**
    * Used as the title of error and notice dialogs, while classDesc serves as the border title and
    * the idle status text.
    */
   public String className  =  "FveEvntPane";
   public String classDesc  =  " Target Event Log ";

   /**
    * READ_LENGTH caps a single SNMP read. APPEND and OVERWRT are compared with the combo box's
    * selected index.
    */
   private static final int
      TA_COLS    =  128,
      TA_ROWS    =  12,
      TF_WIDTH   =  7,
      READ_LENGTH=  1480,
      APPEND     =  0,
      OVERWRT    =  1;

   /**
    * The order must match APPEND (0) and OVERWRT (1), since readNext tests the selected index
    * against APPEND.
    */
   private Object []cbModes   =  {  " Append ",
                                    " OverWrite "   };

   private FveSnmp      snmp;
   private FveShare     shared;
   private String       status;
   /**
    * Set by the first raise after construction or reset(), so later raises keep the text already
    * read.
    */
   private boolean      raised   =  false;
   /**
    * bytesTo is the inclusive offset of the last byte shown, and bytesOf is the log size last
    * reported by the target. They reach the screen only through setBytes.
    */
   private int          bytesFrom,
                        bytesTo,
                        bytesOf;
   private JPanel       locPanel;
   private JTextArea    ta;
   private JTextField   tfBytes,
                        tfTo,
                        tfOf;
   private JComboBox    cbMode;


public FveEvntPane( JPanel panel, FveSnmp mSnmp, FveShare mShared ) {
   Container            cp, cp2;
   ActionListener       listener;
   JButton              bReset, next;
   JScrollPane          sPane;
   JPanel               jPane;

   shared         =  mShared;
   snmp           =   mSnmp;
   locPanel       =  panel;

   // The initial " 0" texts are parsed by string2integer in readNext, so a fresh pane starts
   // reading at offset 0.
   tfBytes  =  shared.textField( " 0", TF_WIDTH, false);
   tfTo     =  shared.textField( " 0", TF_WIDTH, true );
   tfOf     =  shared.textField( " 0", TF_WIDTH, false);

   cp =  new JPanel();
   cp.setLayout( new FlowLayout( FlowLayout.CENTER ) );

   cp.add( new JLabel( "Bytes", SwingConstants.CENTER ) );
   cp.add( tfBytes );
   cp.add( new JLabel( "to", SwingConstants.CENTER ) );
   cp.add( tfTo );
   cp.add( new JLabel( "of", SwingConstants.CENTER ) );
   cp.add( tfOf );

   // The one listener variable is reassigned for each button. Each anonymous instance stays alive
   // through the button it was added to.
   listener    =  new ActionListener() {
      public void actionPerformed( ActionEvent e ) {
         readNext();
      }
   };
   next        =  new JButton( "Read Next" );
   next.addActionListener( listener );

   listener    =  new ActionListener() {
      public void actionPerformed( ActionEvent e ) {
         resetBytes();
         setStatus( classDesc );
      }
   };
   bReset      =  new JButton( "Reset" );
   bReset.addActionListener( listener );

   listener    =  new ActionListener() {
      public void actionPerformed( ActionEvent e ) {
         clearLog();
         setStatus( classDesc );
      }
   };
   JButton clear  =  new JButton( "Clear" );
   clear.addActionListener( listener );

   cbMode      =  new JComboBox( cbModes );
   cbMode.setEditable(  false );
   cbMode.setOpaque( true );
   cbMode.setLightWeightPopupEnabled( false );

   cp2 =  new JPanel();
   cp2.setLayout( new FlowLayout( FlowLayout.CENTER ) );

   cp2.add( clear );
   cp2.add( bReset );
   cp2.add( new JLabel( "          " ) );
   cp2.add( cbMode );
   cp2.add( new JLabel( " " ) );
   cp2.add( next ); // Read Next

   ta =  new JTextArea(  TA_ROWS,   TA_COLS );
   ta.setEditable( false );
   sPane = new JScrollPane( ta );

   jPane =  new JPanel();
   jPane.setLayout( new BorderLayout( 4, 4 )  );

   jPane.setBorder( new CompoundBorder(
      new TitledBorder( new EtchedBorder( EtchedBorder.LOWERED ),
                              classDesc ),
      new EmptyBorder( 10, 5, 0, 5 ) ) );

   jPane.add( cp,    BorderLayout.NORTH );
   jPane.add( sPane, BorderLayout.CENTER );
   jPane.add( cp2,   BorderLayout.SOUTH );

   locPanel.setLayout( new BorderLayout() );
   locPanel.setBorder( new EmptyBorder( 15, 0, 0, 0 ) );
   locPanel.add( jPane,   BorderLayout.CENTER );
}

/**
 * Only clears the flag. The next raise() then empties the text and refetches the file size.
 */
public void reset() {
   raised = false;
}
public void lower() {}

/**
 * Shows the pane. On the first call after reset(), it clears the log view and zeroes the offsets.
 * Every call restores the idle status.
 */
public void raise() {
   if( !raised ) {
      clearLog();
      resetBytes();
      raised   =  true;
   }
   setStatus( classDesc );
}

public String getStatus() {
   return status;
}

//------------------------------------------- Private Utilities

private void setStatus( String str ) {
   // Forwards to the shared status line when one exists. A local copy is also kept, for getStatus.
   if( shared != null ) shared.setStatus( str );
   status = str;
}

private void clearLog() {
   ta.setText( "" );
}

/**
 * Zeroes both offsets and refetches the size. If the SNMP get fails, bytesOf and the "of" field
 * become -1.
 */
private void resetBytes() {
   bytesFrom   =
   bytesTo     =  0;
   bytesOf     =  getFileSize();
   setBytes();
}

private void setBytes() {
   tfBytes.setText(  String.valueOf( bytesFrom ) );
   tfTo.setText(     String.valueOf( bytesTo ) );
   tfOf.setText(     String.valueOf( bytesOf ) );
}

/**
 * Returns -1 after showing an error dialog when the SNMP get returns null. Otherwise it returns
 * string2integer of the reply.
 */
private int getFileSize() {
   String         strIn;
   int            fileSize =  -1;
   if(   ( strIn  =  snmp.getOID( FveMibData.moLogFileSize ) )
         ==  null  ) {shared.errorDialog( className, "Error"
            + snmp.getStatus() );
            setStatus( classDesc );
   }  else
         fileSize =  shared.string2integer( strIn );
   return( fileSize );
}

/**
 * Example: with size 5000 and "to" 0, it requests 1480 bytes at offset 0. If the last newline is
 * at index 1399, it keeps 1400 characters and sets from=0 and to=1399. The next call then starts
 * at 1400.
 */
private void readNext() {
   String         strIn;
   int            bytesNow, bytesToRead, current, lastTo, p2;
   current  =  shared.string2integer( tfOf.getText()   );
   lastTo   =  shared.string2integer( tfTo.getText()   );

   // The size is refetched when the shown size is non-positive or smaller than lastTo+2, so a
   // stale or unset "of" field does not block reading.
   if( current <= 0  || current  <  lastTo+2 ) {
      bytesOf =
      current  =  getFileSize();
   }
   // Reached when even the refetched size is non-positive. This includes the -1 from a failed get.
   if( current <=0 ) {
      shared.noticeDialog( className, "Invalid file size ("
         + current+"). Try Reset" );
      setStatus( classDesc );
      return;
   }
   if( shared.string2integer( tfBytes.getText() ) == FveShare.BAD_INT_RVAL ) {
      shared.noticeDialog( className, "Invalid \"from\" bytes." );
      setStatus( classDesc );
      return;
   }
   if( lastTo == FveShare.BAD_INT_RVAL ) {
      shared.errorDialog( className, "Invalid \"to\" bytes. Try Reset" );
      setStatus( classDesc );
      return;
   }
   bytesNow =  lastTo;
   // bytesTo is inclusive, so the next read begins one past it. Zero means nothing has been read,
   // so the read starts at byte 0 itself.
   if( bytesNow != 0 ) bytesNow++; // Start after the last byte read

   // Stops once fewer than three bytes remain. Example: with size 5000, a start of 4998 or more is
   // refused.
   if( bytesNow >= current - 2 )  {
      shared.noticeDialog( className, "At or beyond End-Of-File." );
      setStatus( classDesc );
      return;
   }
   bytesToRead =  READ_LENGTH;

   // Example: a start of 4000 with size 5000 shortens the request to 1000 bytes.
   if(   (bytesNow  +  READ_LENGTH) > current ) // Shorten to EOF
      bytesToRead =  current - bytesNow;

   setStatus( "Reading " + bytesToRead + " bytes..." );
   // The index is "offset.length", for example "1400.1480" for the second full chunk.
   strIn =  snmp.getOIDIndex( FveMibData.moLogReadBytes,
      String.valueOf( bytesNow ) + "." +  bytesToRead );

   if( strIn == null ) {
      shared.errorDialog( className, "Error" + snmp.getStatus() );
      setStatus( classDesc );
      return;
   }
   // Keep only complete lines
   p2 =  strIn.lastIndexOf( '\n' );
   // Drops a partial last line, so the next read starts at that line's beginning. A chunk with no
   // newline at all is kept whole.
   if( p2 != -1 )
      strIn =  strIn.substring( 0, p2 + 1 );

   // The combo box decides whether the chunk is added to the existing text or replaces it.
   if(   cbMode.getSelectedIndex() == APPEND  )
         ta.append( strIn );
   else  ta.setText( strIn );

   // The end offset comes from the length of the text kept, not the length requested. Example:
   // start 1400 with 1300 characters kept gives to=2699.
   p2          =  strIn.length();
   bytesFrom   =  bytesNow;
   bytesTo     =  bytesNow + p2 - 1;
   // The size is refetched after every read, so the "of" field tracks a log that is still growing.
   bytesOf     =  getFileSize();
   setBytes();
   setStatus( "Read " + p2 + " bytes." );
}

}
