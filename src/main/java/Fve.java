import com.qualelio.util.BrowserHelper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.ImageProducer;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// GUI: Create the main panel and handle GUI initialization and operations.
//
// GUI elements and handlers for the following panels:
//   Host Connect panel
//   Host panel
//   Adapter panel
//   Port panel
//   Connections panel
//   Node panel
//   SCSI panel
//   Remotes panel
//   Log panel
//
// Contains the main program entry point "main".

public class Fve extends JApplet {

	public boolean isApplet = true;    // Determine if running as an application or as an applet.
	private int activeTab = -1;        // Current tab selected.                                   

	private TextField statusBar ;      // Current status text field, on the bottom.               

	private JTabbedPane tabbedPane;    // Tab data, for multiple panels.                    
	private FveShare shared ;          // Object to share method with sub-panels.      
	private FveAdapter adapters ;      // Adapter class.                      
	private FveSnmp snmp;              // SNMP protocol settings and methods.                   

	private FveHostPane hostPane ;     // Host panel.                     
	private FveAdapPane adapPane ;     // Host adapter panel.                      
	private FvePortPane portPane ;     // Host port panel.                     
	private FveConnPane connPane ;     // Connections panel.                   
	private FveNodePane nodePane ;     // Nodes panel.                   
	private FveScsiPane scsiPane ;     // Scsi panel.                  
	private FveRemotes devsPane ;      // Devices panel.                   
	private FveEvntPane evntPane ;     // Log panel.                   

	// Select Target Host card

	private static final int CARD_CONN = 0 ;
	private static final int CARD_TABS = 1 ;
	private CardLayout cards = new CardLayout(10, 10) ;
	private String[] cardDescs = { "Connect", 
                               "Tabs" } ;
	private JPanel pCard ;

	private JComboBox protos ;  // Host Protocol list.
	private JButton bConn ;     // Connect button.
	private JButton bRepoll ;   // Repoll for adapters.

	public JTextField tfHost ;  // Host entry (name or IP address).
	public JTextField tfPort ;  // Port entry (valid port number).
	public JTextField tfTimeout ; // Timeout entry (integer seconds).

	public String applHost = "" ;
	public String applPort = "" ;
	public String applTimer = "" ;
	public boolean applSets = true ;   // Allow sets?
	public boolean applDebug = false ; // DebugEnable.

	// Driver revision for valid environment.
	public static final String FC_DRVR_REV = ".1.3.6.1.4.1.185.1.1.0" ;

	// Connection definitions.
	private static final int TF_WIDTH = 24 ;
	private int prev_protocol = 0 ;

	// Look and Feel menu/classes.
	private String[] lafNames =
	{ 
		"Metal",
		"Motif",
		"Windows"
	};

	private String[] lafClasses =
	{ 
		"javax.swing.plaf.metal.MetalLookAndFeel",
		"com.sun.java.swing.plaf.motif.MotifLookAndFeel",
		"com.sun.java.swing.plaf.windows.WindowsLookAndFeel"
	};

	// Host and Node panel definitions.

	private static final int TAB_HOST = 0 ;
	private static final int TAB_ADAP = 1 ;
	private static final int TAB_PORT = 2 ;
	private static final int TAB_CONN = 3 ;
	private static final int TAB_NODE = 4 ;
	private static final int TAB_SCSI = 5 ;
	private static final int TAB_DEVS = 6 ;
	private static final int TAB_EVNT = 7 ;

	/**
	 * Tab indices double as positions in tabbedPane and in tabColors, so the addTab order in init
	 * and the tabColors entries must follow TAB_HOST..TAB_EVNT exactly; a new tab must come last
	 * or every index shifts.
	 */
	private static final int TAB_COUNT = TAB_EVNT+1;  // Should be the highest number.

	// Define background color for tabs.
	// Levels are: Misc, Adapter, Node.
	private Color[] tabColors = { FveShare.tabMiscBg, FveShare.tabAdapBg, FveShare.tabAdapBg, FveShare.tabAdapBg,
	                              FveShare.tabNodeBg, FveShare.tabNodeBg, FveShare.tabNodeBg, FveShare.tabMiscBg };

	private JButton[] adapterButtons;   // List of Host adapters, sensitive if adapter available.
	private static final String ICON_PATH = "images/"; // Path for icons, works for applet and app.

	private int activeAdapter = -1;    // Current Host adapter            


	//****************************
	//**              CONSTRUCTION

