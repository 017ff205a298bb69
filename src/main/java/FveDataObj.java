/*
 * Wraps one Swing widget (label, text field, combo box, check box, or a text field paired with an
 * LED icon) that shows a single value tied to an array of MibObj entries, and converts between raw
 * value strings and their displayed forms. The constructors pick the widget from the component
 * type, color it by data type, and may attach a description label and a format code; textPanel
 * then lays the description and widget side by side. update formats a raw string, compares it with
 * a stored baseline to flag changes, recolors, and writes it into the widget; getText reads it
 * back and unformats it. error greys out and disables the widget, and getText skips unformatting
 * while it stays disabled. For editable CONFIG text fields with hex-template formats, the object
 * listens to its own keystrokes and rebuilds the value through unFormatString and update, so typed
 * hex digits fill the template slots.
 */
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

public class FveDataObj implements KeyListener
{
    /**
     * Component-type codes passed as ctype; each one decides which public widget field is created
     * and how update, error and getText route values.
     */
    public final static int LABEL      = 1;
    public final static int TEXT       = 2;
    public final static int COMBO      = 3;
    public final static int CHECK      = 4;
    public final static int NUMBER_LABEL = 5;
    public final static int NUMBER_TEXT  = 6;
    public final static int COMBO_EDIT = 7;
    public final static int STATE_LED  = 8;
    
    /**
     * Default column count for text fields when no width is given; TEXT_MARGIN is the left and
     * right padding in pixels added inside each text field's border.
     */
    public final static int TEXT_WIDTH  = 24;
    public final static int TEXT_MARGIN = 5;
    
    /* dataType is one of the following ... */
    public final static int STATIC = 1;
    public final static int CONFIG = 2;
    public final static int MODAL  = 3;
    public final static int TEMPORAL = 4;
    
    /* data type indexed color tables ... */
    public static final Color[] dataBgs = {
        Color.white, Color.white, new Color(176, 192, 255),
	Color.white, Color.white};
    /**
     * Both color tables are indexed by dataType itself, so entry 0 is padding and STATIC through
     * TEMPORAL map to entries 1 to 4; only MODAL gets a non-white background.
     */
    private static final Color[] dataFgs = {
        Color.black, Color.black, Color.black,
	Color.black, Color.black };
    
    /* background for changed TEMPORAL or CONFIG values */
    public static final Color changedBgColor = new Color(192, 240, 240);
    /**
     * Applied by error() while it also disables the widget, so a failed value looks distinct from
     * both the normal and the changed background.
     */
    public static final Color errorBgColor = new Color(224, 224, 224);
    
    /**
     * Format codes kept in fmtCode; formatString turns a raw value into display text by code, and
     * unFormatString reverses it where it can.
     */
    public static final int RAW_FMT = 0;
    public static final int COUNT_FMT = 1;
    public static final int WWN_FMT = 2;
    public static final int LUN_FMT = 3;
    public static final int MAC_FMT = 4;
    public static final int IP_FMT = 5;
    public static final int FCADDR_FMT = 6;
    public static final int SPEED_FMT = 7;
    public static final int INTMAP_FMT = 8;
    public static final int CLASSES_BM_FMT = 9;
    public static final int CLASS_OLIST_FMT = 10;
    public static final int REM_NODE_TYP = 11;
    
    /**
     * Only the field that matches compType is created and the others stay null, so code that
     * touches a widget field must first branch on compType.
     */
    public JLabel  label;   // static or dynamic labels
    public JTextField  text;    // config or modal text items
    public JComboBox   combo;   // config or modal combo items;
    public JCheckBox   check;   // check box items;
    public JLabel descLabel;    // description label;
    public LedIcon      led;    // led used in status
    /**
     * Under INTMAP_FMT a raw value n from 1 to intMap.length is shown as intMap[n-1]; for combos
     * the same strings are also the list items, in that order.
     */
    public String[]  intMap;    // intrinsic formatting (Integer Maps)
                                // must be set explicitly

    private boolean has_changed = false;
    /**
     * Baseline that update() compares against; TEMPORAL fields move it on every detected change,
     * while other types keep it until reset() or an update with reset_prev_val true.
     */
    private String   prev_value;
    /**
     * Whichever widget was created, used for generic coloring, enabling and tooltips; it stays
     * null when compType is unknown.
     */
    private JComponent jComp  = null;
    /**
     * Holds the last displayed value or the last error text, whichever was written most recently.
     */
    private String     status = null;

    public MibObj[]  mObj;      // object and/or multiple
    public int compType;        // type of component
    public int dataType;        // type of data
    public int fmtCode = 0;     // special formatting flags
    
