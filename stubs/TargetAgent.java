import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Stand-in for the target host's FibreView agent and its Fibre Channel adapters, a device that
 * can't be had here. It answers IMPv1 over TCP and SNMPv1 over UDP (the message work done by
 * snmp4j), on localhost only, from one data file, and keeps the target's event log, started from
 * agent-log.txt beside the data file.
 *
 * Data file lines are "KEY TYPE VALUE": KEY is the object as IMP names it (the twig, then the index
 * parts as text: adapter name as it is, WWNs as hex), TYPE is i (integer) or s (string; hex text
 * for the objects that the program shows as hex). The SNMP names and values are derived from them
 * with the program's own index modes and converters, so a set through either protocol is seen by
 * both.
 *
 * A node's metrics (4.3.1.17 I/O, 4.3.1.18 MB: sRD|sWR|cRD|cWR|cTP) are held as rates, the four
 * counts per second: each read gives the counts grown at those rates since the agent started, and
 * cTP as those milliseconds, so the IT Meter reads the rates. A set replaces the rates.
 *
 * Usage: java -cp target/fve.jar TargetAgent DATA_FILE IMP_PORT SNMP_PORT
 */
public class TargetAgent implements CommandResponder
{
   private static final String ROOT = "1.3.6.1.4.1.185.3.";
   private static final String LOG_SIZE = "5.1.0";
   private static final String LOG_READ = "5.2.1.3.";
   private static final String LOG_WRITE = "5.3.0";

   private final Map<String, MibObj> twigs = new HashMap<>();      // twig -> object
   private final Map<String, String[]> values = new HashMap<>();   // key -> { type, text }
   private final Map<String, String> snmpKeys = new HashMap<>();   // SNMP OID -> key
   private final StringBuffer log = new StringBuffer();
   private final ServerSocket impServer;
   private final Snmp snmp;
   private final long started = System.currentTimeMillis();

