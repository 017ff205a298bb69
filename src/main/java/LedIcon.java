/*
 * Draws a round status lamp as stacked filled ovals: a black outer ring, a mid-gray ring, a
 * light-gray ring, then a center in the current color. setColor changes the center for the next
 * paint. While the host component is disabled, the center is painted light gray instead. Size is
 * fixed at 14 by 14 pixels.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.SwingConstants;

/** 
	Class LedIcon implements a circular icon in various colors
	to represent logical status.
	The class supports overlays in a JLabel.
*/

public class LedIcon
   implements Icon, SwingConstants
{
    private static final int DEFAULT_WIDTH = 14;
    private static final int DEFAULT_HEIGHT = 14;
    private static final int RING_THICKNESS = 3;

    private static final Color ringColor1 = Color.black;
    private static final Color ringColor2 = new Color(128,128,128);
    private static final Color ringColor3 = new Color(192,192,192);
    private static final Color defaultColor = Color.lightGray;
    Color currentColor = defaultColor;

    private int width;
    private int height;

    private int[] xPoints = new int[4];
    private int[] yPoints = new int[4];

    public LedIcon(Color initColor) {
	width = DEFAULT_WIDTH;
	height = DEFAULT_HEIGHT;
	currentColor = initColor;
    }

    public LedIcon() {
	this(defaultColor);
    }

    public int getIconHeight() {
	return height;
    }

    public int getIconWidth() {
	return width;
    }

    public void setColor(Color newColor) {
	currentColor = newColor;
    }

    /**
     * The ovals are painted in order, each over the previous one. With ring thickness 3 and width
     * 14 they start at offsets 1, 2 and 3 with widths 12, 10 and 8, so each ring shows as a
     * one-pixel band.
     */
    public void paintIcon(Component c, Graphics g, int x, int y) {
	g.setColor(ringColor1);
	g.fillOval(x,y,width,height);
	g.setColor(ringColor2);
	g.fillOval(
	  x+RING_THICKNESS-2,
	  y+RING_THICKNESS-2,
	  width-2,
	  height-2
	);
	g.setColor(ringColor3);
	g.fillOval(
	  x+RING_THICKNESS-1,
	  y+RING_THICKNESS-1,
	  width-4,
	  height-4
	);
	if (c.isEnabled()) {
	    g.setColor(currentColor);
	}
	else {
	    g.setColor(defaultColor);
	}
	g.fillOval(
	  x+RING_THICKNESS,
	  y+RING_THICKNESS,
	  width-6,
	  height-6
	);

    } // end:paintIcon

} // end:LedIcon