    /**
     * Each X is a slot for one hex digit and every other character is a fixed separator;
     * fmtTemplate fills the slots and rmNonHex strips the separators back out, so the twelve
     * digits 0123456789AB become 01:23:45:67:89:AB under macTemplate.
     */
    public final static String wwnTemplate = "XX.XX:XX.XX.XX:XX.XX.XX";
    public final static String lunTemplate = "XX,XX,XX,XX-XX,XX,XX,XX";
    public final static String macTemplate = "XX:XX:XX:XX:XX:XX";
    public final static String fcAddrTemplate = "XXXX-XX";
    
    /**
     * Builds the widget for ctype, with col as the text field width in columns. NUMBER_TEXT sets
     * COUNT_FMT and then falls into the text-field setup, so numeric fields get grouped digits and
     * right alignment. Only CONFIG text fields are editable. Text, combo and check cases return
     * early, while LABEL and NUMBER_LABEL break out to the label setup after the switch. An
     * unknown ctype only records a status message and leaves every widget null.
     */
    public FveDataObj (MibObj[] mo, int ctype, int dtype, int col)
    {
        mObj = mo;
        compType = ctype;
        dataType = dtype;
        switch (compType)
        {
        case LABEL:
            break;
        case NUMBER_TEXT:
            fmtCode = COUNT_FMT;
            // fall through
        case TEXT:
        case STATE_LED:
            // STATE_LED also shows its text in a text field; its LED icon is placed on descLabel
            // later, by setDescription and update.
            jComp = text = new JTextField(col);
            text.setOpaque(true);
            text.setBackground(dataBgs[dataType]);
            text.setForeground(dataFgs[dataType]);
            if (dataType == CONFIG)
                text.setEditable(true);
            else
                text.setEditable(false);
            if (compType == NUMBER_TEXT) text.setHorizontalAlignment(SwingConstants.RIGHT);
            // Wraps the existing border rather than replacing it, so the margin adds inner padding
            // while the look-and-feel border stays.
            text.setBorder(new CompoundBorder(text.getBorder(), new EmptyBorder(0, TEXT_MARGIN, 0, TEXT_MARGIN)));
            return;
        case COMBO:
        case COMBO_EDIT:
            jComp = combo = new JComboBox();
            combo.setBackground(dataBgs[dataType]);
            combo.setForeground(dataFgs[dataType]);
            combo.setOpaque(true);
            if (compType == COMBO_EDIT) combo.setEditable(true);
            return;
        case CHECK:
            jComp = check = new JCheckBox();
            check.setSelected(false);
            // The check box is left transparent and skips the data-type colors, so it shows the
            // background of whatever panel holds it.
            check.setOpaque(false);
            return;
        case NUMBER_LABEL:
            fmtCode = COUNT_FMT;
            break;
        default:
            setStatus(new StringBuffer("Unknown compType: ").append(compType).toString());
            System.out.println(new StringBuffer("Unknown compType: ").append(compType).toString());
            return;
        }
        // LABEL or NUMBER_LABEL
        jComp = label = new JLabel();
        if (compType == NUMBER_LABEL) label.setHorizontalAlignment(SwingConstants.RIGHT);
        label.setOpaque(true);
        label.setBackground(dataBgs[dataType]);
        label.setForeground(dataFgs[dataType]);
    }
    
    /**
     * Same as the four-argument form but with the default TEXT_WIDTH columns.
     */
    public FveDataObj (MibObj[] mo, int ctype, int dtype)
    {
        this(mo, ctype, dtype, TEXT_WIDTH);
        return;
    }
    
    /* for simple combos (ints) */
    
    public FveDataObj (MibObj[] mo, String[] im)
    {
        // A read-only STATIC combo whose items are the strings of im.
        this(mo, COMBO, STATIC, im);
    }
    
    /**
     * Builds the widget first, then adds the items in order, so item i matches raw value i+1 under
     * INTMAP_FMT. Any ctype other than the two combo kinds gets only a status message, yet im is
     * still kept as intMap.
     */
    public FveDataObj (MibObj[] mo, int ctype, int dtype, String[] im)
    {
        this(mo, ctype, dtype, 0);
        if (compType == COMBO || compType ==  COMBO_EDIT)
        {
            // The loop body is empty; each pass adds im[ii] and advances ii inside the update
            // expression.
            for (int ii = 0; ii < im.length; combo.addItem(im[ii++]));
        }
        else setStatus(new StringBuffer("Bad compType for a list: ").append(compType).toString());
        intMap = im;
    }
    
