import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Display target port summary. e.g. WWN, state, topology, HW type, speed
 */ 
public class FvePortSum {
	public String className = "FvePortSum";
	public String classDesc = "Port Summary";
	public int statFlags = FveShare.STAT_HOST | FveShare.STAT_ADAP | FveShare.STAT_PORT;
	private JPanel pane;
	private FveSnmp snmp;
	private FveShare shared;	
	private String status;				// status bar display message
	
	private String adapterName;
	private String portWWN;
	
	private static final int TEXT_WIDTH = 20;
	/**
	 * The first character of each state entry looks like a marker, distinct from the state text.
	 */
	private static String[] stateList = { "+active", "-standby",
			 "?disabled", "xmalfunctioning", "?removed" };
	private static String[] topoList = { "Point-to-Point",
			 "Arbitrated Loop", "Fabric", "Public Loop" };	

	private FveDataObj wwn = new FveDataObj("WWN",
				FveMibData.moTargetFCPortWWN, FveDataObj.TEXT, FveDataObj.STATIC, TEXT_WIDTH, FveDataObj.WWN_FMT);
	private FveDataObj state = new FveDataObj("State", 
				FveMibData.moTargetPortState, FveDataObj.STATE_LED, FveDataObj.MODAL, TEXT_WIDTH, FveDataObj.INTMAP_FMT, stateList);
	private FveDataObj topology = new FveDataObj("Topology", 
				FveMibData.moTargetFCPortTopology, FveDataObj.TEXT, FveDataObj.MODAL, TEXT_WIDTH, FveDataObj.INTMAP_FMT, topoList);
	private FveDataObj hwType = new FveDataObj("HW Type",        
				FveMibData.moTargetPortHWType, FveDataObj.TEXT, FveDataObj.STATIC, TEXT_WIDTH);
	private FveDataObj speed = new FveDataObj( "Speed", 
				FveMibData.moTargetPortSpeed, FveDataObj.TEXT, FveDataObj.STATIC, TEXT_WIDTH, FveDataObj.SPEED_FMT);
	/**
	 * items holds every field for layout and clearing, while updateItems leaves out the WWN, which
	 * is not read from the MIB.
	 */
	private FveDataObj[] items = { wwn, state, topology, hwType, speed };
	private FveDataObj[] updateItems = { state, topology, hwType, speed };
	
	// defines the items indexes
	private static final int F_WWN = 0;
	private static final int F_STATE = 1;
	private static final int F_TOPOLOGY = 2;
	private static final int F_HWTYPE = 3;
	private static final int F_SPEED = 4;
	
	private JButton buChange;
	
	public FvePortSum(JPanel pane, FveSnmp snmp, FveShare share){
		this.pane = pane;
		this.snmp = snmp;
		this.shared = share;
		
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
		panel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), " Port Summary "));
		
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
	 * the current status is kept, otherwise the WWN field is set and the
	 * remaining items are read from the MIB. If no adapter or port is
	 * selected the items are cleared. Also sets status message.
	 */
	public void raise(){
		String adaptName = shared.adapterName;
		String wwn = shared.portWWN;
		// An empty or null adapter name or WWN clears all fields, including the WWN.
		if(adaptName == null || adaptName.equals("") ||
			wwn == null || wwn.equals("")){
			FveDataItem.clearItems(items);	// clear items and return
			adapterName = null;				// the next selection is read afresh
			if(adaptName == null || adaptName.equals("")){
				setStatus("Unknown adapter name.");
			}else{
				setStatus("Unknown port.");
			}
			return;
		}
		
		// An unchanged selection skips the SNMP read and shows the cached status again.
		if(adaptName.equals(adapterName) && wwn.equals(portWWN)){
			setStatus(getStatus());
			return;
		}else{
			setStatus(null);				// clear status display until we generate new one
		}		
		// The selection is stored before the WWN update so that the field shows the accepted
		// value.
		adapterName = new String(adaptName);
		portWWN = new String(wwn);

		this.wwn.update(portWWN);				// WWN comes from the selection, not the MIB

		// rc counts failed reads. For example, 1 failure gives "Port Summary 1 Errors."
		int rc = FveDataItem.getItems(this.updateItems, snmp);
		if(rc == 0){
			setStatus(classDesc);
		}else{
			setStatus(classDesc + " " + rc + " Errors.");
		}
		return;
	}

	private String oidError = "N/A";

	public void lower(){
	}
	
	public String getStatus(){
		return status;
	}
	
	private void setStatus(String s){
		if(shared != null){
			shared.setStatus(statFlags, s);
		}
		status = s;
	}
}
