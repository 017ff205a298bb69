import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/*
   File:    FveImp.java
   Notes:
   This class serves as a TCP client socket for text requests

*/

public class FveImp {

     /** Revision Request */
         public static final String REV          = "REV";
     /** The Keep-alive/Link */
         public static final String ECHO         = "ECHO";
     /** Basic System Configuration */
         public static final String CONFIG       = "CONFIG";
     /** Statistics Request */
         public static final String STATS        = "STATS";
     /** Size of Error Logging */
         public static final String LOGSIZE      = "LOGSIZE";
     /** Read The Error Log or portion of it */
         public static final String LOGREAD      = "LOGREAD";

   // --------------------------------------------------------------------------
   // Static strings
   // --------------------------------------------------------------------------
     /** Get Variable Request */
         public static final String GET          = "GET ";
     /** Fibre Channel Variable Request */
         public static final String FCGET        = "FCGET ";
     /** Fibre Channel Variable Set */
         public static final String FCSET        = "FCSET ";
     /** DAI Interface */
         public static final String DAIREQ       = "DAI ";

         /**
          * A reply that begins with this prefix is treated as a failure; the text after the prefix
          * becomes the status.
          */
         public static final String ERROR        = "Error:";
         public static final char   DELIMITER    = ':';

         /**
          * Upper limit of one reply, because request() reads exactly once into a buffer of this
          * size. A longer reply, or one split over several TCP segments, is cut short.
          */
         private static final int   READSIZE     = 4096;

   // --------------------------------------------------------------------------
   // Passed Variables
   // --------------------------------------------------------------------------
     /** Host to connect to */
         public        String   host;
     /** Port Number to connect on */
         public        int      port             = -1;
     /** Socket Timeout */
         private       int      timeout          = 7000;
     /** Type of Request */
         public        String   type;
     /** Request Details */
         public        String   message;

   // --------------------------------------------------------------------------
   // Returned Variables
   // --------------------------------------------------------------------------
     /** Reply to Request */
         public        String   reply;
     /** Number of ':' Separated Elements Returned */
         public        int      elements;
     /** Error Status */
         private       String   status;


   /**
   *  A plain vanilla constructor
   */
   public FveImp(String host, int port)
   {
      this.host = host;
      this.port = port;
   }


   /**
   * Set host (using a string)
   */
   public void setHost(String host)
   {
      this.host = host;
   }


   /**
   * Set port
   */
   public void setPort(int port)
   {
      this.port = port;
   }


   /**
   * Set request type
   */
   public void setType(String type)
   {
      this.type = type;
   }


   /**
   * Set communications timeout
   */
   public void setTimeout(int timeout)
   {
      this.timeout = timeout;
   }


   /**
   * Set message
   */
   public void setMessage(String message)
   {
      this.message = message;
   }


   /**
   *   Gets the reply
   */
   public String getReply()
   {
      return reply;
   }


   /**
   *  Gets the number of ':' separated elements in the reply
   */
   public int getElements()
   {
      return elements;
   }


   /**
   * Get status (like an error message) 
   */
   public String getStatus()
   {
      return status;
   }


   /**
   *  Sends request via socket.
   */
   public String request(String type, String message)
   {
      // Any earlier reply and element count are cleared first, so a failed call never leaves stale
      // results behind.
      this.type   = type;
      this.message   = message;
      reply       = null;
      elements    = 0;

      if (host == null)
      {
         setStatus(ERROR + "host not specified");
         return null;
      }

      else if (port == -1)
      {
         setStatus(ERROR + "port not specified");
         return null;
      }

      else if (this.type == null)
      {
         setStatus(ERROR + "type not specified");
         return null;
      }

      // Prepare Request
      String    request  = this.type + this.message;
      byte[]    inbuffer = new byte[READSIZE];
      byte[]    outbuffer= request.getBytes();

      Socket socket = null;
      try {

         socket = new Socket(host, port);
         InputStream    in     = socket.getInputStream();
         OutputStream   out    = socket.getOutputStream();
         int            readRC;

         // The timeout is set after connecting, so it limits the read but not the connect.
         socket.setSoTimeout(timeout);

         out.write(outbuffer);
         out.flush();

         // Read the reply with a single read
         //----------------------------------------------------------------
         readRC = in.read(inbuffer, 0, READSIZE);

         // Whether we passed or failed, or nothing to read, we
         // want to close the stream, free sockets, and anything
         // open.
         out.close();
         in.close();
         socket.close();

         // A return of -1 means the peer closed the connection without sending anything. The
         // streams are closed before this check so that both outcomes release the socket.
         if (readRC == 0) {
            setStatus("0 bytes returned");
            return null;
         } else if (readRC == -1) {
            setStatus("EOF returned");
            return null;
         }


      } catch (Exception e) {
         setStatus(e.toString());
         // A failed write or read leaves the socket open; closing it closes its streams too.
         try { if (socket != null) socket.close(); } catch (Exception c) {}
         return null;
      }

      // Handle any end of buffer stuff
      //----------------------------------------------------------
      String received = new String(inbuffer);
      int  eob     = received.indexOf(0);

      if (eob != -1)
         received = received.substring(0, eob);

      // Handle any Errors
      //----------------------------------------------------------
      if (received.startsWith(ERROR))
      {
         setStatus(received.substring(ERROR.length()));
         return null;
      }

      // Count number of elements returned
      //----------------------------------------------------------
      reply = received;
      countElements();
      return received;
   }


   /**
   * Counts the number of elements returned in the reply  
   */
   private void countElements()
   {
      // Elements are counted as delimiters plus one. For example "a:b:c" gives 3 and an empty
      // reply gives 1. Only a null reply gives 0.
      elements = 0;
      if (reply == null)
         return;

      int last = reply.length();

      for (int ee = 0; ee < last; ++ee)
         if (reply.charAt(ee) == DELIMITER)
            ++elements;
      ++elements;
   }


    /**
    *   Sets error message 
    */
    private void setStatus(String message)
    {
         status = message;
    }


}