    /**
     * Same as the list constructor, plus a description label made from s.
     */
    public FveDataObj (String s, MibObj[] mo, int ctype, int dtype, String[] im)
    {
        this(mo, ctype, dtype, im);
        setDescription (s);
    }

    public FveDataObj (String s, MibObj[] mo, int ctype, int dtype, int col)
    {
        this(mo, ctype, dtype, col);
        setDescription (s);
    }

    // this is for formatted TEXT or LABEL
    
    public FveDataObj (MibObj[] mo, int ctype, int dtype, int col, int fCode)
    {
        // Overrides any COUNT_FMT set by the base constructor for the number types, so the
        // caller's fCode always wins.
        this(mo, ctype, dtype, col);
        fmtCode = fCode;
    }
    
    public FveDataObj (String s, MibObj[] mo, int ctype, int dtype, String[] im, int fCode)
    {
        this(s, mo, ctype, dtype, im);
        fmtCode = fCode;
    }
    
    /**
     * Builds the widget, description and format code. For CONFIG text fields using one of the four
     * template formats, it registers this object as the field's key listener, so keyTyped can fill
     * template digit slots in place. Here jComp is the text field, because text is non-null.
     */
    public FveDataObj (String s, MibObj[] mo, int ctype, int dtype, int col, int fCode)
    {
        this(s, mo, ctype, dtype, col);
        fmtCode = fCode;
        if (dtype == CONFIG && text != null)
        {
            switch (fCode)
            {
            case LUN_FMT:
            case WWN_FMT:
            case MAC_FMT:
            case FCADDR_FMT:
                // Falls through to default, which only breaks; any other code adds no listener.
                jComp.addKeyListener(this);
            default:
                break;
            }
        }
    }
    
    /**
     * Sets intMap after construction, so a text or label field can show mapped names under
     * INTMAP_FMT without building a combo list.
     */
    public FveDataObj (String s, MibObj[] mo, int ctype, int dtype, int col, int fCode, String[] im)
    {
        this(s, mo, ctype, dtype, col, fCode);
        intMap = im;
    }

    /**
     * For a CHECK the text goes on the check box itself. STATE_LED creates a LedIcon and puts it
     * on a right-aligned descLabel so update can swap icons later. Every other type gets a plain
     * right-aligned descLabel. For STATE_LED this must run before update, which sets the icon on
     * descLabel.
     */
    public void setDescription(String s)
    {
        switch (compType)
        {
        case CHECK:
            check.setText(s);
            break;
        case STATE_LED:
            led =  new LedIcon();
            descLabel = new JLabel(s, led, SwingConstants.RIGHT);
            break;
        default:
            descLabel = new JLabel (s, SwingConstants.RIGHT);
            break;
        }
    }
    
    public JComponent getComp() { return jComp; }
    
    /**
     * Puts the description and the widget right-aligned in a new panel. CHECK and STATE_LED fall
     * through the switch and get an empty panel. The other types need descLabel set first by a
     * description-taking constructor or by setDescription.
     */
    public JPanel textPanel ()
    {
        JPanel myPanel = new JPanel ();
        
        switch (compType)
        {
        case LABEL:
        case NUMBER_LABEL:
            myPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
            myPanel.add (descLabel);
            myPanel.add (label);
            break;
        case TEXT:
        case NUMBER_TEXT:
            myPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
            myPanel.add (descLabel);
            myPanel.add (text);
            break;
        case COMBO:
        case COMBO_EDIT:
            myPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
            myPanel.add (descLabel);
            myPanel.add (combo);
            break;
        }
        return myPanel;
    }
    
    /**
     * Getter and setter for the flag that update computes; the setter lets a caller clear it once
     * a change has been handled.
     */
    public boolean changed() { return has_changed; }
    public void changed(boolean changed) { has_changed = changed; }
    
    /**
     * Forgets the baseline so the next update treats its value as the first one and flags nothing;
     * it also clears status.
     */
    public void reset()
    {
        prev_value = null;
        status = null;
    }
    
    /**
     * Resets, then shows an empty string with the baseline forced and mObj[0].twig as the tooltip.
     * An empty value skips formatting, and on combos selects index 0, so mObj must hold at least
     * one entry.
     */
    public void clear()
    {
        reset();
        update("", true, mObj[0].twig);
    }
    
    // TEMPORAL values are compared to prev_value for changes...
    
    public boolean update(String value)
    {
        // Only TEMPORAL fields keep their baseline between calls; every other type resets it on
        // each call, so through this overload they are never flagged as changed.
        if (dataType == TEMPORAL) return update(value, false, null);
        else return update(value, true, null);
    }
    
