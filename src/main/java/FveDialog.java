import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

 /**
 * Straight-forward modal message dialog with a single "OK" button.
 * Used by the FVE-UI to display various ASCII messages.
 */
public class FveDialog {
   /**
    * Constructor. Shows a modal dialog containing text, centered on
    * the given point (or on the screen where a coordinate is -1).
    *
    * @param caption Dialog window title.
    * @param text Header text, shown bold in the titled border.
    * @param txte Message text, displayed centered.
    * @param target Location to center the dialog on.
    */
public FveDialog( String caption, String text, String txte, Point target ) {
   JPanel      panel;
   JLabel      txtLbl;

   panel = new JPanel();
   panel.setLayout( new FlowLayout( FlowLayout.CENTER ) );

   panel.setBorder(   new CompoundBorder(
      new TitledBorder(    new   EtchedBorder( EtchedBorder.LOWERED ),
                           "  " + text + "  ",
                           TitledBorder.CENTER,
                           TitledBorder.TOP,
                           new Font( "Dialog", Font.BOLD, 18 ),
                           getHdrColor( text ) ),
      new EmptyBorder(      5, 10, 10, 10  )   ) );

   txtLbl = new JLabel( txte, SwingConstants.CENTER );

   txtLbl.setFont( new Font( "Dialog", Font.PLAIN, 14 ) );

   panel.add( txtLbl );

   doDialog( caption, panel, target );
}

/**
 * The header colour is always red whatever the text; the argument is not read.
 */
private Color getHdrColor( String instr ) {

   return( Color.red );
}
   /**
    * Builds, positions and shows the modal dialog. "OK" closes it.
    */
private void doDialog( String caption, JPanel panel, Point target ) {
   JButton      button;
   JDialog      frame;
   JPanel       bPanel, bPanel2;
   Container    cPane;
   ActionListener listener;
   Dimension    fSize, dSize;
   Point        tPoint = new Point( target );


   // Modal with a fresh hidden JFrame as owner, so setVisible blocks the caller until the dialog
   // is disposed and no application window is needed.
   frame =  new JDialog( new JFrame(), caption, true );

   bPanel = new JPanel();
   bPanel.setLayout( new FlowLayout( FlowLayout.CENTER ) );
   bPanel.setBorder( new EmptyBorder( 5, 0, 0, 0 ) );
   bPanel.add( panel );

   listener = new ActionListener() {
      public void actionPerformed( ActionEvent e ) {
         frame.dispose();
      }
   };
   button = new JButton( "OK" );
   button.addActionListener( listener );

   bPanel2 = new JPanel();
   bPanel2.setLayout( new FlowLayout( FlowLayout.CENTER ) );
   bPanel2.add( button );

   cPane = frame.getContentPane();
   cPane.setLayout( new BorderLayout() );
   cPane.add( bPanel,  BorderLayout.NORTH );
   cPane.add( bPanel2, BorderLayout.SOUTH );

   frame.setDefaultCloseOperation(
      WindowConstants.DISPOSE_ON_CLOSE);

   frame.setResizable( false );
   // pack must run before getSize, otherwise the size used for centering is zero.
   frame.pack();

   fSize = frame.getSize();
   dSize = frame.getToolkit().getScreenSize();

   // A -1 coordinate means centre on the screen on that axis; e.g. width 1280 gives x 640 before
   // the offset below.
   if ( tPoint.x == -1 ) tPoint.x =    dSize.width/2;
   if ( tPoint.y == -1 ) tPoint.y =    dSize.height/2;

   // Shift by half the dialog size so the point is the centre, not the top-left corner. tPoint is
   // a copy, so the caller's Point is left as it was.
   tPoint.x -= fSize.width/2;
   tPoint.y -= fSize.height/2;

   frame.setLocation( tPoint );
   frame.toFront();
   frame.getToolkit().beep();
   // Blocks here until OK or the window close disposes the dialog; its hidden owner goes too.
   frame.setVisible( true );
   frame.getOwner().dispose();
}

}
