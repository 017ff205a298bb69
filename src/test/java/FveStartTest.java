/*
 * Builds Fve as a plain program, hosts its content pane in a JFrame and starts it on the event
 * thread. It then checks that the target-host card shows and that connect reports a bad host or
 * port in the status line without leaving that card.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class FveStartTest
{
	@Test
	void opensOnTargetCardAndChecksConnectFields() throws Exception
	{
		Fve fve = new Fve();
		JFrame frame = new JFrame();
		try {
			SwingUtilities.invokeAndWait(() -> {
				// isApplet is cleared before init, so init takes the non-applet path.
				fve.isApplet = false;
				fve.init();
				frame.getContentPane().add(fve.getContentPane());
				frame.setSize(500, 600);
				frame.setVisible(true);
				fve.start();
			});
			Field f = Fve.class.getDeclaredField("shared");
			f.setAccessible(true);
			FveShare shared = (FveShare) f.get(fve);

			SwingUtilities.invokeAndWait(() -> {
				assertTrue(fve.tfHost.isShowing(), "target card not shown");
				assertEquals("Target Host Selection.", shared.getStatus());

				// The host field is still empty here, so the host check is what rejects this
				// connect.
				fve.connect();
				assertEquals("Invalid or No Hostname.", shared.getStatus());

				fve.tfHost.setText("localhost");
				fve.tfPort.setText("port");
				fve.connect();
				assertEquals("Invalid or No Port Number.", shared.getStatus());
				assertTrue(fve.tfHost.isShowing(), "left the target card");
			});
		}
		finally {
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}
}
