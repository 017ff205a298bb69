/*
 * Fills a five-column table with one row per adapter that the shared FveAdapter object reports,
 * and shows it in a scroll pane inside the panel it is given. raise() copies the adapter values
 * into tableData and tells the model the data changed. reset() empties the view by dropping the
 * row count to zero. setStatus reports to the shared status as well as keeping its own copy.
 */
import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;

/**
 * Target host bindings panel. Shows one row per adapter of the last poll:
 * its number, name, port WWN, node WWN and state.
 *
 */
public class FveHostBind {

   public String   className  ="FveHostBind";
   public String   classDesc  ="Adapter - Port - Node Bindings";
   public int      statFlags  =  FveShare.STAT_HOST;

   private FveShare        shared;
   private FveAdapter      adapters;
   private String          status;
   private FveHostBindModel model;

   int         tableRows   =  0;
   String      colHdrs[]   =  {  "Adapter", "Name", "Port WWN", "Node WWN", "State" };
   int         tableCols   =  colHdrs.length;
   Object      tableData[][] =  new Object[ FveAdapter.MAX_ADAPTERS ][ tableCols ];

   /**
    * Base of the table model; FveHostBindModel reads this pane's table fields.
    */
   abstract class BindTableModel extends AbstractTableModel {}


public FveHostBind( JPanel panel, FveAdapter mAdapters, FveShare mShared ) {
   adapters =  mAdapters;
   shared   =  mShared;

   // Every cell starts as an empty string, so no cell holds null before the first raise().
   for( int r = 0; r < tableData.length; r++ )
      for( int c = 0; c < tableCols; c++ ) tableData[r][c] = "";

   model    =  new FveHostBindModel( this, this );
   JTable table  =  new JTable( model );
   JScrollPane sPane =  new JScrollPane( table );
   sPane.setBorder( new TitledBorder( new EtchedBorder( EtchedBorder.LOWERED ),
      " Bindings " ) );

   panel.setLayout( new BorderLayout() );
   panel.add( sPane, BorderLayout.CENTER );
}

public void reset() {
   // Only the row count is cleared. The old cells stay in tableData beyond it until the next
   // raise() overwrites them.
   tableRows   =  0;
   model.fireTableDataChanged();
}

public boolean raise() {
   // The row count comes from the adapter object's last poll. With two adapters, rows 0 and 1 are
   // written and the first column holds "0" and "1".
   tableRows   =  adapters.getAdapterCount();
   for( int i = 0; i < tableRows; i++ ) {
      tableData[i][0] = String.valueOf( i );
      tableData[i][1] = adapters.getAdapterName( i );
      tableData[i][2] = adapters.getPortWWN( i );
      tableData[i][3] = adapters.getNodeWWN( i );
      tableData[i][4] = adapters.getAdapterState( i );
   }
   model.fireTableDataChanged();
   setStatus( classDesc );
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