    public boolean update(String value, boolean reset_prev_val)
    {
        return update(value, reset_prev_val, null);
    }
    
    
    /**
     * Restores the data-type background, re-enables the widget and sets the tooltip (null clears
     * it), then formats the value, detects a change, highlights, writes into the widget and
     * records status. Returns false only for an unknown compType, which leaves the widget text
     * alone.
     */
    public boolean update(String value, boolean reset_prev_val, String toolTip)
    {
        jComp.setBackground(dataBgs[dataType]);
        jComp.setEnabled(true);
        jComp.setToolTipText(toolTip);
        // A null value is shown as the literal NULL, and empty strings skip formatting, so an
        // empty field does not turn into NumFmtException text under COUNT_FMT.
        if (value == null) value = "NULL";
        else if (fmtCode != RAW_FMT && value.length() > 0)
            value = formatString(value, fmtCode, intMap);
        
        // The comparison uses formatted values, so raw inputs that format alike count as
        // unchanged: with a baseline of 1,000, a raw 1000 formats to 1,000 and has_changed stays
        // false.
        if (!reset_prev_val && prev_value != null)
        {
            if (prev_value.equals(value))
                has_changed = false;
            else
                has_changed = true;
        }
        else // first time through
        {
            has_changed = false;
            // On the first call, or when the baseline is forced, the value becomes the new
            // baseline and nothing is flagged.
            prev_value = new String(value);
        }
        
        // CHANGED only for TEMPORAL or CONFIG fields
        
        if (dataType == TEMPORAL  || dataType == CONFIG)
        {
            switch (compType)
            {
            case LABEL:
            case TEXT:
            case COMBO:
            case NUMBER_LABEL:
            case NUMBER_TEXT:
            case COMBO_EDIT:
                if (has_changed)
                {
                    // TEMPORAL moves the baseline, so the highlight lasts only for the update that
                    // saw the change and the next identical value clears it; CONFIG keeps its
                    // loaded baseline, so an edited field stays highlighted while it differs.
                    if (dataType == TEMPORAL) prev_value = new String(value);
                    jComp.setBackground(changedBgColor);
                }
                else jComp.setBackground(dataBgs[dataType]);
                break;
            default:
                break;
            }
        }
        
        switch (compType)
        {
        case LABEL :
        case NUMBER_LABEL :
            label.setText(value);
            break;
        case TEXT :
        case NUMBER_TEXT :
            text.setText(value);
            break;
        case COMBO :
        case COMBO_EDIT :
            // An empty value selects the first item, which needs at least one item. A value
            // missing from the list leaves a non-editable combo's selection unchanged, as Swing
            // does, while an editable combo shows it as typed.
            if (value.length() > 0)
                combo.setSelectedItem(value);
            else
                combo.setSelectedIndex(0);
            break;
            
        case CHECK:
            // Checked when the value equals the SNMP true constant or reads true in any case;
            // anything else unchecks the box.
            if (value.equals(FveSnmp.SNMP_BOOL_TRUE) || value.equalsIgnoreCase("true"))
                check.setSelected(true);
            else
                check.setSelected(false);
            break;
        case STATE_LED:
            Color bgColor;
            // The first character is a status marker and the rest is shown after a leading space,
            // so +Online shows as " Online" with the OK icon. An empty value keeps the placeholder
            // B, which matches no marker, and goes to the default branch.
            char st = 'B';
            if (value.length() > 0)
            {
                st = value.charAt(0);
                text.setText(new StringBuffer(" ").append(value.substring(1)).toString());
            }
            else
                text.setText(value);
            
            switch (st)
            {
            case '-' :
                led = FveShare.statusPendingIcon;
                bgColor = FveShare.brighten(FveShare.statusPendingColor, 160);
                break;
            case '+' :
                led = FveShare.statusOkIcon;
                bgColor = FveShare.brighten(FveShare.statusOkColor, 160);
                break;
            case 'x' :
                led = FveShare.statusBrokenIcon;
                bgColor = FveShare.brighten(FveShare.statusBrokenColor, 160);
                break;
            case '?' :
                led = FveShare.statusNoneIcon;
                bgColor = FveShare.brighten(FveShare.statusNoneColor, 64);
                break;
            default:
                // With no marker, the whole value is shown again after a space, replacing the text
                // that dropped its first character. ok in any case gives the OK icon; under
                // INTMAP_FMT the value is a mapped name, so a neutral icon is used; anything else,
                // including an empty value, gets the broken icon.
                if (fmtCode !=  INTMAP_FMT)
                {
                    if (value.equalsIgnoreCase("ok"))
                    {
                        led = FveShare.statusOkIcon;
                        bgColor = FveShare.brighten(FveShare.statusOkColor, 160);
                    }
                    else
                    {
                        led = FveShare.statusBrokenIcon;
                        bgColor = FveShare.brighten(FveShare.statusBrokenColor, 160);
                    }
                }
                else
                {
                    led = FveShare.statusNoneIcon;
                    bgColor = FveShare.brighten(FveShare.statusNoneColor, 96);
                }
                text.setText(new StringBuffer(" ").append(value).toString());
                break;
            }
            // The status color replaces the data-type background set at the start; descLabel must
            // already exist, so a STATE_LED field needs a description.
            jComp.setBackground(bgColor);
            descLabel.setIcon(led);
            break;
        default:
            setStatus(new StringBuffer("FveDataObj.update() UNKNOWN compType:").append(compType).toString());
            return false;
        }
        // Status ends up holding the formatted text that was displayed.
        setStatus(value);
        return true;
    }
    
