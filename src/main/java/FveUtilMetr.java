import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
    Class FveUtilMetr implements one frame with
    progress meters illustrating utilization
    metrics for each node.

    @see FveMibData
*/

public class FveUtilMetr
extends JFrame
implements Runnable {
    /**
     * Per-session connection; it is null when the open in the constructor fails, and the getter
     * methods below dereference it without checking.
     */
    private FveSnmp snmp;
    private FveShare shared;
    private String snmpError;
    private String status;
    private int pid = -1;		// client session id
    private int nodeCount;
    private int refreshRate;		// auto refresh rate (seconds)
    private int scale;			// current meter scale
    /**
     * Column indexes into metricsIn, deltas and metrics[node]. They follow the field order that
     * parseMetricsIn reads, and METRIC_TCK is the last field.
     */
    private static final int METRIC_SRD = 0;
    private static final int METRIC_SWR = 1;
    private static final int METRIC_NRD = 2;
    private static final int METRIC_NWR = 3;
    private static final int METRIC_TCK = 4;
    private static final int METRIC_COLS = 5;	// actual number of cols

    private static final int SCALE_MBH = 0;
    private static final int SCALE_MBM = 1;
    private static final int SCALE_MBL = 2;
    private static final int SCALE_IOH = 3;
    private static final int SCALE_IOM = 4;
    private static final int SCALE_IOL = 5;
    /**
     * The combo box index is used directly as the scale value, so this order must match
     * SCALE_MBH..SCALE_IOL.
     */
    private String[] scales = {
	" MB/s -H ",		// SCALE_MBH
	" MB/s -M ",		// SCALE_MBM
	" MB/s -L ",		// SCALE_MBL
	" IO/s -H ",		// SCALE_IOH
	" IO/s -M ",		// SCALE_IOM
	" IO/s -L "		// SCALE_IOL
    };
    /**
     * Fixed full-scale meter maximums for the IO/s scales. MB/s scales are derived per node from
     * nodeSpeeds instead.
     */
    private static final int IOS_H = 48*1024;
    private static final int IOS_M = 8*1024;
    private static final int IOS_L = 1024;

    /**
     * The combo box index selects an entry here. Index 0 means no refresh, and 1 is given a faster
     * tick by getRateMax and getRateSleep.
     */
    private int[] rates = {
	0,			// no auto refresh
	1,			// 1 second (requires custom refresh processsing)
	5,			// 5 seconds
	15,			// 15 seconds
	30,			// 30 seconds
	60			// 1 minute
    };

    private static final Color METER_FG = Color.cyan;
    private static final Color METER_BG = Color.lightGray;

    private static final Color COLOR_UNDEFINED = Color.gray;
    private static final Color STATE_COLOR_BG = Color.lightGray;
    private static final Color STATE_COLOR_FG = Color.black;

    private static final Color PORT_COLOR_ACTIVE    = Color.green;
    private static final Color PORT_COLOR_STANDBY   = Color.yellow;
    private static final Color PORT_COLOR_DISABLED  = Color.blue;
    private static final Color PORT_COLOR_MALFUNC   = Color.red;
    private static final Color PORT_COLOR_REMOVED   = Color.black;

    private static final Color LINK_COLOR_UP   = Color.green;
    private static final Color LINK_COLOR_DOWN = Color.red;

    private String hostName;
    private String hostMesg;		// host:port
    private JComboBox cbScale;
    private JComboBox cbRate;
    private String[] nodeWWNs;
    private String[] portWWNs;
    private String[] metricsStr;
    private int[] nodeSpeeds;		// per node speed (in MB)
    private JProgressBar[] nodeMeters;
    private JTextField[] portStateTfs;	// port state text fields
    private JTextField[] linkStateTfs;	// link state text fields
    private JProgressBar refreshBar;
    private float[] metricsIn;
    private float[] deltas;
    private float[][] metrics;		// [node][metric]

    private int suspendRateIndex;
    private volatile boolean running = true;
    private int rateTicker;

    // port state tips

    private String[] portStateTips = {
	 "Undefined", // PS_UNDEFINED,
	 "Active",    // PS_ACTIVE,
	 "Standby",   // PS_STANDBY,
	 "Disabled",  // PS_DISABLED,
	 "Malfunctioning",  // PS_MALFUNC
	 "Removed"    // PS_REMOVED
    };

    // port state colors

    private Color[] portStateColors = {
	COLOR_UNDEFINED, // PS_UNDEFINED,
	PORT_COLOR_ACTIVE,    // PS_ACTIVE,
	PORT_COLOR_STANDBY,   // PS_STANDBY,
	PORT_COLOR_DISABLED,  // PS_DISABLED,
	PORT_COLOR_MALFUNC,   // PS_MALFUNC
	PORT_COLOR_REMOVED    // PS_REMOVED
    };

    // link tips

    private String[] linkStateTips = {
	"Undefined", // LINK_UNDEFINED,
	"Up",        // LINK_UP,
	"Down"       // LINK_DOWN
    };

    // link colors

    private Color[] linkStateColors = {
	COLOR_UNDEFINED, // LINK_UNDEFINED,
	LINK_COLOR_UP,         // LINK_UP,
	LINK_COLOR_DOWN        // LINK_DOWN
    };

    private static final char TOK_DELIM = '|';

    private static final int BAR_WIDTH = 150;
    private static final int BAR_HEIGHT = 20;

    private static final int RBAR_WIDTH = 40;
    private static final int RBAR_HEIGHT = 10;

    /** Constructor.
	@param pid      client session id
	@param snmp     SNMP object from calling (main) frame
	@param shared   object shared by all sessions of this itm (mainline)
	@param nodeWWNs array of node WWN strings
	@param portWWNs array of port WWN strings
    */

    public FveUtilMetr(
      int pid, FveSnmp snmp, FveShare shared, String[] nodeWWNs, String[] portWWNs
    ) {
	super();
	this.nodeWWNs = nodeWWNs;
	this.portWWNs = portWWNs;
	hostName = snmp.getHostName();
	hostMesg = hostName+":"+snmp.getHostPort();
	this.shared = shared;
	this.pid = pid;
	nodeCount = nodeWWNs.length;
	nodeSpeeds = new int[nodeCount];
	portStateTfs = new JTextField[nodeCount];
	linkStateTfs = new JTextField[nodeCount];
	nodeMeters = new JProgressBar[nodeCount];
	metricsStr = new String[METRIC_COLS];
	metricsIn = new float[METRIC_COLS];
	deltas = new float[METRIC_COLS];
	metrics = new float[nodeCount][METRIC_COLS];

	// create an independent snmp connection
	// with same authorization and connection info

	this.snmp = new FveSnmp(shared);
	this.snmp.setProtocol(snmp.getProtocol());
	this.snmp.setTimeout(snmp.getTimeout());
	// On failure, the status is kept in snmpError and the copy is closed and dropped; run() then
	// ends the session at once and shows snmpError.
	if (!this.snmp.open(snmp.getHostName(), snmp.getHostPort())) {
	    snmpError = this.snmp.getStatus();
	    this.snmp.close();
	    this.snmp = null; // forget about snmp
	}

	// allocate nodeSpeeds map (in MB)

	for (int ttrp = 0; this.snmp != null && ttrp<nodeCount; ttrp++) {
	    nodeSpeeds[ttrp] = getNodeSpeed(ttrp);
	}

	// install controls and meters

	Container contentPane = getContentPane();
	// The panels fill nodeMeters and the state field arrays, so they must be built before run()
	// touches them.
	contentPane.setLayout(new BorderLayout());
	contentPane.add(meterPanel(), BorderLayout.NORTH);
	contentPane.add(controlPanel(), BorderLayout.SOUTH);

	setTitle(shared.getAbbrevName()+": "+hostName);
	setResizable(false); // no resize allowed
	pack();
	// pack() must come first so that getSize() returns the real frame size used for the cascade
	// offset.
	setLocation(locateUM(getSize()));
	setVisible(true);
    }

    /** Locate this refresh frame.
     */

    private Point locateUM(Dimension given) {
	Dimension screen = shared.screenSize();
	int step = 20;
	// This cascades windows by 20 pixels per session id and wraps within the free screen area;
	// e.g. pid 3 gives offset 60. A frame as wide or tall as the screen stays at 0 on that axis.
	int incH = step*pid % Math.max(1, screen.width-given.width);
	int incV = step*pid % Math.max(1, screen.height-given.height);
	return new Point(incH, incV);
    } // end:locateUM

    /** Process window events.
     */

    public void processWindowEvent(WindowEvent event) {
	switch (event.getID()) {
	  case WindowEvent.WINDOW_CLOSING:
	    debug("*** ITM close ***");
	    stop();
	    break;
	  case WindowEvent.WINDOW_ICONIFIED:
	    debug("*** ITM suspend ***");
	    // The chosen rate is saved so that de-iconifying can reapply it. Setting refreshRate to 0
	    // makes setRefreshRate call restartAll, so stale baselines are not used for deltas.
	    suspendRateIndex = cbRate.getSelectedIndex();
	    refreshRate = 0;	// force full reset on restore
	    break;
	  case WindowEvent.WINDOW_DEICONIFIED: // restore state
	    debug("*** ITM resume ***");
	    // There is no break here, so this case falls through into the empty default.
	    setRefreshRate(suspendRateIndex);
	  default:
	  
	}
    } // end:processWindowEvent

    /** Function run().
	Starts this utilization session.
	Continually refreshes the meter set at sucessive intervals.
	Exits when running is set to false.
     */

    public void run() {
	String header = "ITM start("+pid+") "+hostMesg+" nodes="+nodeCount;
	debug("*** "+header+" ***");
	if (snmp == null) {
	    setStatus(snmpError);
	    dispose();
	    return;
	}
	running = true;
	restartAll();
	try {
	    while (running) {
		// The ticker advances once per sleep. When it reaches the rate maximum, a reload happens;
		// e.g. a rate of 5 reloads after the 5th one-second tick.
		if (refreshRate > 0) {
		    Thread.sleep(getRateSleep(refreshRate));
		    if (++rateTicker >= getRateMax(refreshRate)) {
			refreshBar.setValue(rateTicker);
			reload();
			rateTicker = 0;
		    }
		}
		else {
		    // With refresh off, the loop still polls every second so that it can notice stop() and
		    // rate changes.
		    Thread.sleep(1000);
		    rateTicker = 0;
		}
		refreshBar.setValue(rateTicker);
		refreshBar.setString("");
	    }
	}
	catch (InterruptedException ex) {
	    setStatus("*** ITM sleep exception ***");
	    debug(status);
	}
	debug("*** ITM exit("+pid+") ***");
	// dispose() happens on this thread once running becomes false or sleep is interrupted; stop()
	// only sets the flag. The session's own connection is closed with it.
	dispose();
	snmp.close();
    } // end:run

    /** Function stop().
	Stops this utilization session.
     */

    public void stop() {
	running = false;
    } // end:stop

    /** Function isRunning().
	Returns true if this session's thread is still running.
     */

    public boolean isRunning() {
	return running;
    } // end:isRunning

    /** Function reload().
	Loads all metrics once, then displays.
     */

    private synchronized void reload() {
	for (int ttrp = 0; ttrp<nodeCount; ttrp++) {
	    // Metrics are skipped when either port or link state is invalid, and the meter then shows
	    // "n/a".
	    if (!updateStates(ttrp)) {
		voidNodeMetrics(ttrp);
	    }
	    else {	// states ok - load and compute metrics
		updateNodeMetrics(ttrp);
	    }
	}
    } // end:reload

    /** Function restartAll().
	Initializes all metrics.
     */

    private synchronized void restartAll() {
	// This re-baselines every node, so the next reload computes deltas from fresh values rather
	// than from an older sample or a different scale's counters.
	for (int ttrp = 0; ttrp<nodeCount; ttrp++) {
	    updateStates(ttrp);
	    clearMetrics(metrics[ttrp]);
	    // load metrics for all rows
	    if (getMetrics(ttrp)) {
		copyMetricsIn(ttrp);
	    }
	}
    } // end:restartAll

    /** Function updateStates().
	Updates port and link states.
	@param ttrp      target row ptr
	@return boolean  result code: true on success
     */

    private boolean updateStates(int ttrp) {
	// Both updates are done before combining the results, so both fields are repainted even when
	// the port state fails.
	boolean portrc = updatePortState(ttrp);
	boolean linkrc = updateLinkState(ttrp);
	return portrc && linkrc;
    } // end:updateStates

    /** Function updatePortState().
	Updates port state tf.
	@param ttrp      target ptr
	@return boolean  result code: true on success
     */

    private boolean updatePortState(int ttrp) {
	int psrow = getPortState(ttrp);
	if ((psrow < 0) || (psrow >= portStateTips.length)) {
	    setState(portStateTfs[ttrp], COLOR_UNDEFINED," State=Undefined ");
	    return false;
	}
	// Port state is valid.
	setState(portStateTfs[ttrp],
	  portStateColors[psrow]," State="+portStateTips[psrow]+" "
	);
	return true;
    } // end:updatePortState

    /** Function updateLinkState().
	Updates link state tf.
	@param ttrp      target ptr
	@return boolean  result code: true on success
     */

    private boolean updateLinkState(int ttrp) {
	int lsrow = getLinkState(ttrp);
	if ((lsrow < 0) || (lsrow >= linkStateTips.length)) {
	    setState(linkStateTfs[ttrp], COLOR_UNDEFINED, " Link=Undefined ");
	    return false;
	}
	// Link state is valid.
	setState(linkStateTfs[ttrp],
	  linkStateColors[lsrow]," Link="+linkStateTips[lsrow]+" "
	);
	return true;
    } // end:updateLinkState

    /** Function setState().
        Utility function.
        Sets color tip of a displayed state icon.
        @param tf     target field
        @param color  color
        @param tip    tool tip
    */

    private void setState(JTextField tf, Color color, String tip) {
	tf.setBackground(color);
	tf.setToolTipText(tip);
    } // end:setState

    /** Function voidNodeMetrics().
	Clears the meter of a given row.
	@param ttrp     target row
     */

    private void voidNodeMetrics(int ttrp) {
	nodeMeters[ttrp].setValue(0);
	nodeMeters[ttrp].setString("n/a");
    } // end:voidNodeMetrics

    /** Function updateNodeMetrics().
	Updates metrics for given row (node).
	Formats values in scale units.
	@param ttrp     target row
     */

    private void updateNodeMetrics(int ttrp) {
        // attempt to load metrics for target node first

	if (!getMetrics(ttrp)) {
	    voidNodeMetrics(ttrp);
	    return;
	}
	// Deltas must be computed before copyMetricsIn overwrites the stored baseline with the new
	// sample.
	getDeltas(ttrp);
	copyMetricsIn(ttrp);
	float value = 0;
	// The two byte or count fields are summed; the deltas for the other two data fields are
	// computed but not used here.
	float bytes = deltas[METRIC_SRD]+deltas[METRIC_SWR];
	float ticks = deltas[METRIC_TCK];
	if ((scale == SCALE_MBH) || (scale == SCALE_MBM) || (scale == SCALE_MBL)) {
	    // MB scale: bytes divided by ticks divided by 1000. For example, 2,000,000 bytes over 1000
	    // ticks gives 2.
	    value = bytes/ticks/1000;
	}
	else if ((scale == SCALE_IOH) || (scale == SCALE_IOM) || (scale == SCALE_IOL)) {
	    // IO scale: the count divided by (ticks/1000). For example, 500 over 2000 ticks gives 250.
	    // A zero tick delta gives Infinity or NaN.
	    value = bytes/(ticks/1000);
	}
	else return;

	// meter cannot really display
	// a non-zero value less than 1:

	if (value > 0 && value < 1) {
	    value = 1;
	}

	// update the meter:

	int barVal = (int)value;
	nodeMeters[ttrp].setValue(barVal);
	nodeMeters[ttrp].setString(String.valueOf(barVal));
    } // end:updateNodeMetrics

    /** Function getMetrics().
	Extracts metrics for a particular node.
	@param ttrp     target row ptr
	@return boolean result code: true on success
    */

    private boolean getMetrics(int ttrp) {
	String metStr = null;
	// The scale decides whether the MB or IO object is read, so changing the scale must
	// re-baseline.
	if ((scale == SCALE_MBH) || (scale == SCALE_MBM) || (scale == SCALE_MBL)) {
	    metStr = getMBMetrics(ttrp);
	}
	else if ((scale == SCALE_IOH) || (scale == SCALE_IOM) || (scale == SCALE_IOL)) {
	    metStr = getIOMetrics(ttrp);
	}
	else return false;

	if (metStr == null) return false;
	return parseMetricsIn(metStr, ttrp);
    } // end:getMetrics

    /** Function parseMetricsIn().
	Breaks metrics into fields and converts values into floats.
	Sets initial (zero) values for metricsStr[].
	Accepts metStr in the form: sRD|sWR|cRD|cWR|cTP.
	Empty fields keep the value zero.
	@param metStr   metrics string
	@param ttrp    target row ptr
	@return boolean result code
     */

    private boolean parseMetricsIn(String metStr, int ttrp) {
	int tokPtr = 0;
	int charPtr = 0;
	int delimPtr;
	float newVal = 0;

	// initialize with zeros

	for (tokPtr = 0; tokPtr < METRIC_COLS; tokPtr++)
	  metricsStr[tokPtr] = "0";
	tokPtr = 0;

	// Only the first four fields end in a delimiter. The loop stops when no delimiter is left or
	// when all five slots are filled.
	while ((tokPtr < METRIC_COLS)
	  && ((delimPtr = metStr.indexOf(TOK_DELIM, charPtr)) != -1)) {
	    if (charPtr != delimPtr) {
	        // value field is non-empty:
		metricsStr[tokPtr] = metStr.substring(charPtr, delimPtr);
	    }
	    charPtr = delimPtr+1;
	    ++tokPtr;
	}
	// Exactly four delimiters must have been consumed, leaving tokPtr at the last column; fewer
	// fields, or a fifth delimiter, rejects the string.
	if (tokPtr != METRIC_COLS-1) {
	    return false;
	}
	// Everything after the last delimiter becomes the final field. If it is empty, Float.valueOf
	// throws and the string is rejected.
	metricsStr[tokPtr] = metStr.substring(charPtr); // field (cTP) is deferred
	for (tokPtr = 0; tokPtr<METRIC_COLS; tokPtr++) {
	    try {
		newVal = Float.valueOf(metricsStr[tokPtr]).floatValue();
		// Negative values are clamped to 0, so counters never go backwards below zero.
		if (newVal < 0) {
		    newVal = 0;
		}
	    }
	    catch (NumberFormatException ex) {
		return false;
	    }
	    metricsIn[tokPtr] = newVal;
	}
	return true;
    } // end:parseMetricsIn

    /** Function getDeltas().
	Computes difference between last known values and
	those loaded from the last refresh cycle.
	@param ttrp     target row pointer
     */

    private void getDeltas(int ttrp) {
	for (int mtrp = 0; mtrp<METRIC_COLS; mtrp++) {
	    float oldVal = metrics[ttrp][mtrp];
	    float newVal = metricsIn[mtrp];
	    // A smaller new value is treated as a counter wrap by adding about 2^32. For example, old
	    // 4,294,967,000 and new 200 gives a delta of roughly 496.
	    if (oldVal > newVal) {
		newVal += 2.0F*Integer.MAX_VALUE;
	    }
	    deltas[mtrp] = newVal - oldVal;
	}
    } // end:getDeltas

    /** Function copyMetricsIn().
	Copies metricsIn to row metrics[ttrp].
	@param ttrp     target row
     */

    private void copyMetricsIn(int ttrp) {
	for (int dmtrp = 0; dmtrp<METRIC_COLS; dmtrp++) {
	    metrics[ttrp][dmtrp] = metricsIn[dmtrp];
	}
    } // end:copyMetricsIn

    /** Function clearMetrics().
	Sets metrics for a single row to zeros.
     */

    private void clearMetrics(float[] met) {
	for (int cmtrp = 0; cmtrp<METRIC_COLS; cmtrp++) {
	    met[cmtrp] = 0;
	}
    } // end:clearMetrics

    /** Function getIOMetrics().
	Reads the I/O metrics returned as a single value string.
	Value string contains field delimiters and trailing counts.
	@param ttrp  target ptr
	@return      metrics string
     */

    private String getIOMetrics(int ttrp) {
	return snmp.getOIDxWWN(FveMibData.moNodeIOMetrics,nodeWWNs[ttrp]);
    } // end:getIOMetrics

    /** Function getMBMetrics().
	@see getIOMetrics()
     */

    private String getMBMetrics(int ttrp) {
	return snmp.getOIDxWWN(FveMibData.moNodeMBMetrics,nodeWWNs[ttrp]);
    } // end:getMBMetrics

    /** Function getTickCount().
	@return count (integer)
     */

    private int getTickCount() {
	// The "0" index selects the scalar instance. The result is -1 when the value is missing or
	// malformed.
	String countStr = snmp.getOIDxWWN(FveMibData.moTargetTickCount,"0");
	return string2integer(countStr);
    } // end:getTickCount

    /** Function getPortState().
	@param ttrp     target row ptr
	@return int    port state
	@return -1 on error or not found
    */

    private int getPortState(int ttrp) {
	String ps = snmp.getOIDxWWN(FveMibData.moTargetPortState,portWWNs[ttrp]);
	return string2integer(ps);
    } // end:getPortState

    /** Function getLinkState().
	@param ttrp      target row ptr
	@return int    link state
	@return -1 on error or not found
    */

    private int getLinkState(int ttrp) {
	String ls = snmp.getOIDxWWN(FveMibData.moTargetConnLinkState,portWWNs[ttrp],0);
	return string2integer(ls);
    } // end:getLinkState

    /** Function getNodeSpeed().
        Gets node speed from target port.
	@param ttrp   target row ptr
	@return int   port speed in MB
	@return 127   on a malformed value, 136 if unknown
     */

    private int getNodeSpeed(int ttrp) {
	String port = snmp.getOIDxWWN(FveMibData.moTargetPortSpeed,portWWNs[ttrp]);
	long mask;
	if (port != null) {
	    try {
		// Only the lowest six bits of the hex value are examined, and exactly one of them must be
		// set. Any other combination falls through to 136.
		mask = Long.valueOf(port,16).longValue()&63; // lowest 6 bits
		if (mask == 1L)  return 12;
		if (mask == 2L)  return 25;
		if (mask == 4L)  return 50;
		if (mask == 8L)  return 100;
		if (mask == 16L) return 200;
		if (mask == 32L) return 400;
	    }
	    catch (NumberFormatException ex) {
		// This value is nonzero, so meter maximums and the MB scale divisions stay above zero.
		return 127;	// non zero fudge value here
	    }
	}
	return 136;	// non zero fudge value for unknown
    } // end:getNodeSpeed

    /** Function string2integer().
	@param valStr   string value to convert
	@return         integer value, -1 on error
    */

    private int string2integer(String valStr) {
	int eint = -1;
	// Null and empty strings skip parsing and return -1, the same as a parse error.
	if ((valStr != null) && !valStr.equals("")) {
	    try {
		eint = Integer.valueOf(valStr).intValue();
	    }
	    catch (NumberFormatException ex) {
		return -1;
	    }
	}
	return eint;
    } // end:string2integer

    /** Function meterPanel().
	@return JPanel containing all itm progress bars.
     */

    private JPanel meterPanel() {
	JPanel spanel = new JPanel();
	// There is one grid row per node. The outer FlowLayout keeps the grid at its preferred size.
	spanel.setLayout(new GridLayout(nodeCount,1,0,0));
	spanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
	for (int ms=0; ms<nodeCount; ms++) {
	    spanel.add(nodePanel(ms));
	}
	JPanel center = new JPanel();
	center.setLayout(new FlowLayout(FlowLayout.CENTER));
	center.add(spanel);
	return center;
    } // end:meterPanel

    /** Function nodePanel().
	@param ttrp      target row
	@return JPanel containing node state panel & progress bar.
     */

    private JPanel nodePanel(int ttrp) {
	JPanel spane = new JPanel();
	spane.setLayout(new FlowLayout(FlowLayout.RIGHT));
	spane.add(nodeLabel(ttrp));
	spane.add(nodeState(ttrp));
	spane.add(nodeMeter(ttrp));

	return spane;
    } // end:nodePanel

    /** Function nodeLabel().
	@param ttrp     target row
	@return JLabel containing row node's WWN.
     */

    private JLabel nodeLabel(int ttrp) {
	String nstr = FveDataObj.formatString(nodeWWNs[ttrp], 2, null);
	String pstr = FveDataObj.formatString(portWWNs[ttrp], 2, null);
	JLabel lab = new JLabel(" "+nstr+" ", JLabel.RIGHT);
	lab.setToolTipText(" Port WWN: "+pstr+" ");
	return lab;
    } // end:nodeLabel

    /** Function nodeState().
	@param ttrp       target row
	@return JPanel containing port and link state icons.
     */

    private JPanel nodeState(int ttrp) {
	JTextField ps = stateTF();
	// The fields are kept in per-node arrays so that the state updates can recolor them later.
	portStateTfs[ttrp] = ps;
	JTextField ls = stateTF();
	linkStateTfs[ttrp] = ls;
	JPanel vp = new JPanel();
	vp.setLayout(new GridLayout(1,2,0,0));
	vp.add(ps);
	vp.add(ls);
	return vp;
    } // end:nodeState

    /** Function stateTF().
	@return JTextField for a state icon.
     */

    private JTextField stateTF() {
	JTextField tf = new JTextField(1);
	tf.setBackground(STATE_COLOR_BG);
	tf.setForeground(STATE_COLOR_FG);
	tf.setOpaque(true);
	tf.setEditable(false);
	return tf;
    } // end:stateTF

    /** Function nodeMeter().
	@param ttrp     target row
	@return JProgressBar for row node's port utilization.
     */

    private JProgressBar nodeMeter(int ttrp) {
	JProgressBar p = new JProgressBar() {
	    public Dimension getPreferredSize() {
		return new Dimension(BAR_WIDTH,BAR_HEIGHT);	// overrides
	    }
	};
	p.setToolTipText(" Line Speed: "+nodeSpeeds[ttrp]+"MB ");
	p.setBackground(METER_BG);
	p.setForeground(METER_FG);
	p.setValue(0);
	p.setMinimum(0);
	// The maximum is the line speed in MB; setScale later replaces it for each scale.
	p.setMaximum(nodeSpeeds[ttrp]); // full scale (nominal @init)
	p.setStringPainted(true);
	p.setString("");
	nodeMeters[ttrp] = p;
	return p;
    } // end:nodeMeter

    /** Function controlPanel().
	@return JPanel containing the scale and rate combo boxes,
	the refresh bar and the close button in a flow panel.
     */

    private JPanel controlPanel() {
	cbScale = new JComboBox<>();
	cbScale.setToolTipText(" Select utilization scale. ");
	// The listener is added before the items, so adding the first item fires setScale(0). At that
	// point nodeMeters is already filled and refreshBar does not exist yet.
	cbScale.addActionListener(new ActionListener() { // anon. inner class listener
	    public void actionPerformed(ActionEvent evt) {
		setScale(cbScale.getSelectedIndex());
	    }
	});
	for (int i = 0; i < scales.length; i++) {
	    cbScale.addItem(scales[i]);	
	}

	cbRate = new JComboBox<>();
	cbRate.setToolTipText(" Select refresh rate. ");
	// In the same way, adding the first rate item fires setRefreshRate(0). That path skips
	// refreshBar, which is still null at that point.
	cbRate.addActionListener(new ActionListener() { // anon. inner class listener
	    public void actionPerformed(ActionEvent evt) {
		setRefreshRate(cbRate.getSelectedIndex());
	    }
	});
	for (int i = 0; i < rates.length; i++) {
	    cbRate.addItem(" "+rates[i]+" sec");	
	}

	refreshBar = new JProgressBar() {
	    public Dimension getPreferredSize() {
		return new Dimension(RBAR_WIDTH,RBAR_HEIGHT);	// overrides
	    }
	};
	refreshBar.setValue(0);
	refreshBar.setMinimum(0);
	// A maximum of 0 leaves the bar empty until a rate is chosen.
	refreshBar.setMaximum(0);
	refreshBar.setStringPainted(true);
	refreshBar.setString("");


	AbstractButton closeBtn = new JButton("Close");
	closeBtn.addActionListener(new ActionListener() { // anon. inner class listener
	    public void actionPerformed(ActionEvent evt) {
		stop();
	    }
	});

	JPanel ca = new JPanel();
	ca.setLayout(new FlowLayout(FlowLayout.RIGHT));
	ca.add(cbScale);
	ca.add(cbRate);
	ca.add(new JLabel(" "));
	ca.add(refreshBar);
	ca.add(new JLabel("   "));
	ca.add(closeBtn);

	return ca;
    } // end:controlPanel

    /** Function getRateMax().
	Gets maximum progress count corresponding to a given
	refresh rate.
	If rate is 1, returns 5.
	@param rate    rate
     */

    private int getRateMax(int rate) {
        if (rate == 1) {
            return 5;	// refresh display every fifth tick
	}
	return rate;
    } // end:getRateMax

    /** Function getRateSleep().
	Gets sleep value corresponding to a given
	refresh rate.
	If rate is 1, returns 1/5 of
	normal sleep value.
	@param rate    rate
     */

    private int getRateSleep(int rate) {
        if (rate == 1) {
            return 200;	// refresh at 5 times the normal sleep rate
	}
	return 1000; // 1 second interval
    } // end:getRateSleep

    /** Function setRefreshRate().
	@param rateindex   new choice index, could be < 0
     */

    private synchronized void setRefreshRate(int rateindex) {
	int newRate;
	// An index of 0, or -1 when nothing is selected, turns refresh off without touching the bar.
	if (rateindex > 0) {
	    newRate = rates[rateindex];
	    refreshBar.setMaximum(getRateMax(newRate));
	    refreshBar.setValue(0);
	}
	else newRate = 0;	// choice index = 0

	// Turning refresh on from off re-baselines first, so the first delta does not span the idle
	// period.
	if ((refreshRate == 0)
	  && (newRate > 0)) {
	    restartAll();
	}
	refreshRate = newRate;
	rateTicker = 0;
    } // end:setRefreshRate

    /** Function setScale().
	@param vScale new scale setting
     */

    private synchronized void setScale(int vScale) {
	int newVal;
	for (int node=0; node<nodeCount; node++) {
	    if (vScale == SCALE_MBH) {
		newVal = nodeSpeeds[node];
	    }
	    else if (vScale == SCALE_MBM) {
		// Integer division: a speed of 100 gives 66 for the medium scale and 33 for the low scale.
		newVal = nodeSpeeds[node]*2/3;
	    }
	    else if (vScale == SCALE_MBL) {
		newVal = nodeSpeeds[node]/3;
	    }
	    else if (vScale == SCALE_IOH) {
		newVal = IOS_H;
	    }
	    else if (vScale == SCALE_IOM) {
		newVal = IOS_M;
	    }
	    else if (vScale == SCALE_IOL) {
		newVal = IOS_L;
	    }
	    else return;

	    nodeMeters[node].setMaximum(newVal);
	    nodeMeters[node].setValue(0);
	    nodeMeters[node].setString("");
	    nodeMeters[node].setToolTipText("Scale = 0 - "+newVal);
	}
	int oldScale = scale;
	scale = vScale;
	// Re-baselining happens only on a real change, since MB and IO counters are not comparable.
	if (vScale != oldScale) {
	    restartAll();
	}
    } // end:setScale

    /** Returns current status.
     */

    public String getStatus() {
	return status;
    } // end:getStatus

    private void setStatus(String status) {
	if (shared != null) {
	    shared.setStatus(status);
	}
	this.status = status;
    } // end:setStatus

    private void debug(String dmesg) {
	if (shared != null) {
	    // Messages are suppressed when there is no shared object.
	    FveShare.debug(dmesg);
	}
    } // end:debug

} // end:FveUtilMetr
