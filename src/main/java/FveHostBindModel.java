/** Read-only table model backed by the table data of an FveHostBind.
 *
 */
final class FveHostBindModel extends FveHostBind.BindTableModel {
   /**
    * The source of rows, columns, headers and cell values. The model keeps no data of its own.
    */
   private final FveHostBind   host;

   public int getRowCount() { return host.tableRows; }
   public int getColumnCount() { return host.tableCols; }
   public String getColumnName( int c ) { return host.colHdrs[c]; }
   public boolean isCellEditable( int r, int c ) {return false;}
   /**
    * The column class is taken from the cell in row 0, so that row must hold a non-null value in
    * every column.
    */
   public Class getColumnClass( int c ) {return host.tableData[0][c].getClass();}
   public Object getValueAt( int r, int c ) { return host.tableData[r][c]; }
   /**
    * Writes straight into the host's array, even though isCellEditable refuses edits from the
    * table.
    */
   public void setValueAt( Object val, int r, int c ) { host.tableData[r][c] = val; }

   FveHostBindModel( FveHostBind parent, FveHostBind instance ) {
   // A qualified superclass call. BindTableModel is an inner class of FveHostBind, so it needs
   // this enclosing instance, which may differ from the parent that supplies the data.
   instance.super();
   host = parent;
}
}