    public String getStatus() { return status; }
    public void setStatus(String st) { status = st; }
    
    // default no toolTip text
    
    public void error(String st) { error(st, null); }
    
    /**
     * Shows the message in label and text widgets, while combos and check boxes keep their
     * content. It then greys out and disables the widget, and cuts the tooltip before its first
     * '(', so "Timeout (retry)" becomes "Timeout ". While disabled, getText returns the error text
     * without unformatting, until the next update re-enables the widget.
     */
    public void error(String st, String toolTipText)
    {
        if (st == null) st = "NullPointerException";
        
        switch (compType)
        {
        case LABEL :
        case NUMBER_LABEL :
            label.setText(st);
            break;
        case TEXT :
        case NUMBER_TEXT :
        case STATE_LED:
            text.setText(st);
            break;
        case CHECK:
        case COMBO :
            break;
        }
        jComp.setBackground(errorBgColor);
        jComp.setEnabled(false);
        if (toolTipText != null)
        {
            int jj = toolTipText.indexOf('(');
            if (jj != -1) toolTipText = toolTipText.substring(0, jj);
        }
        jComp.setToolTipText(toolTipText);
        setStatus(st);
    }
    
    /**
     * Reads whichever widget exists, maps the check box to the SNMP true and false constants, and
     * unformats non-raw values only while the widget is enabled. For example, COUNT_FMT text 1,234
     * comes back as 1234.
     */
    public String getText()
    {
        String rslt;
        
        switch (compType)
        {
        case LABEL :
        case NUMBER_LABEL :
            rslt = label.getText();
            break;
        case TEXT :
        case NUMBER_TEXT :
            rslt = text.getText();
            break;
        case COMBO :
        case COMBO_EDIT :
            // Assumes an item is selected; for an editable combo the selected item is the typed
            // text.
            rslt = combo.getSelectedItem().toString();
            break;
        case CHECK:
            if (check.isSelected())
                rslt = FveSnmp.SNMP_BOOL_TRUE;
            else
                rslt = FveSnmp.SNMP_BOOL_FALSE;
            break;
        case STATE_LED:
            rslt = text.getText();
            break;
        default:
            setStatus(new StringBuffer("FveDataObj.update() UNKNOWN compType:").append(compType).toString());
            rslt = "";
            break;
        }
        // A disabled widget is holding error text from error(), so it is returned as is rather
        // than parsed.
        if (fmtCode != RAW_FMT && jComp.isEnabled() && rslt != null
            && rslt.length() > 0)
        {
            rslt = unFormatString(rslt, fmtCode, intMap);
        }
        
        return rslt;
    }
    
    /**
     * Returns null for non-template formats. keyTyped reads the template without a null check, and
     * the constructor registers the listener only for the four template codes.
     */
    public String getTemplate()
    {
        switch (fmtCode)
        {
        case WWN_FMT:
            return wwnTemplate;
        case LUN_FMT:
            return lunTemplate;
        case MAC_FMT:
            return macTemplate;
        case FCADDR_FMT:
            return fcAddrTemplate;
        default:
            break;
        }
        return null;
    }
    
    /**
     * Formatter shared by all instances and set to the default locale, so group separators follow
     * the locale. accessNum is a counter shared by all instances and used only by getDebugValue.
     */
    static public NumberFormat nf = NumberFormat.getInstance();
    static private int accessNum;
    
