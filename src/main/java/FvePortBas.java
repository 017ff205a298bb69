import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Display target port details. e.g. S/N, Firmware, FCAL, FC-AL Topology, etc
 */ 
public class FvePortBas {
	public String className = "FvePortBas";
	public String classDesc = "Port Details";
	public int statFlags = FveShare.STAT_HOST | FveShare.STAT_ADAP | FveShare.STAT_PORT;
	private JPanel pane;
	private FveSnmp snmp;
	private FveShare shared;	
	private String status;				// status bar display message
	
	private String adapterName;
	private String portWWN;
	
	private static final int TEXT_WIDTH = 20;
	private static String[] duplexList = { "Half", "Full" };

	/**
	 * Rows are laid out in this order, one label and one field per row. Loop Duplex shows its
	 * value through duplexList.
	 */
	private FveDataObj[] items = {
		new FveDataObj("Description", 
				FveMibData.moTargetPortDescript, FveDataObj.TEXT, FveDataObj.STATIC, TEXT_WIDTH),
		new FveDataObj("Vendor", 
				FveMibData.moTargetPortVendor, FveDataObj.TEXT, FveDataObj.STATIC, TEXT_WIDTH),
		new FveDataObj("HW Revision", 
				FveMibData.moTargetPortRevision, FveDataObj.TEXT, FveDataObj.STATIC, TEXT_WIDTH),
		new FveDataObj("Serial Number",        
				FveMibData.moTargetPortSN, FveDataObj.TEXT, FveDataObj.STATIC, TEXT_WIDTH),
		new FveDataObj("Driver Version", 
				FveMibData.moTargetPortDriverVer, FveDataObj.TEXT, FveDataObj.STATIC, TEXT_WIDTH),
		new FveDataObj("FC Address", 
				FveMibData.moTargetFCPortFCAddr, FveDataObj.TEXT, FveDataObj.STATIC, TEXT_WIDTH, FveDataObj.FCADDR_FMT),
		new FveDataObj("Classes", 
				FveMibData.moTargetFCPortSuppClasses, FveDataObj.TEXT, FveDataObj.STATIC, TEXT_WIDTH, FveDataObj.CLASSES_BM_FMT),
		new FveDataObj("Loop Duplex", 
				FveMibData.moTargetPortDuplex, FveDataObj.TEXT, FveDataObj.STATIC, TEXT_WIDTH, FveDataObj.INTMAP_FMT, duplexList),
		new FveDataObj("Connectors", 
				FveMibData.moTargetPortConnectCount, FveDataObj.TEXT, FveDataObj.STATIC, TEXT_WIDTH)
	};
	
	public FvePortBas(JPanel pane, FveSnmp snmp, FveShare share){
		this.pane = pane;
		this.snmp = snmp;
		this.shared = share;
		
		// Each item becomes a right-aligned label and field row, stacked vertically.
		JPanel details = new JPanel();
		details.setLayout(new BoxLayout(details, BoxLayout.Y_AXIS));
		for( int i=0; i<items.length; i++ ){
			JPanel p = new JPanel();
			p.setLayout(new FlowLayout(FlowLayout.RIGHT));
			p.add(items[i].descLabel);
			p.add(items[i].getComp());
			details.add(p);
		}	
		
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.CENTER));
		panel.add(details);
		panel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), " Port Details "));
		
		pane.setLayout(new BorderLayout());
		pane.add(panel, BorderLayout.NORTH);
	}
	
	public void reset(){
		adapterName = null;
		portWWN = null;
		FveDataItem.resetItems(items);
	}
	
	/**
	 * Uses the selected adapter name and port WWN. If they are unchanged
	 * the current status is kept, otherwise the items are read from the MIB.
	 * If no adapter or port is selected the items are cleared.
	 * Also sets status message.
	 */
	public void raise(){
		String adaptName = shared.adapterName;
		String wwn = shared.portWWN;

		// An empty or null adapter name or WWN clears the fields. The adapter message takes
		// priority when both are missing.
		if(adaptName == null || adaptName.equals("") ||
			wwn == null || wwn.equals("")){
			FveDataItem.clearItems(items);
			adapterName = null;				// the next selection is read afresh
			if(adaptName == null || adaptName.equals("")){
				setStatus("Unknown adapter name.");
			}else{
				setStatus("Unknown port.");
			}
			return;
		}
		
		// The same selection as the last read keeps the cached status and does no SNMP read. The
		// status is pushed again because another view may have replaced it in the status bar.
		if(adaptName.equals(adapterName) && wwn.equals(portWWN)){
			setStatus(getStatus());			// update status display		
			return;
		}else{
			setStatus(null);				// clear status display until we generate new one
		}
		// The selection is remembered only after the checks pass, so a failed selection forces a
		// fresh read next time.
		adapterName = new String(adaptName);
		portWWN = new String(wwn);		
		
		// read into display fields
		int rc = FveDataItem.getItems(items, snmp);
		// rc counts failed items. For example, 2 failures gives "Port Details 2 Errors."
		if(rc == 0){
			setStatus(classDesc);
		}else{
			setStatus(classDesc + " " + rc + " Errors.");
		}
		return;
	}
	
	public void lower(){
	}
	
	public String getStatus(){
		return status;
	}
	
	/**
	 * The status is cached locally even when there is no shared object, so getStatus still returns
	 * it.
	 */
	private void setStatus(String s){
		if(shared != null){
			shared.setStatus(statFlags, s);
		}
		status = s;
	}
}
