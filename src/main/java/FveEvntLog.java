/** Utility class to write entries to the target's event log by an
 *  SNMP-SET of moLogWriteMsg. The value sent has the form:
 *  <p>
 *  Category|Type|Text|Error
 *  <br>
 *  Text has its spaces changed to '+' chars.
 */
public class FveEvntLog {
   /**
    * FC_LOG_FMS and FC_LOG_SNMP share the value 3, so the target cannot tell them apart. Types are
    * powers of two apart from FC_LOG_NOERR.
    */
   public static final int
      FC_LOG_FTS   =  1,
      FC_LOG_DRV   =  2,
      FC_LOG_FMS   =  3,
      FC_LOG_SNMP  =  3,

      FC_LOG_ALARM =  1,
      FC_LOG_ERROR =  2,
      FC_LOG_WARNS =  4,
      FC_LOG_NOTES =  8,
      FC_LOG_DEBUG = 16,
      FC_LOG_NOERR = -1;

/** Sends parameters to moLogWriteMsg
 *
 *  @param  snmp  The snmp stack the FTS connection is on.
 *  @param  cat   log category
 *  @param  typ   log type
 *  @param  msg   log text; spaces are sent as '+'.
 *  @param  num   Error Value.
 *  @return result of the SNMP set, null on error.
 */
public String message( FveSnmp snmp, int cat, int typ, String msg, int num ) {
   // Spaces become '+' so the text survives as one field; a '|' in msg is not escaped and adds a
   // field. A null msg throws. Example: cat 3, typ 2, "disk full", -1 sends "3|2|disk+full|-1".
   return( snmp.setOID( FveMibData.moLogWriteMsg,
      String.valueOf( cat )+  "|" +
      String.valueOf( typ )+  "|" +
      msg.replace( ' ', '+' ) + "|" +
      String.valueOf( num ) ) );
}

/** Type wrappers for above, without an error value */

/** Log an Alarm.
 *  @see #message
 */
public String alarm( FveSnmp snmp, String msg ) {
   // Every wrapper logs under the SNMP category; only message lets the caller pick another.
   return( message( snmp, FC_LOG_SNMP, FC_LOG_ALARM, msg, FC_LOG_NOERR ) );
}

/** Log a Debug message.
 *  @see #message
 */
public String debug( FveSnmp snmp, String msg ) {
   return( message( snmp, FC_LOG_SNMP, FC_LOG_DEBUG, msg, FC_LOG_NOERR ) );
}

/** Log an Error.
 *  @see #message
 */
public String error( FveSnmp snmp, String msg ) {
   return( message( snmp, FC_LOG_SNMP, FC_LOG_ERROR, msg, FC_LOG_NOERR ) );
}

/** Log a Notice.
 *  @see #message
 */
public String notice( FveSnmp snmp, String msg ) {
   return( message( snmp, FC_LOG_SNMP, FC_LOG_NOTES, msg, FC_LOG_NOERR ) );
}

/** Log a Warning.
 *  @see #message
 */
public String warn( FveSnmp snmp, String msg ) {
   return( message( snmp, FC_LOG_SNMP, FC_LOG_WARNS, msg, FC_LOG_NOERR ) );
}

/** Type wrappers for above, with an error value */

/** Log an Alarm with an error value.
 *  @see #message
 */
public String alarm( FveSnmp snmp, String msg, int num ) {
   return( message( snmp, FC_LOG_SNMP, FC_LOG_ALARM, msg, num ) );
}

/** Log a Debug message with an error value.
 *  @see #message
 */
public String debug( FveSnmp snmp, String msg, int num ) {
   return( message( snmp, FC_LOG_SNMP, FC_LOG_DEBUG, msg, num ) );
}

/** Log an Error with an error value.
 *  @see #message
 */
public String error( FveSnmp snmp, String msg, int num ) {
   return( message( snmp, FC_LOG_SNMP, FC_LOG_ERROR, msg, num ) );
}

/** Log a Notice with an error value.
 *  @see #message
 */
public String notice( FveSnmp snmp, String msg, int num ) {
   return( message( snmp, FC_LOG_SNMP, FC_LOG_NOTES, msg, num ) );
}

/** Log a Warning with an error value.
 *  @see #message
 */
public String warn( FveSnmp snmp, String msg, int num ) {
return( message( snmp, FC_LOG_SNMP, FC_LOG_WARNS, msg, num ) );
}

}