    /**
     * Formats the given string according to the code specified
     */
    static public String formatString(String st, int fCode, String[] _intMap)
    {
        if (st == null || st.equals(FveShare.NULL_NAME)) return st;
        
        try
        {
            switch (fCode)
            {
            case COUNT_FMT:    // Number getNumberInstance
                long ll = Long.valueOf(st).longValue();
                st = nf.format(ll);
                break;
                
            case WWN_FMT:      // wwnTemplate
                // Digits fill the X slots in order; a short input is padded with '0' and a long
                // one is cut off, so 0123456789ABCDEF becomes 01.23:45.67.89:AB.CD.EF.
                st = fmtTemplate(st, wwnTemplate, '0');
                break;
                
            case LUN_FMT:      // lunTemplate
                st = fmtTemplate(st, lunTemplate, '0');
                break;
                
            case MAC_FMT:      // macTemplate
                st = fmtTemplate(st, macTemplate, '0');
                break;
            case FCADDR_FMT:      // fcAddrTemplate
                st = fmtTemplate(st, fcAddrTemplate, '0');
                break;
            case SPEED_FMT:
                long mask = 0;
                // Reads hex and keeps the low six bits; exactly one set bit names a speed, while
                // zero or several bits give the decimal mask, so 0c becomes ?? MB/s (12).
                mask = Long.valueOf(st, 16).longValue() & 0x3F;
                if (mask == 0x01) st = "12.5 MB/s";
                else if (mask == 0x02)  st = "25 MB/s";
                else if (mask == 0x04)  st = "50 MB/s";
                else if (mask == 0x08)  st = "100 MB/s";
                else if (mask == 0x10)  st = "200 MB/s";
                else if (mask == 0x20)  st = "400 MB/s";
                else st = new StringBuffer("?? MB/s (").append(mask).append(')').toString();
                break;
                
            case INTMAP_FMT:
                if (_intMap != null)
                {
                    // no support for negative values...
                    int qq = Integer.valueOf(st).intValue();
                    // The map is 1-based: with intMap {up, down}, 2 shows down, while 3 or 0 shows
                    // undefined(3) or undefined(0).
                    if (qq >= 1 && qq <= _intMap.length) st = _intMap[qq-1];
                    else st = new StringBuffer("undefined(").append(st).append(')').toString();
                }
                else st = new StringBuffer(st).append("[NO MAP]").toString();
                break;
            case CLASSES_BM_FMT :
                // Reads a hex bitmask where bit i stands for classes[i], joined with commas in bit
                // order; bits above 5 are ignored and zero gives unknown. For example, 5 has bits
                // 0 and 2 set and becomes 1,3.
                char[] classes = { '1', '2', '3', '4',  '6', 'I' };
                long vv = Long.valueOf(st, 16).longValue();
                if (vv != 0)
                {
                    int ii;
                    boolean first = true;
                    st = "";
                    for (ii = 0; ii < classes.length; ii++)
                    {
                        if ((vv & (1 << ii)) != 0)
                        {
                            if (!first) st = new StringBuffer(st).append(',').toString();
                            else first = false;
                            st = new StringBuffer(st).append(classes[ii]).toString();
                        }
                    }
                }
                else st = "unknown";
                break;
            case CLASS_OLIST_FMT:
                // Each character must appear in cs; output keeps the input order joined by ", ". A
                // repeated or foreign character throws NumberFormatException, which the catch
                // below turns into error text. So 32 becomes 3, 2, while "3 2" fails on the space.
                String cs = "23416I";
                char cClass;
                boolean[] classFound = new boolean[cs.length()];
                int jIndex;
                String cStr = "";
                for (jIndex = 0; jIndex < classFound.length; jIndex++)
                    classFound[jIndex] = false;
                for (jIndex = 0; jIndex < st.length(); jIndex++)
                {
                    cClass = st.charAt(jIndex);
                    int classIndex = cs.indexOf(cClass);
                    if (classIndex >= 0 && classIndex < classFound.length)
                    {
                        if (classFound[classIndex]) throw new NumberFormatException("duplicate class: " + cClass);
                        classFound[classIndex] = true;
                        if (cStr.length() > 0) cStr = new StringBuffer(cStr).append(", ").toString();
                        cStr = new StringBuffer(cStr).append(cClass).toString();
                    }
                    else throw new NumberFormatException("bad class: " + cClass);
                }
                st = cStr;
                break;
            case REM_NODE_TYP:
                // Reads hex and keeps the low 13 bits; each set bit appends its name plus a space,
                // so 5 becomes "Fabric F Port Name Server ", and zero gives Basic Link Service.
                long svc_opt =Long.valueOf(st, 16).longValue() & 0x1FFF;
                if (svc_opt == 0) st = "Basic Link Service";
                else
                {
                    st = "";
                    if ((svc_opt & 0x1) != 0) st = new StringBuffer(st).append("Fabric F Port ").toString();
                    if ((svc_opt & 0x2) != 0) st = new StringBuffer(st).append("Fabric Controller ").toString();
                    if ((svc_opt & 0x4) != 0) st = new StringBuffer(st).append("Name Server ").toString();
                    if ((svc_opt & 0x8) != 0) st = new StringBuffer(st).append("Time Server ").toString();
                    if ((svc_opt & 0x10) != 0) st = new StringBuffer(st).append("Mgmt Server ").toString();
                    if ((svc_opt & 0x20) != 0) st = new StringBuffer(st).append("QoSF ").toString();
                    if ((svc_opt & 0x40) != 0) st = new StringBuffer(st).append("Alias Server ").toString();
                    if ((svc_opt & 0x80) != 0) st = new StringBuffer(st).append("Security Key Server ").toString();
                    if ((svc_opt & 0x100) != 0) st = new StringBuffer(st).append("Clock Sync Server ").toString();
                    if ((svc_opt & 0x200) != 0) st = new StringBuffer(st).append("Multicast Server ").toString();
                    if ((svc_opt & 0x400) != 0) st = new StringBuffer(st).append("Snap IP ").toString();
                    if ((svc_opt & 0x800) != 0) st = new StringBuffer(st).append("FCP Target ").toString();
                    if ((svc_opt & 0x1000) != 0) st = new StringBuffer(st).append("FCP Initiator ").toString();
                }
                break;
                
            case RAW_FMT:      // no formatting
            default:
                st += new StringBuffer("[??").append(fCode).append("??]").toString();
                break;
            }
        }
        catch (NumberFormatException ee)
        {
            // Every throwing case fails before st is reassigned, so the message quotes the raw
            // input.
            st = new StringBuffer("NumFmtException: '").append(st).append('\'').toString();
        }
        
        return st;
    }
    
