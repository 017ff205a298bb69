import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * Example: plays the browser's part for the Fve applet. It gives the applet its code base URL and
 * the parameter values from the command line, shows it in a frame, calls init() and start(), and
 * stop() when the frame is closed.
 *
 * Usage: java -cp target/fve.jar examples/FveAppletViewer.java CODE_BASE_URL [Name=Value ...]
 * e.g.   java -cp target/fve.jar examples/FveAppletViewer.java http://localhost:5678/ AllowSets=true
 */
@SuppressWarnings("removal")
public class FveAppletViewer implements AppletStub, AppletContext
{
	private final URL codeBase;
	private final Map<String, String> params = new HashMap<>();
	private Fve applet;

	public static void main(String[] args) throws Exception
	{
		// open() never exits the process; only this entry point does, once the disposed frame
		// reports windowClosed.
		JFrame frame = open(args);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) { System.exit(0); }
		});
	}

	/**
	 * Loads the applet as the browser would and returns its frame.
	 */
	public static JFrame open(String[] args) throws Exception
	{
		// The code base also serves as the document base; args[0] must be a well-formed URL or the
		// constructor throws MalformedURLException.
		FveAppletViewer viewer = new FveAppletViewer(new URL(args[0]));
		for (int i = 1; i < args.length; i++) {
			// Every argument after the URL must contain '='; without one indexOf gives -1 and
			// substring throws. The name is stored lower-cased and the value is all after the
			// first '=', so "A=b=c" maps "a" to "b=c".
			int eq = args[i].indexOf('=');
			viewer.params.put(args[i].substring(0, eq).toLowerCase(), args[i].substring(eq + 1));
		}
		Fve applet = viewer.applet = new Fve();
		// The stub is set before init() so the applet's parameter and code base lookups reach this
		// viewer.
		applet.setStub(viewer);

		JFrame frame = new JFrame(FveShare.APPLET_NAME + " " + FveShare.APPLET_REV + " - " + args[0]);
		// Closing runs windowClosing, which stops the applet, first; the disposal then fires
		// windowClosed.
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) { applet.stop(); }
		});
		frame.getContentPane().add(applet);
		// init() runs once the applet is in the frame and before the frame is shown; start() runs
		// only after it is visible.
		applet.init();
		frame.setSize(FveShare.FRAME_WIDTH, FveShare.FRAME_HEIGHT);
		frame.setVisible(true);
		applet.start();
		return frame;
	}

	private FveAppletViewer(URL codeBase)
	{
		this.codeBase = codeBase;
	}

	// AppletStub

	public boolean isActive() { return true; }
	public URL getDocumentBase() { return codeBase; }
	public URL getCodeBase() { return codeBase; }
	/**
	 * Case-insensitive, like the lower-cased keys; null for a name not given.
	 */
	public String getParameter(String name) { return params.get(name.toLowerCase()); }
	public AppletContext getAppletContext() { return this; }
	/**
	 * The frame sets the size, so resize requests are ignored.
	 */
	public void appletResize(int width, int height) {}

	// AppletContext: one applet, no documents or streams

	public AudioClip getAudioClip(URL url) { return null; }
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singleton(applet)); }
	public void showDocument(URL url) {}
	public void showDocument(URL url, String target) {}
	public void showStatus(String status) { System.out.println(status); }
	public void setStream(String key, InputStream stream) {}
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