	public static void main(String argv[])	{  // Application entry point.
		JFrame parentFrame = new JFrame();
		Fve fvePanel = new Fve();

		int len = argv.length;

		// Handle utility command line parameters.
		for(int i=0; i<len; i++)	{
			if(argv[i].equals("-p") && i < len-1)	fvePanel.applPort = argv[++i];
			else if(argv[i].equals("-t") && i < len-1)	fvePanel.applTimer = argv[++i];
			else if(argv[i].equals("+sets")) fvePanel.applSets = true;
			else if(argv[i].equals("-sets")) fvePanel.applSets = false;
			else if(argv[i].equals("+debug")) fvePanel.applDebug = true;
			else if(argv[i].equals("-debug")) fvePanel.applDebug = false;
			else if(i == len-1 && !argv[i].matches("-[pt]"))	fvePanel.applHost = argv[i];
			else	{
				System.out.println("usage: fve [-p PORT] [-t TIMEOUT] [+/-debug] [+/-sets] [hostname]\n") ;
				System.exit(0);
			}
		}

		// isApplet must be false before init runs, since init chooses between applet parameters
		// and command-line settings from it.
		fvePanel.isApplet = false;
		fvePanel.init();

		JMenuBar utilMenuBar = new JMenuBar();
		JMenu menu = new JMenu(" Select ") ;

		// New host selection.
		JMenuItem newHost = new JMenuItem("Select Target") ;
		newHost.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fvePanel.showSelectCard() ;
			}
		});

		// Exit.
		JMenuItem exitItem = new JMenuItem("Exit") ;
		exitItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.exit(0) ;
			}
		});

		menu.add(newHost);
		menu.addSeparator();
		menu.add(exitItem);
		utilMenuBar.add(menu);
		utilMenuBar.add(fvePanel.lafMenu());

		// Add the menu bar to the JFrame,
		// then stick our panel in the root pane's content pane.
		JPanel contentPane = new JPanel();
		contentPane.setLayout(new BorderLayout()) ;
		contentPane.add(fvePanel.getContentPane()) ;

		// Provide L&F menu, and title and force size okay.
		contentPane.setBorder(new EmptyBorder(5, 5, 0, 0));
		parentFrame.getRootPane().setJMenuBar(utilMenuBar);
		parentFrame.getContentPane().add(contentPane);
		parentFrame.setTitle("FibreView Enterprise v3.3");
		parentFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		// Watch for window close and terminate.
		parentFrame.addWindowListener(new WindowAdapter()
		{
			// DISPOSE_ON_CLOSE makes windowClosed fire, and that ends the process.
			public void windowClosed(WindowEvent e) {System.exit(0);} ;
		});

		// Don't let the window get too small!
		parentFrame.addComponentListener(new ComponentAdapter()
		{
			// Keeps the frame at least 500 by 600; each axis is fixed separately, so both may be
			// reset in one event.
			public void componentResized(ComponentEvent e) {
				Frame parentFrame = (Frame)e.getComponent() ;
				if (parentFrame.getSize().width < FveShare.FRAME_WIDTH)
					parentFrame.setSize(FveShare.FRAME_WIDTH,parentFrame.getSize().height) ;

				if (parentFrame.getSize().height < FveShare.FRAME_HEIGHT)
					parentFrame.setSize(parentFrame.getSize().width,FveShare.FRAME_HEIGHT) ;
			}
		});

		Dimension panelSize = new Dimension(FveShare.FRAME_WIDTH,FveShare.FRAME_HEIGHT) ;  // Default dimensions

		// Find the center of the screen.
		Point midPt = fvePanel.shared.screenMidPoint() ;

		// Configure how big it is and where it starts.
		parentFrame.setSize(panelSize) ;
		// Centres the 500 by 600 frame on the screen mid point, e.g. mid point (640,512) gives the
		// top-left corner (390,212).
		parentFrame.setLocation(midPt.x - panelSize.width/2,midPt.y - panelSize.height/2);
		parentFrame.setVisible(true);

		// Run the panels and do the processing.
		fvePanel.start();
	}


	public void setSize(int width, int height)	{
		super.setSize(width, height);
		validate();
	}


	private JPanel connPane()	{  // Assemble the connection inputs.
		// Input fields in one panel - with prompts.
		tfHost = shared.textField(TF_WIDTH,true);
		tfPort = shared.textField(TF_WIDTH,true);
		tfTimeout = shared.textField(TF_WIDTH,true);

		JPanel pTfs = new JPanel();
		pTfs.setLayout(new BoxLayout(pTfs, BoxLayout.Y_AXIS)) ;

		pTfs.add(shared.textPanel("Hostname ",tfHost));
		pTfs.add(shared.textPanel("Port ",tfPort));
		pTfs.add(shared.textPanel("Timeout ",tfTimeout));

		JPanel aPanel = new JPanel();
		aPanel.setLayout(new FlowLayout(FlowLayout.CENTER)) ;
		aPanel.add(pTfs) ;

		KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0);
		// Removing the Enter binding from the host field lets Enter reach the default button
		// instead of being eaten by the field.
		tfHost.getKeymap().removeKeyStrokeBinding(enter);

		// Protocol selection and menu.

		// Protocol list, from drop box - change port on Select.
		protos = new JComboBox();
		for (int i = 0; i < snmp.protocols.length; i++) {
			protos.addItem(new StringBuffer(" ").append(snmp.protocols[i]).append(" ").toString());
		}
		protos.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {updateProtocol();}
		});

		// Defaults button.
		JButton defBtn = new JButton("Defaults");
		defBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {setConnectDefaults();}
		});
		defBtn.setDefaultCapable(false);

		// Protocol list box.
		JPanel bPanel = new JPanel();
		bPanel.setLayout(new FlowLayout(FlowLayout.CENTER)) ;

		bPanel.add(new JLabel("Protocol: ",SwingConstants.RIGHT)) ;
		bPanel.add(protos) ;
		bPanel.add(new JLabel(" ")) ;
		bPanel.add(defBtn);

		JPanel pHost = new JPanel();
		pHost.setLayout(new BorderLayout(5, 5)) ;

		pHost.add(aPanel,BorderLayout.NORTH) ;
		pHost.add(bPanel,BorderLayout.SOUTH) ;
		pHost.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(),
                                                        " Target Host "),
		new EmptyBorder(10, 10, 10, 10)));

		// Connect button.
		bConn = new JButton(" Connect ");
		bConn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {connect();}
		});

		JPanel pConn = new JPanel();
		pConn.setLayout(new FlowLayout(FlowLayout.CENTER)) ;

		pConn.add(bConn);

		JPanel pAround = new JPanel();
		pAround.setLayout(new BorderLayout(10, 10)) ;

		pAround.add(pHost,BorderLayout.NORTH) ;
		pAround.add(pConn,BorderLayout.SOUTH) ;

		JPanel aContainer = new JPanel();
		aContainer.setLayout(new BorderLayout()) ;
		aContainer.add(pAround,BorderLayout.NORTH) ;

		return(aContainer);
	}

	public void showSelectCard() {
		showCard(CARD_CONN) ;
		// The Connect button gets focus first, then the host field, so the typing focus ends in
		// the host field.
		bConn.requestFocus() ; // Set the default Connect button.
		tfHost.requestFocus() ;
		setStatus("Target Host Selection.") ;
	}

	public void showCard(int desc) {
		cards.show(pCard,cardDescs[desc]) ;
	}

	private void updateProtocol()	{  // Protocol Selected: Reset port.
		int n = protos.getSelectedIndex() ;

		// The port is only overwritten when the protocol really changed, so a port typed by hand
		// survives re-picking the same protocol.
		if(n != prev_protocol)	{
			// snmp.ports is indexed by the same position as snmp.protocols, the order used to fill
			// the combo box.
			tfPort.setText(snmp.ports[n]);
			prev_protocol = n;
		}
	}

	private void setConnectDefaults()	{  // Set default connection values based on protocol selected.
		int protocolIndex = protos.getSelectedIndex();

		// Set hostname and port based on current selection.
		String tmpstr = tfHost.getText();

		// An existing hostname is kept; only an empty one becomes "localhost". Port and timeout (5
		// seconds) are always overwritten.
		if ((tmpstr == null) || tmpstr.equals("")) {
			tfHost.setText("localhost");
		}

		tfPort.setText(snmp.ports[protocolIndex]);
		tfTimeout.setText(String.valueOf(FveSnmp.TIMEOUT));

		tfHost.requestFocus() ; // Set the focus on the Host field.
	}

	/**
	 * Hostname and port are checked before anything is reset, so a bad entry leaves the current
	 * session and panels untouched.
	 */
	public void connect()	{  // Connect to selected host. Reset if already connected.

		String host = tfHost.getText() ;

		// Based on protocol selected, get the port or service provided.
		if ((host == null) || host.equals("")) {
			setStatus("Invalid or No Hostname.");
			return;
		}

		int portValue = shared.string2integer(tfPort.getText());

		// string2integer returns -1 for text it cannot read, which here means an empty or invalid
		// port.
		if(portValue == FveShare.BAD_INT_RVAL)	{
			setStatus("Invalid or No Port Number.");
			return;
		}

		// The SNMP layer, the shared state and the panels are cleared before opening the new host,
		// so nothing from the old target survives.
		snmp.reset();  // Clear previous conditions from software.
		shared.reset();
		reset();

		setStatus(new StringBuffer("Trying ").append(host).append("...").toString()) ;

		// Make SNMP connection.
		snmp.setProtocol(protos.getSelectedIndex());
		// The timeout field is passed unchecked; an unreadable value reaches setTimeout as
		// whatever string2integer returns.
		snmp.setTimeout(shared.string2integer(tfTimeout.getText())) ;
		if(!snmp.open(host,portValue))	{
			setStatus(new StringBuffer("Open failed - ").append(snmp.getStatus()).toString());
			return;
		}

		// Log the connection process.
		register(snmp);

		// Determine if this is a valid "target host" given the form received.
		enableTabs(pollAdapters()) ;

		// Set focus on the Repoll entry and show tabs.
		bRepoll.requestFocus() ;

		// The Host tab is selected and raised before the tabs card is shown, so the first view
		// already holds data.
		setSelectedTab(TAB_HOST) ;
		raise();

		// Show tabs card.
		showCard(CARD_TABS) ;
	}

	private void register(FveSnmp snmp)	{  //Send message to Fibre Channel Event Log.
		String uname;

		// Identify the user.
		try	{
			// Reading user.name can be denied to an applet; a fixed placeholder is logged instead.
			uname = System.getProperty("user.name","UnknownUser");
		}
		catch (SecurityException e)	{
			uname = "\"UserNameException\"";
		}

		// Identify the host.
		String hostid;

		try	{
			InetAddress localHost = InetAddress.getLocalHost();
			hostid = new StringBuffer(localHost.getHostName()).append("(").append(localHost.getHostAddress()).append(")").toString();
		}
		catch (UnknownHostException e)	{
			hostid = e.toString();
		}

		// Log the entry.
		FveEvntLog log = new FveEvntLog();

		log.notice(snmp,
               string2fclog(
               new StringBuffer("Connect from: ").append(uname).append("@").append(hostid).toString()
               )
              );
	}


	private String string2fclog(String s) {  // Convert spaces to pluses and dots to pounds.
		return(s.replace(' ','+').replace('.','#'));
	}


	//***************************
	//**               APPLET_INIT

	public void init()	{  // Initialise the applet.

		// Check VM version.
		if(System.getProperty("java.version").compareTo("1.1.2") < 0)	{
			setStatus("!!!Swing requires 1.1.2 or higher version VM!!!");
		}

		// Set the Look and Feel to LookAndFeelClassName.
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception e) {
			setStatus(new StringBuffer("Error loading L&F: ").append(e).toString());
		}

		// Set tool tip appearance.
		ToolTipManager ttm = ToolTipManager.sharedInstance();
		ttm.setInitialDelay(500);
		ttm.setReshowDelay(1000);
		ttm.setDismissDelay(9000);  // Default is 4000ms.

		// Create status bar line.
		statusBar = new TextField();
		statusBar.setBackground(Color.white);
		statusBar.setForeground(Color.black);
		statusBar.setEditable(false);

		// Create status bar panel.
		JPanel sbPanel = new JPanel();
		sbPanel.setLayout(new BorderLayout());
		sbPanel.add(statusBar,BorderLayout.CENTER);

		// Create common variable passing area.
		shared = new FveShare();
		shared.statusBar = statusBar ;  // Set status bar address.
		shared.isApplet = isApplet;

		// Create host adapter table.
		snmp = new FveSnmp(shared);
		adapters = new FveAdapter(snmp,shared);

		// Construct the sub-panels.

		// Definition for the panels under the TABS.
		if(isApplet)	appletParameters();  // Get browser parameters and resolve through class.
		else	{  // Debug enable is setup in 'main' for an application.
			shared.debugEnable = applDebug;
			snmp.setAllowSets(applSets);
		}

		// GUI: CREATE THE TAB PANELS.
		JPanel hostGUI = new JPanel();
		hostPane = new FveHostPane(hostGUI,adapters,snmp,shared);  // Panel for host info.

		JPanel adapGUI = new JPanel();
		adapPane = new FveAdapPane(adapGUI,snmp,shared);  // Panel for host adapter.

		JPanel portGUI = new JPanel();
		portPane = new FvePortPane(portGUI,snmp,shared);  // Panel for FC port.

		JPanel connGUI = new JPanel();
		connPane = new FveConnPane(connGUI,snmp,shared);  // Panel for FC connections.

		JPanel nodeGUI = new JPanel();
		nodePane = new FveNodePane(nodeGUI,snmp,shared);  // Panel for FC node.

		JPanel scsiGUI = new JPanel();
		scsiPane = new FveScsiPane(scsiGUI,snmp,shared);  // Panel for FC SCSI table.

		JPanel devsGUI = new JPanel();
		devsPane = new FveRemotes(devsGUI,snmp,shared);  // Panel for FC remote devices.

		JPanel evntGUI = new JPanel();
		evntPane = new FveEvntPane(evntGUI,snmp,shared);  // Panel for FC events.

		// Create the tabbed pane.
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);

		// Establish handlers for selection change define Tabs.
		tabbedPane.addChangeListener(new ChangeListener() {
			// raise only runs when changeTab accepted the index, so clearing the selection (index
			// -1) raises nothing.
			public void stateChanged(ChangeEvent e) {
				if(changeTab(tabbedPane.getSelectedIndex())) raise();
			}
		});

		tabbedPane.addTab(" Host ",null,hostGUI);
		tabbedPane.addTab(" Adapter",null,adapGUI);
		tabbedPane.addTab(" Port ",null,portGUI);
		tabbedPane.addTab(" Conn",null,connGUI);
		tabbedPane.addTab(" Node ",null,nodeGUI);
		tabbedPane.addTab(" SCSI ",null,scsiGUI);
		tabbedPane.addTab(" Remotes ",null,devsGUI);
		tabbedPane.addTab(" Log ",null,evntGUI);

		// Establish tab colors, and initially select TAB_HOST.
		initTabs();

		JPanel tabsPane = new JPanel();
		tabsPane.setLayout(new BorderLayout(2,2)) ;
		tabsPane.add(adapterButtonPanel(),BorderLayout.WEST) ;
		tabsPane.add(tabbedPane,BorderLayout.CENTER) ;

		pCard = new JPanel() ;
		pCard.setLayout(cards) ;

		pCard.add(cardDescs[CARD_CONN],connPane()) ;
		pCard.add(cardDescs[CARD_TABS],tabsPane) ;

		// Arrange the panels on the main panel (which is on the GUI, 
		// so in an applet it is arranged in the HTML browser.
		Container contentPane = getContentPane();
		shared.appletPane = contentPane ;

		contentPane.setLayout(new BorderLayout(2,0));
		contentPane.add(pCard,BorderLayout.CENTER);

		contentPane.add(sbPanel,BorderLayout.SOUTH);

		// Set initial focus.
		validate();
		repaint();
		bConn.requestFocus() ; // Set the default Connect button.
		tfHost.requestFocus();
	}


	//*************************
	//**              APPLET_START

	public void start()	{  // "Starts" the applet.
		shared.debug(new StringBuffer("Fve start() v3.3 ").append(FveBuildSpec.buildNumber).toString());

		if(isApplet)	{
			URL cb = getCodeBase();
			shared.codeBase = cb;
			int port;

			// Over IMPv1 the port comes from the code base URL; otherwise the SNMPv1 entry of
			// snmp.ports is used. getPort gives -1 when the URL has no explicit port.
			if(snmp.version == FveSnmp.IMP_V1)	{
				port = cb.getPort();
			}
			else	{
				BrowserHelper.setBrowser(BrowserHelper.UNKNOWN);
				port = shared.string2integer(snmp.ports[FveSnmp.SNMP_V1]);
			}
			// The result of open is not checked here; pollAdapters finding nothing leaves the
			// detail tabs disabled.
			snmp.open(cb.getHost(),port);

			register(snmp);

			// Poll for adapters: Enable tabs if connected.
			enableTabs(pollAdapters()) ;

			setSelectedTab(TAB_HOST);
			raise();

			showCard(CARD_TABS) ;
			setStatus("FibreView Enterprise Ready.");
		}
		else	{  // Fill in application settings.
			tfHost.setText(applHost) ;
			tfPort.setText(applPort) ;
			tfTimeout.setText(applTimer) ;

			showSelectCard() ; // Show the target selection card.
		}
	}

	public void stop()	{  // "Stops" the applet.
		shared.debug("Fve stop()");

		// Every panel is lowered, not only the active one, so none is left running after stop.
		lower(TAB_HOST);
		lower(TAB_ADAP);
		lower(TAB_PORT);
		lower(TAB_CONN);
		lower(TAB_NODE);
		lower(TAB_SCSI);
		lower(TAB_DEVS);
		lower(TAB_EVNT);
	}


	// Look and Feel menu selection and handlers.

	private JMenu lafMenu()	{  // Menu for Look and Feel.
		JMenu menu = new JMenu("L&F");

		JMenuItem lafItem = new JMenuItem(lafNames[0]);
		lafItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {setLandF(0);}
		});

		JMenuItem motifItem = new JMenuItem(lafNames[1]);
		motifItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {setLandF(1);}
		});

		JMenuItem windowsItem = new JMenuItem(lafNames[2]);
		windowsItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {setLandF(2);}
		});

		menu.add(lafItem);
		menu.add(motifItem);
		menu.add(windowsItem);

		return(menu);
	}

	/**
	 * idx is a position shared by lafNames and lafClasses. If setting fails the tree is still
	 * refreshed and the status then names the look and feel actually in use.
	 */
	private void setLandF(int idx)	{  // Change looks and feel.
		setStatus("Working...");

		try	{
			UIManager.setLookAndFeel(lafClasses[idx]);
		}
		catch (Exception e) {
			shared.debug(e.toString());
			setStatus(new StringBuffer(lafNames[idx]).append(" Look & Feel not supported.").toString());
		}

		// Update the tabs and panels.
		SwingUtilities.updateComponentTreeUI(this.getContentPane());

		setStatus(new StringBuffer(UIManager.getLookAndFeel().getName()).append(" Look and Feel").toString());
	}


	private void reset()	{ // Reset the text field labels.
		shared.resetNames();

		hostPane.reset();
		adapPane.reset();
		portPane.reset();
		connPane.reset();
		nodePane.reset();
		scsiPane.reset();
		devsPane.reset();
		evntPane.reset();
	}


	//********************
	//**         RAISE/LOWER

	// Handles start/stop of SNMP and debug display.

	private boolean raise()	{  // Start, display debug for running panels.
		setStatus("Working...");

		// Any activeTab outside the known tabs, including -1 before the first selection, returns
		// false and only reports the number.
		if(activeTab == TAB_HOST)	{
			hostPane.raise();
		}
		else if(activeTab == TAB_ADAP)	{
			adapPane.raise();
		}
		else if(activeTab == TAB_PORT)	{
			portPane.raise();
		}
		else if(activeTab == TAB_CONN)	{
			connPane.raise();
		}
		else if(activeTab == TAB_NODE)	{
			nodePane.raise();
		}
		else if(activeTab == TAB_SCSI)	{
			scsiPane.raise();
		}
		else if(activeTab == TAB_DEVS)	{
			devsPane.raise();
		}
		else if(activeTab == TAB_EVNT)	{
			evntPane.raise();
		}
		else	{
			setStatus(new StringBuffer("Tab ").append(activeTab).append(" clicked.").toString());
			return(false);
		}

		if(shared.debugEnable)	{
			System.out.println("======");
			snmp.println();
			shared.println();
		}

		return(true);
	}

	/**
	 * Unknown tab numbers are ignored.
	 */
	private void lower(int tabNo)	{  // Stop panels.
		if(tabNo == TAB_HOST)	{
			hostPane.lower();
		}
		else if(tabNo == TAB_ADAP)	{
			adapPane.lower();
		}
		else if(tabNo == TAB_PORT)	{
			portPane.lower();
		}
		else if(tabNo == TAB_CONN)	{
			connPane.lower();
		}
		else if(tabNo == TAB_NODE)	{
			nodePane.lower();
		}
		else if(tabNo == TAB_SCSI)	{
			scsiPane.lower();
		}
		else if(tabNo == TAB_DEVS)	{
			devsPane.lower();
		}
		else if(tabNo == TAB_EVNT)	{
			evntPane.lower();
		}
	}


	//******************
	//***                TAB MANAGEMENT

	private void initTabs()	{  // Initialize tab colors, and select first tab (TAB_HOST).
		for(int i=0; i<TAB_COUNT; i++)	tabbedPane.setBackgroundAt(i,tabColors[i]);
		setSelectedTab(TAB_HOST);
	}


	/**
	 * Out-of-range numbers are ignored. changeTab is called directly as well as through the change
	 * listener, so a call for the tab that is already selected still lowers and re-marks it.
	 */
	private void setSelectedTab(int tabNo)	{
		if(tabNo >= 0 && tabNo < TAB_COUNT)	{
			tabbedPane.setSelectedIndex(tabNo);
			changeTab(tabNo);
		}
	}


	/**
	 * Only TAB_ADAP through TAB_DEVS follow the poll result; the Host tab is never disabled so a
	 * failed poll still leaves somewhere to land, and the Log tab depends only on snmp.version
	 * being IMP_V1.
	 */
	private boolean enableTabs(boolean doEnable)	{  // Enable/Disable tabs for valid/invalid selections.
		for(int i=TAB_ADAP; i<=TAB_DEVS; i++) tabbedPane.setEnabledAt(i,doEnable);

		// Enable or disable the Event Log viewer tab, depending on SNMP version.
		if(snmp.version == FveSnmp.IMP_V1)	tabbedPane.setEnabledAt(TAB_EVNT,true);
		else	tabbedPane.setEnabledAt(TAB_EVNT,false);

		// Return value which indicates if tabs are enabled.
		return(doEnable);
	}


	/**
	 * Returns false without touching activeTab for -1 (no selection) or an index beyond TAB_COUNT,
	 * so the caller skips raise. The previous tab is lowered and its colour restored before
	 * activeTab moves, so at most one panel is raised at a time.
	 */
	private boolean changeTab(int newTab)	{  // Called when tab is selected by user or by program logic.
		if(newTab == -1 || newTab >= TAB_COUNT)	{
			setStatus(new StringBuffer("Unknown tab selected: ").append(newTab).toString());
			return(false);
		}

		if(activeTab != -1)	{
			tabbedPane.setBackgroundAt(activeTab,tabColors[activeTab]);
			lower(activeTab);
		}

		activeTab = newTab;  // Set new active tab.
		// The active tab is shown as its level colour brightened by 32; the colour is restored
		// from tabColors when another tab is chosen.
		tabbedPane.setBackgroundAt(activeTab,shared.brighten(tabColors[activeTab],32));  // Highlight new tab.

		// Ensure focus is on the tabs.
		tabbedPane.requestFocus();

		return(true);
	}


	//******************
	//***              ADAPTERS
	//* Manage Adapter buttons and switching.

	private JPanel adapterButtonPanel()	{  // Initialize and place buttons for adapter selection.
		// pollAdapters loops over the same MAX_ADAPTERS buttons.
		int adapters = FveAdapter.MAX_ADAPTERS;   // # of buttons.

		adapterButtons = new JButton[adapters];

		// Handler for the adapter selection; the action command carries the adapter number.
		ActionListener adaptHandler = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The button label is its index, so the action command parses back to the adapter
				// number; a label change that is not a plain integer would throw
				// NumberFormatException here.
				int n = Integer.valueOf(e.getActionCommand()) ;
				newAdapter(n);
				raise();
			}
		};

		JPanel bPanel = new JPanel();
		// One grid row more than adapters so the Repoll button fits under the adapter buttons.
		bPanel.setLayout(new GridLayout(adapters+1,1,0,0));

		Insets bInsets = new Insets(2, 2, 2, 2);  // Customize to minimize the margins.
		int i = 0;
		JButton aButton;

		for(; i<adapters; i++)	{  // Place the adapter buttons.
			aButton = new JButton(String.valueOf(i));
			aButton.addActionListener(adaptHandler);  // Add handler.

			// Set color based on selection or not.
			aButton.setBackground(shared.buttonBg);
			aButton.setForeground(shared.buttonFg);
			aButton.setOpaque(true);

			adapterButtons[i] = aButton;  // Save a reference to the button.

			aButton.setMargin(bInsets);
			bPanel.add(aButton);  // Add button to panel.
		}

		bRepoll = new JButton(getIcon("repoll.gif"));

		bRepoll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// When no adapter answers the other tabs are disabled, so selection falls back to
				// the Host tab before raise.
				if(!enableTabs(pollAdapters())) setSelectedTab(TAB_HOST);
				raise();  // Debug values.
			}
		});

		bRepoll.setMargin(bInsets);
		bRepoll.setToolTipText(" Reset/Rescan for Adapters. ");

		bPanel.add(bRepoll);
		bPanel.setBorder(new EmptyBorder(40,0,100,2));
        
		return(bPanel);
	}


	private Icon getIcon(String iconFile)	{  // Get the icon from the file.
		try	{
			// Use getResource because it works properly for both an application and an applet.
			URL url = this.getClass().getResource(new StringBuffer("/").append(ICON_PATH).append(iconFile).toString());
			// getContent on an image resource yields an ImageProducer; on any failure the icon is
			// loaded from the document base for an applet or from a relative file path for an
			// application.
			ImageProducer producer = (ImageProducer) url.getContent();
			return(new ImageIcon(this.createImage(producer)));
		}
		catch(Exception e)	{
			shared.debug(new StringBuffer("getIcon: Exception:\n").append(e.toString()).toString());
			if(isApplet) return(new ImageIcon(getImage(getDocumentBase(),new StringBuffer(ICON_PATH).append(iconFile).toString())));
			return(new ImageIcon(new StringBuffer(ICON_PATH).append(iconFile).toString()));
		}
	}


	/**
	 * reset runs before the poll so no panel keeps data from the previous host. All MAX_ADAPTERS
	 * slots are checked, matching the buttons built in adapterButtonPanel; the first available adapter
	 * becomes active. Returns true only if some adapter was found.
	 */
	private boolean pollAdapters()	{  // Display and configure for adapter array.
		// Poll to see which adapters are available, then activate their buttons.
		reset();
		adapters.poll();

		// Process each adapter, and select the first available one, if any (most informative to see info).
		int i = 0;
		boolean found = false;
		boolean isPresent;

		for(; i<FveAdapter.MAX_ADAPTERS; i++)	{
			isPresent = adapters.isAdapterAvailable(i);

			// Only the first present adapter is selected; later ones just get their buttons
			// enabled.
			if(isPresent && !found)	{
				newAdapter(i);
				found = true;
			}

			adapterButtons[i].setEnabled(isPresent);

			if(isPresent)	  adapterButtons[i].setToolTipText(new StringBuffer("Node WWN: ").append(adapters.getNodeWWN(i)).toString());
		}

		return(found);  // Determine valid host state.
	}


	/**
	 * n indexes adapterButtons directly, so it must lie in 0..7. The previous active button gets
	 * its normal colours back before the new one is highlighted.
	 */
	private boolean newAdapter(int n)	{  // Set adapter color scheme and update global state.
		if(activeAdapter != -1)	{
			// Set color based on selection or not.
			adapterButtons[activeAdapter].setBackground(shared.buttonBg);
			adapterButtons[activeAdapter].setForeground(shared.buttonFg);
		}

		activeAdapter = n;  // Set new active adapter.
		adapterButtons[activeAdapter].setBackground(shared.buttonActiveBg);
		adapterButtons[activeAdapter].setForeground(shared.buttonActiveFg);  // So text is seen.

		shared.adapterButton = activeAdapter;
		// The port index is set equal to the adapter number, so getPortWWN and getNodeWWN are
		// asked about the same slot.
		shared.portIndex = activeAdapter;  // Port index follows the adapter.
		shared.adapterName = adapters.getAdapterName(activeAdapter);
		shared.portWWN = adapters.getPortWWN(shared.portIndex);
		shared.nodeWWN = adapters.getNodeWWN(activeAdapter);

		return(true);
	}


	//******************
	//***              STATUS

	private String getStatus()	{  // Get the text from the status bar component.
		// The status bar is null until init builds it, so early calls return an empty string.
		if(statusBar == null) return("");
		return(statusBar.getText());
	}


	public void setStatus(String s)	{  // Set the status bar component or alert.
		if(statusBar != null)	  statusBar.setText(s);
		// In an applet the message also goes to the browser status line.
		if(isApplet) showStatus(s);
	}


	//******************
	//***              APPLET_SET_PARAMETERS

	private void appletParameters()	{  // Set parameters from applet execution.
		String s;

		// Each setting changes only when its parameter is present; missing parameters keep the
		// defaults of FveSnmp and FveShare.
		if((s = getParameter("Protocol")) != null) snmp.setProtocol(s);
		if((s = getParameter("AllowSets")) != null) snmp.setAllowSets(shared.string2boolean(s));
		if((s = getParameter("Timeout")) != null) snmp.setTimeout(shared.string2integer(s));
		if((s = getParameter("Expert")) != null) shared.expert = shared.string2boolean(s);
		if((s = getParameter("LoopBack")) != null) shared.loopBack = shared.string2boolean(s);
		if((s = getParameter("Debug")) != null) shared.setDebugEnable(shared.string2boolean(s));
		if((s = getParameter("DebugValues")) != null) shared.debugValues = shared.string2boolean(s);
	}
}