    /**
     * Reverses formatString where possible. COUNT_FMT parses the number back, and a ParseException
     * prints a message and returns the input unchanged. Template formats keep only the hex digits.
     * INTMAP_FMT maps a name to its 1-based index, or 0 when the name or the map is missing.
     * CLASSES_BM_FMT prints a notice and returns its input. CLASS_OLIST_FMT drops separators and
     * repeats, so "3, 2, 3" becomes 32. Other codes pass through.
     */
    public static String unFormatString(String st, int fCode, String[] _intMap)
    {
        try
        {
            switch (fCode)
            {
            case COUNT_FMT:    // Number getNumberInstance
                // Parses the leading number and drops group separators, so 1,234 gives the Number
                // 1234, returned as the string 1234.
                st = nf.parse(st).toString();
                break;
            case WWN_FMT:      // wwnTemplate
            case LUN_FMT:      // lunTemplate
            case MAC_FMT:      // macTemplate
            case FCADDR_FMT:   // fcAddrTemplate
                // sometimes necessary to remove template chars...
                st = rmNonHex(st);
                break;
                
            case INTMAP_FMT:
                if (_intMap != null)
                {
                    // no support for negative values...
                    int qq;
                    for (qq = 0; qq < _intMap.length; qq++)
                    {
                        if (_intMap[qq].equals(st))
                        {
                            st = String.valueOf(qq+1);
                            break;
                        }
                    }
                    // The loop runs to the end only when no name matched, leaving qq equal to the
                    // map length.
                    if (qq >= _intMap.length) st = "0";
                }
                else st = "0";
                break;
                
            case CLASSES_BM_FMT:
                System.out.println("Get NOT supported for Classes-BitMask format type!");
                break;
                
            case CLASS_OLIST_FMT:
                String cs = "23416I";
                char cClass;
                boolean[] classFound = new boolean[cs.length()];
                int jIndex;
                String cStr = "";
                for (jIndex = 0; jIndex < classFound.length; jIndex++)
                    classFound[jIndex] = false;
                for (jIndex = 0; jIndex < st.length(); jIndex++)
                {
                    cClass = st.charAt(jIndex);
                    int classIndex = cs.indexOf(cClass);
                    if (classIndex >= 0 && classIndex < classFound.length)
                    {
                        if (!classFound[classIndex]) // ignore duplicates
                        {
                            classFound[classIndex] = true;
                            cStr = new StringBuffer(cStr).append(cClass).toString();
                        }
                    }
                }
                st = cStr;
                break;
                
            case RAW_FMT:
            default:
                break;
            }
        }
        catch (ParseException ee)
        {
            System.out.println(new StringBuffer("ParseException(").append(fCode).append("): '").append(st).append('\'').toString());
        }
        
        return st;
    }
    
