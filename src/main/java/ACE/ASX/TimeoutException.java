package ACE.ASX;

/**
  * Exception thrown when a timed operation times out.
  */
public class TimeoutException extends Exception
{
  public TimeoutException()
  {
    super("Timed Out");
  }
  
  public TimeoutException( TimeValue timeSpecified, String timeoutSource )
  {
    // The message uses TimeValue's string form.
    super( "Timed Out in " + timeSpecified + ": " + timeoutSource );
  }
}
