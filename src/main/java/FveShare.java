/*
 * Holds the settings and state that the applet's views share: names, sizes, colors, LED icons, the
 * current selection of host, adapter, port and nodes, and the status bar. Views write their
 * selection into the public fields. statusPrefix and the setStatus overloads then combine those
 * fields with a message and write the result to statusBar, if one has been attached. Screen
 * geometry is worked out from appletPane, and methods that depend on it return (-1, -1) until it
 * is set. Smaller helpers parse strings, create text fields with a common style, send debug output
 * and open dialogs centred on the applet.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.TextField;
import java.net.URL;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class FveShare {

    // our name is kept in one place
    public static final String APPLET_NAME        = "FibreView Enterprise";
    public static final String APPLET_ABBREV      = "FVE";
    public static final String APPLET_REV         = "v3.3";

    public static final int    APPLET_WIDTH       = 500;
    public static final int    APPLET_HEIGHT      = 500;
    public static final int    FRAME_WIDTH        = 500;
    public static final int    FRAME_HEIGHT       = 600;

    // set up a function for Full Name
    public String getFullName() {
	return APPLET_NAME;
    }

    // set up a function for Full Title
    public String getFullTitle() {
	return APPLET_NAME + " " + APPLET_REV;
    }

    // set up a function for Abbreviated Name
    public String getAbbrevName() {
	return APPLET_ABBREV;
    }

    // set up a function for Abbreviated Title
    public String getAbbrevTitle() {
	return APPLET_ABBREV + " " + APPLET_REV;
    }

    // applet location and size
    public Point appletLocation() {
	// A null appletPane yields the (-1, -1) sentinel. Otherwise AWT's getLocationOnScreen is
	// called, which throws IllegalComponentStateException if the pane is not showing; that
	// exception is not caught here.
	if (appletPane == null) {
	    return new Point(-1, -1);
	} else {
	    return appletPane.getLocationOnScreen();
	}
    }
    public Point appletMidPoint() {

	if (appletPane == null) {
	    debug("appletMidPoint: appletPane is null!");
	    return new Point(-1, -1);
	}

	Point point;
	try {
	    point = appletPane.getLocationOnScreen();
	    Dimension mySize = appletPane.getSize();
	    // The pane's top-left corner is offset by half its size; at (100, 50) with a 500x500 size,
	    // the result is (350, 300).
	    point.x += (mySize.width / 2);
	    point.y += (mySize.height / 2);
	} catch (IllegalComponentStateException e) {
	    debug("FveShare: appletMidPoint: IllegalComponentStateException.");
	    // If the pane is not on screen, a fixed point of (250, 250) is used so that dialogs still
	    // receive a position.
	    point = new Point(250, 250);
	}

	return point;
    }

    // screen size, location
    public Dimension screenSize() {
	if (appletPane == null) {
	    return new Dimension(-1, -1);
	} else {
	    return appletPane.getToolkit().getScreenSize();
	}
    }
    public Point screenMidPoint() {

	Dimension screenSize = screenSize();
	// The (-1, -1) sentinel from screenSize is passed through rather than halved into (-1, -1) by
	// integer division.
	if (screenSize.width == -1 || screenSize.height == -1) {
	    return new Point(-1, -1);
	} else {
	    return new Point(screenSize.width / 2, screenSize.height / 2);
	}
    }

    // methods for popping up dialogs
    public void errorDialog(String name, String message) {
	popupDialog(name, "Error!", message);
    }
    public void warnDialog(String name, String message) {
	popupDialog(name, "Warning!", message);
    }
    public void noticeDialog(String name, String message) {
	popupDialog(name, "Notice!", message);
    }
    public void debugDialog(String name, String message) {
	popupDialog(name, "Debug!", message);
    }

    public void popupDialog(String name, String type, String message) {
	// The dialog title is the abbreviation followed by the caller's name; the position is the
	// applet's midpoint, or (-1, -1) if there is no pane.
	new FveDialog(getAbbrevName() + ": " + name, type, message,
		      appletMidPoint());
    }

    // make the colors so we use the right ones everywhere
    public static Color tabAdapBg    = new Color(240, 240, 128);
    public static Color tabNodeBg    = new Color(255, 176, 176);
    public static Color tabMiscBg    = Color.lightGray;
    public static Color tabActiveBg  = new Color(232, 232, 232);	// off-white	
    public static Color buttonBg     = Color.lightGray;
    public static Color buttonFg     = Color.black;
    public static Color buttonActiveBg  = new Color(232, 232, 232);// off-white
    public static Color buttonActiveFg  = Color.black;

    public static Color statusOkColor     = Color.green;
    public static Color statusBrokenColor = Color.red;
    public static Color statusPendingColor= Color.yellow;
    public static Color statusNoneColor   = Color.gray;

    /**
     * All four LED icons are created once, when the class loads, from the status colors above, so
     * changing a color field later does not affect them.
     */
    public static LedIcon statusOkIcon      = new LedIcon(statusOkColor);
    public static LedIcon statusBrokenIcon  = new LedIcon(statusBrokenColor);
    public static LedIcon statusPendingIcon = new LedIcon(statusPendingColor);
    public static LedIcon statusNoneIcon    = new LedIcon(statusNoneColor);

    // our top level pane
    public Container appletPane;

    // what mode    
    public static boolean debugEnable = false;	// print debugs
    /**
     * debugEnable is static, so calling setDebugEnable on any instance changes it for all
     * instances and for the static debug method.
     */
    public static boolean debugValues = false;

    // what mode    
    public static String NULL_NAME = "n/a";
    public boolean isApplet = true;
    public boolean expert = false;
    public boolean loopBack = false;

    // hostname, addr, and code base url
    public String hostName;
    public String hostAddr;
    public URL    codeBase;

    // names of things we work with or others would like to at least know
    public int adapterButton = -1;
    /**
     * -1 is the value resetNames restores for adapterButton and portIndex; null is the cleared
     * value for the name fields.
     */
    public int portIndex = -1;
    public String adapterName;
    public String portWWN;
    public String nodeWWN;
    public String remNodeWWN;
    public String remPortWWN;

    // set up some things we work with all over the place
    public FveMibData fcMib = new FveMibData(FveMibData.POWERSAN_MIB);

    // constants
    public static final int BAD_INT_RVAL = -1;

    // note these are flags!
    public static final int STAT_HOST      = 0x01;
    /**
     * Flags are separate bits, so they can be combined with OR; statusPrefix tests each one
     * separately.
     */
    public static final int STAT_ADAP      = 0x02;
    public static final int STAT_PORT      = 0x04;
    public static final int STAT_NODE      = 0x08;
    public static final int STAT_REM_NODE  = 0x10;
    public static final int STAT_REM_PORT  = 0x20;

    public TextField statusBar;

    public FveShare() {}

    // reset all the persisent variables, perhaps on close
    public void reset() {
	hostName = null;
	hostAddr = null;
	codeBase = null;
	// A full reset also clears the selection, while resetNames by itself leaves the host and code
	// base in place.
	resetNames();
    }
    public void resetNames() {
        adapterButton = -1;
	portIndex = -1;
	adapterName = null;
	portWWN = null;
	nodeWWN = null;
	remNodeWWN = null;
	remPortWWN = null;
    }
    public void println() {

	System.out.println("shared.isApplet=" + isApplet +
			   "\nshared.expert=" + expert +
			   "\nshared.debugEnable=" + debugEnable +
			   "\nshared.loopBack=" + loopBack +

			   "\nshared.hostName=" + hostName +
			   "\nshared.hostAddr=" + hostAddr +
			   "\nshared.codeBase=" + codeBase +

			   "\nshared.adapterButton=" + adapterButton +
			   "\nshared.portIndex=" + portIndex +
			   "\nshared.adapterName=" + adapterName +
			   "\nshared.portWWN=" + portWWN +
			   "\nshared.nodeWWN=" + nodeWWN +
			   "\nshared.remNodeWWN=" + remNodeWWN +
			   "\nshared.remPortWWN=" + remPortWWN);
    }

    // simple useful routines
    public boolean string2boolean(String string) {
	// The match ignores case, so "TRUE" gives true; any other text, including "yes", gives false.
	if (string.equalsIgnoreCase("true")) {
	    return true;
	} else {
	    return false;
	}
    }

    public int string2integer(String string) {
        return string2integer(string, BAD_INT_RVAL);
    }

    /**
     * An empty string, a null or text that does not parse all return rval; for example, "12" gives
     * 12 and "x" gives -1 through the single-argument form.
     */
    public int string2integer(String string, int rval) {
	if (string == null || string.equals("")) {
	    return rval;
	} else {
            try {
	        return Integer.valueOf(string).intValue();
            } catch (NumberFormatException e) {
                return rval;
            }
	}
    }

    public boolean getDebugEnable() {
        return debugEnable;
    }

    public void setDebugEnable(boolean on) {
        debugEnable = on;
    }

    // a global debug print routine
    public static void debug(String string) {
	if (debugEnable) {
	    System.out.println(string);
	}
    }

    // set up a standard status prefix - the host name followed by the
    // names selected by the flags, as they become available
    public String statusPrefix(int flags) {

        // The host name always comes first, followed by each flagged name that is set. For
        // example, STAT_PORT|STAT_NODE with host "h", port WWN "p" and no node WWN gives "h/p".
        String status = hostName;

        if ((flags & STAT_ADAP) != 0 && adapterName != null) {
	    status += "/" + adapterName;
	}
	if ((flags & STAT_PORT) != 0 && portWWN != null) {
	    status += "/" + portWWN;
	}
	if ((flags & STAT_NODE) != 0 && nodeWWN != null) {
	    status += "/" + nodeWWN;
	}
	if ((flags & STAT_REM_NODE) != 0 && remNodeWWN != null) {
	    status += "/" + remNodeWWN;
	}
	if ((flags & STAT_REM_PORT) != 0 && remPortWWN != null) {
	    status += "/" + remPortWWN;
	}

	return status;
    }

    // for general status set
    public String setStatus(int flags, String command, String status) {

	return setStatus("Adapter " + adapterButton + " - " + status);
    }

    // for SNMP status set
    public String setStatus(int flags, int snmpStat, String status) {

	return setStatus("Adapter " + adapterButton + " - " + status);
    }

    // host status as is, everything else prefixed with the adapter
    public String setStatus(int flags, String status) {
        // The test is for equality, so only the STAT_HOST flag on its own skips the prefix;
        // STAT_HOST|STAT_ADAP, for example, still becomes "Adapter N - ...".
        if (flags == STAT_HOST) {
	    return setStatus(status);
	}
        else {
	    return setStatus("Adapter " + adapterButton + " - " + status);
	}
    }

    // set the status for real after all or simple stuff adapted
    public String setStatus(String status) {
	// With no status bar attached, the text is returned without being shown anywhere.
	if (statusBar != null) {
	    statusBar.setText(status);
	}
	return status;
    }

    // get the status from the status bar
    public String getStatus() {
	if (statusBar == null) {
	    return null;
	} else {
	    return statusBar.getText();
	}
    }

    // provide some useful methods for creating complex text fields 

    public Color TF_BACKGROUND = Color.white;
    public Color TF_FOREGROUND = Color.black;
    public int TF_TOP = 0;
    public int TF_LEFT = 3;
    public int TF_BOTTOM = 0;
    public int TF_RIGHT = 3;
 
    public JTextField textField() {
	JTextField tf = new JTextField();
	tfConfig(tf, false);
	return tf;
    }

    public JTextField textField(boolean editable) {
	JTextField tf = new JTextField();
	tfConfig(tf, editable);
	return tf;
    }

    public JTextField textField(int length, boolean editable) {
        JTextField tf = new JTextField(length);
	tfConfig(tf, editable);
	return tf;
    }

    public JTextField textField(String string, int length, boolean editable) {
	JTextField tf = new JTextField(string, length);
	tfConfig(tf, editable);
	return tf;
    }

    public void tfConfig(JTextField tf, boolean editable) {

	tf.setBackground(TF_BACKGROUND);
	tf.setForeground(TF_FOREGROUND);
	tf.setOpaque(true);
	tf.setEditable(editable);
	// The existing border is kept on the outside, and an empty border inside it adds 3 pixels of
	// padding to the left and right of the text.
	tf.setBorder(new CompoundBorder(tf.getBorder(),
		     new EmptyBorder(TF_TOP, TF_LEFT, TF_BOTTOM, TF_RIGHT)));
    }
 
    public JPanel textPanel(String text, JTextField tf) {
	// the panel
	JPanel panel = new JPanel();
	// Right alignment keeps each label next to its field when the panel is wider than the two
	// together.
	panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
	panel.add(new JLabel(text));
	panel.add(tf);
	return panel;
    }

    public static Color brighten(Color color, int index) {
	int r, g, b;
	r = color.getRed() + index;
	g = color.getGreen() + index;
	b = color.getBlue() + index;
	// Only the upper bound is clamped; for example, (250, 10, 0) brightened by 20 gives (255, 30,
	// 20).
	if (r > 255) r = 255;
	if (g > 255) g = 255;
	if (b > 255) b = 255;
	return new Color(r, g, b);
    }
}