   public static void main(String[] args) throws Exception
   {
      if (args.length != 3) {
         System.out.println("usage: TargetAgent DATA_FILE IMP_PORT SNMP_PORT");
         System.exit(1);
      }
      new TargetAgent(new File(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]));
      System.out.println("TargetAgent: IMPv1 on localhost:" + args[1] + ", SNMPv1 on localhost:" + args[2]);
      Thread.currentThread().join();   // serve until killed
   }

   public TargetAgent(File data, int impPort, int snmpPort) throws Exception
   {
      for (Field f : FveMibData.class.getFields()) {
         if (f.getType() == MibObj[].class) {
            MibObj mo = ((MibObj[]) f.get(null))[FveMibData.POWERSAN_MIB];
            twigs.put(mo.twig, mo);
         }
      }
      try (BufferedReader in = new BufferedReader(new FileReader(data))) {
         String line;
         while ((line = in.readLine()) != null) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split(" ", 3);
            values.put(f[0], new String[] { f[1], f[2] });
            snmpKeys.put(snmpOid(f[0]), f[0]);
         }
      }
      log.append(new String(Files.readAllBytes(new File(data.getParentFile(), "agent-log.txt").toPath())));

      InetAddress local = InetAddress.getLoopbackAddress();
      impServer = new ServerSocket(impPort, 50, local);
      Thread t = new Thread(this::serveImp, "TargetAgent IMP");
      t.setDaemon(true);
      t.start();

      snmp = new Snmp(new DefaultUdpTransportMapping(new UdpAddress(local, snmpPort)));
      snmp.addCommandResponder(this);
      snmp.listen();
   }

   public void close() throws IOException
   {
      impServer.close();
      snmp.close();
   }

   /**
    * The object that a key names: the one with the longest twig that the key starts with.
    */
   private MibObj mibObj(String key)
   {
      MibObj mo = null;
      for (MibObj m : twigs.values())
         if ((key.equals(m.twig) || key.startsWith(m.twig + "."))
             && (mo == null || m.twig.length() > mo.twig.length())) mo = m;
      return mo;
   }

   /**
    * The SNMP name of a key: each index part as FveSnmp.oid() builds it for the object's index mode.
    */
   private String snmpOid(String key)
   {
      MibObj mo = mibObj(key);
      if (mo == null || mo.indexMode <= 1) return ROOT + key;
      String[] parts = key.substring(mo.twig.length() + 1).split("\\.");
      StringBuilder oid = new StringBuilder(ROOT + mo.twig);
      int p = 0;
      if ((mo.indexMode & 0x4) != 0) oid.append('.').append(FveSnmp.varLenStr2Oid(parts[p++], true));
      for (int bit : new int[] { 0x10, 0x80, 0x400, 0x1000 })
         if ((mo.indexMode & bit) != 0) oid.append('.').append(FveSnmp.hexStr2Oid(parts[p++], 8, true));
      if ((mo.indexMode & 0x6b6a) != 0) oid.append('.').append(parts[p]);
      return oid.toString();
   }

   private boolean isHex(String key)
   {
      MibObj mo = mibObj(key);
      return mo != null && mo.convMode == MibObj.OCT2HEXSTR_CONV;
   }

   /**
    * The value of a key as { type, text }, or null when the agent doesn't hold it.
    */
   private synchronized String[] get(String key)
   {
      if (key.equals(LOG_SIZE)) return new String[] { "i", String.valueOf(log.length()) };
      if (key.startsWith(LOG_READ)) {
         String[] range = key.substring(LOG_READ.length()).split("\\.");
         int from = Math.min(Integer.parseInt(range[0]), log.length());
         int to = Math.min(from + Integer.parseInt(range[1]), log.length());
         return new String[] { "s", log.substring(from, to) };
      }
      String[] v = values.get(key);
      if (v == null || !(key.startsWith("4.3.1.17.") || key.startsWith("4.3.1.18."))) return v;
      // a node's metrics: the four counts grown at the data's rates (per second), cTP in ms
      long ms = System.currentTimeMillis() - started;
      String[] rates = v[1].split("\\|");
      StringBuilder grown = new StringBuilder();
      for (int i = 0; i < 4; i++) grown.append(Long.parseLong(rates[i]) * ms / 1000).append('|');
      return new String[] { "s", grown.append(ms).toString() };
   }

   private synchronized String[] set(String key, String text)
   {
      if (key.equals(LOG_WRITE)) {
         log.append(text).append('\n');
         return new String[] { "s", text };
      }
      String[] old = values.get(key);
      if (old == null) return null;
      String[] value = { old[0], text };
      values.put(key, value);
      return value;
   }

   private void serveImp()
   {
      while (true) {
         try (Socket s = impServer.accept()) {
            InputStream in = s.getInputStream();
            byte[] buf = new byte[4096];
            int n = in.read(buf);
            if (n <= 0) continue;
            OutputStream out = s.getOutputStream();
            out.write(impReply(new String(buf, 0, n)).getBytes());
            out.flush();
         }
         catch (IOException e) {
            if (impServer.isClosed()) return;
         }
      }
   }

   private String impReply(String request)
   {
      if (request.startsWith(FveImp.ECHO)) return request.substring(FveImp.ECHO.length());
      if (request.startsWith(FveImp.FCGET)) {
         String oid = request.substring(FveImp.FCGET.length()).trim();
         String[] v = get(impKey(oid));
         return v == null ? FveImp.ERROR + "No such object " + oid : v[1];
      }
      if (request.startsWith(FveImp.FCSET)) {
         String[] f = request.substring(FveImp.FCSET.length()).split(" ", 2);
         String[] v = f.length < 2 ? null : set(impKey(f[0]), f[1]);
         return v == null ? FveImp.ERROR + "No such object " + f[0] : v[1];
      }
      return FveImp.ERROR + "Unknown request " + request;
   }

   private static String impKey(String oid)
   {
      return oid.startsWith("." + ROOT) ? oid.substring(ROOT.length() + 1) : oid;
   }

   public <A extends Address> void processPdu(CommandResponderEvent<A> event)
   {
      PDU pdu = event.getPDU();
      if (pdu == null || (pdu.getType() != PDU.GET && pdu.getType() != PDU.SET)) return;
      PDU response = (PDU) pdu.clone();
      response.setType(PDU.RESPONSE);
      for (int i = 0; i < response.size(); i++) {
         VariableBinding vb = response.get(i);
         String oid = vb.getOid().toDottedString();
         String key = snmpKeys.containsKey(oid) ? snmpKeys.get(oid)
            : oid.startsWith(ROOT) ? oid.substring(ROOT.length()) : oid;
         String[] v = pdu.getType() == PDU.GET ? get(key) : set(key, text(key, vb.getVariable()));
         if (v == null) {
            response.setErrorStatus(PDU.noSuchName);
            response.setErrorIndex(i + 1);
            break;
         }
         vb.setVariable(variable(key, v));
      }
      try {
         event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(),
            event.getSecurityModel(), event.getSecurityName(), event.getSecurityLevel(), response,
            event.getMaxSizeResponsePDU(), event.getStateReference(), new StatusInformation());
      }
      catch (Exception e) {
         e.printStackTrace();
      }
      event.setProcessed(true);
   }

   private String text(String key, Variable v)
   {
      if (v instanceof OctetString) {
         OctetString os = (OctetString) v;
         return isHex(key) ? os.toHexString().replace(":", "").toUpperCase() : new String(os.getValue());
      }
      return v.toString();
   }

   private Variable variable(String key, String[] v)
   {
      if (v[0].equals("i")) return new Integer32(Integer.parseInt(v[1]));
      return isHex(key) ? OctetString.fromHexStringPairs(v[1]) : new OctetString(v[1]);
   }
}
