/*
    Work class for MIB object ids.
*/

public class MibObj {
    public String twig;
    public int indexMode;
    public int convMode;

    /**
     * convMode holds one of these values; constructors that omit it use DEFAULT_CONV.
     */
    public static final int DEFAULT_CONV = 1;
    public static final int OCT2HEXSTR_CONV = 2;
    public static final int UNSUPPORTED_CONV = 3;

    public MibObj(String twig, int indexMode, int convMode) {
	this.twig		= twig;
	this.indexMode		= indexMode;
	this.convMode		= convMode;
    }

    /**
     * Defaults indexMode to 1 and convMode to DEFAULT_CONV.
     */
    public MibObj(String twig) {
	this(twig, 1, DEFAULT_CONV);
    }

    public MibObj(String twig, int indexMode) {
	this(twig, indexMode, DEFAULT_CONV);
    }

} // end:MibObj