    /**
     * Formats the given string according to the template
     */
    static public String fmtTemplate(String st, String template, char undef)
    {
        // Walks the template: each X takes the next character of st, or undef once st runs out,
        // and every other character is copied. A null st gives all undef, and input characters are
        // not checked to be hex, so 1234 under fcAddrTemplate becomes 1234-00.
        String fst = new String();
        int idx = 0;
        int jdx = 0;
        int st_len = 0;
        
        if (st != null) st_len = st.length();
        
        while (idx < template.length())
        {
            char ch = template.charAt(idx++);
            if (ch == 'X')
            {
                if (jdx < st_len) fst = new StringBuffer(fst).append(st.charAt(jdx++)).toString();
                else fst = new StringBuffer(fst).append(undef).toString();
            }
            else fst = new StringBuffer(fst).append(ch).toString();
        }
        return fst;
    }
    
    static public String rmNonHex(String st)
    {
        String newStr = new String();
        char ch;
        int ii;
        
        // Keeps only 0-9, A-F and a-f, in order and with their case, so 01:23:ab becomes 0123ab;
        // the hex cases fall through to the default break.
        for (ii = 0; ii < st.length();)
        {
            ch = st.charAt(ii++);
            switch (ch)
            {
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
            case 'A':
            case 'B':
            case 'C':
            case 'D':
            case 'E':
            case 'F':
            case 'a':
            case 'b':
            case 'c':
            case 'd':
            case 'e':
            case 'f':
                newStr = new StringBuffer(newStr).append(ch).toString();
            default:
                break; // skip anything else (e.g. ':','.',',','-')
            }
            
        }
        
        return newStr;
    }
    
    // for KeyListener interface, only edit the specific FveDataObj's field
    
    
    public void keyTyped(KeyEvent evt)
    {
        if (evt.isActionKey()) return; // consume NOTHING
        if (!text.isEditable()) return; // consume NOTHING
        char ch = evt.getKeyChar();
        int ss = 0;
        String template = getTemplate();
        
        switch (ch)
        {
        case '0':
        case '1':
        case '2':
        case '3':
        case '4':
        case '5':
        case '6':
        case '7':
        case '8':
        case '9':
        case 'A':
        case 'B':
        case 'C':
        case 'D':
        case 'E':
        case 'F':
        case 'a':
        case 'b':
        case 'c':
        case 'd':
        case 'e':
        case 'f':
            JTextComponent textCxt = (JTextComponent) evt.getComponent();
            for (ss = textCxt.getSelectionStart(); ss < template.length(); ss++)
            {
                if (template.charAt(ss) == 'X') break;
            }
            ss++;
            // If no X follows the caret, the loop stops at the template length and ss++ overshoots
            // it, so ss is clamped to the end of the text.
            if (ss > template.length()) ss = template.length();
            String textField = textCxt.getText();
            String newString = unFormatString(new StringBuffer(textField.substring(0, textCxt.getSelectionStart())).append(ch).append(textField.substring(textCxt.getSelectionEnd())).toString(),
                fmtCode, intMap);
            update(newString, false);
            // also need to manually adjust caret
            textCxt.setCaretPosition(ss);
            break;
        default:
            // A typed character that equals the separator at the caret only steps the caret over
            // it; any other character is dropped. Consuming the event below stops Swing from
            // inserting the character itself.
            textCxt = (JTextComponent) evt.getComponent();
            int selPos = textCxt.getSelectionStart();
            if (selPos < template.length())
            {
                if (template.charAt(selPos) == ch) // eat it, but move over one.
                {
                    textCxt.setCaretPosition(selPos+1);
                }
            }
            // ignore all other characters...
            break;
        }
        evt.consume();
        return;
    }
    
    /**
     * Key presses and releases need no handling; only typed characters change the field.
     */
    public void keyPressed(KeyEvent evt)
    {
        return;
    }
    
    public void keyReleased(KeyEvent evt)
    {
        return;
    }
    
    /**
     * Each call steps the shared counter by 53. It returns null for CONFIG fields, or when the
     * counter is a multiple of 47. Otherwise it returns a value in 1..intMap.length, or the
     * counter reduced modulo 0xFFFFFF. Starting from 0 with a three-entry map, the first call sees
     * 53, and 53 % 3 + 1 gives 3.
     */
    public String getDebugValue()
    {
        String value = null;
        accessNum += 53;
        if (accessNum % 47 != 0 && dataType != CONFIG)
        {
            if (intMap != null) value = String.valueOf((accessNum % intMap.length) + 1);
            else
            {
                accessNum %= 0xFFFFFF;
                value = String.valueOf(accessNum);
            }
        }
        return value;
    }
    
}
