/**
 * Holds fixed build identification text as public constants: a build label plus tagged strings for
 * the config spec, last change, build time, build directory, build system, compiler command and
 * JDK. Each string begins with its own tag, such as "ConfSpec:" or "JCmd:", so the strings can be
 * told apart when they are shown together.
 */
public class FveBuildSpec
{
  /**
   * Not final, unlike the other strings, so it can be reassigned at run time.
   */
  public static String buildNumber = "Build 40";
  /**
   * A single multi-line string whose lines are joined with newline characters.
   */
  public static final String ConfigSpec =
"ConfSpec: \n" +
"# Product: fve\n" +
"# Version: 3.3\n" +
"# fve Build number: 40\n" +
"# fts Build number: 40\n" +
"# fms Build number: 40\n" +
"# \n" +
"element * .../fve3.3/LATEST -time 21-Mar-2001.15:48UTC-6 -nocheckout\n" +
"element * .../SND_3.0/LATEST -time 21-Mar-2001.15:48UTC-6 -nocheckout\n" +
"element * /main/LATEST -time 21-Mar-2001.15:48UTC-6 -nocheckout\n";

  public static final String DateofLastChange =
"CodeChange: Mar 19 11:52";

  public static final String BuildTime =
"BuildTime: Wed Mar 21 15:47:40 CST 2001";

  public static final String BuildDir =
"BDir: /vob/fve/fms";

  public static final String BuildSys =
"BSys: SunOS buildhost.example 5.6 Generic_105181-23 sun4u sparc SUNW,Ultra-Enterprise";

  public static final String JavaCommand =
"JCmd: /sw/java/jdk1.1.7/bin/javac -deprecation -classpath classes:/sw/java/swing-1.1.1/swingall.jar:/sw/java/jdk1.1.7/lib/rt.jar:../jsnmp/lib/mssecurity.zip ";

  public static final String JDKVersion =
"JDKVER: 1.1.7";
}
